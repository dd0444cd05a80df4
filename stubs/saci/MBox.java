/*
 * Small stand-in for the outside library saci (not the real library): the remote interface of an
 * agent's mailbox in a society.
 */
package saci;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

public interface MBox extends Remote {

	void addMessageHandler(String name, String content, String kind, String inReplyToLabel, MessageHandler mh) throws RemoteException;

	boolean advertise(String adv, String inReplyToLabel, String inReplyToComm, String inReplyToName) throws RemoteException;

	Message ask(Message msg) throws InterruptedException, RemoteException;

	Message ask(Message msg, long timeOut) throws InterruptedException, RemoteException;

	boolean broadcast(Message msg) throws RemoteException;

	Message brokerOne(Message msg) throws InterruptedException, RemoteException;

	Message brokerOne(Message msg, long timeOut) throws InterruptedException, RemoteException;

	void clear() throws RemoteException;

	boolean disconnect() throws RemoteException;

	boolean forward(Message msg) throws RemoteException;

	List getMessages(Message msg) throws RemoteException;

	List getMessages(Message msg, int option, long timeOut, boolean disconnect) throws RemoteException;

	String getName() throws RemoteException;

	String getSociety() throws RemoteException;

	void goAhead() throws RemoteException;

	void goAheadError(String err) throws RemoteException;

	int numberOfMessages() throws RemoteException;

	Message polling() throws InterruptedException, RemoteException;

	Message polling(long t) throws InterruptedException, RemoteException;

	Message polling(Message msg) throws InterruptedException, RemoteException;

	Message polling(Message msg, long timeOut) throws InterruptedException, RemoteException;

	Message receive() throws RemoteException;

	Message receive(Message msg) throws RemoteException;

	List recommendAll(String expertise, String content, String inReplyToLabel, String syncOrAsync) throws RemoteException;

	String recommendOne(String expertise, String content, String inReplyToLabel, String syncOrAsync) throws RemoteException;

	String register(String socName) throws RemoteException;

	void sendError(Message msg, String err) throws RemoteException;

	boolean sendMsg(Message msg) throws RemoteException;

	boolean sendSyncMsg(Message msg) throws RemoteException;

	void setIAmMonitor(boolean isMonitor) throws RemoteException;

	void setMboxChangedListener(MBoxChangedListener l) throws RemoteException;

	void stop() throws RemoteException;
}
