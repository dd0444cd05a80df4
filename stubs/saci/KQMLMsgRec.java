/*
 * Small stand-in for the outside library saci (not the real library): a remote receiver of
 * messages, as listed in the white pages.
 */
package saci;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface KQMLMsgRec extends Remote {

	/** Delivers msg to this receiver. */
	void msg(Message msg) throws RemoteException;
}
