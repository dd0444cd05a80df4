/*
 * Small stand-in for the outside library saci (not the real library): the remote interface of a
 * society's facilitator, which keeps the white pages (label -> receiver) and the yellow pages
 * (advertisements).
 */
package saci;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface Facilitator extends Remote {

	String addWP(KQMLMsgRec adpt, String label) throws RemoteException;

	void changeWP(KQMLMsgRec adpt, String label) throws RemoteException;

	KQMLMsgRec consultWP(String label) throws RemoteException;

	int getAgQty() throws RemoteException;

	Map getAllWP() throws RemoteException;

	List getAllYP() throws RemoteException;

	String getFacilitatorType() throws RemoteException;

	String getSocietyName() throws RemoteException;

	void quit() throws RemoteException;

	void refresh() throws RemoteException;

	void removeWP(String label) throws Exception;
}
