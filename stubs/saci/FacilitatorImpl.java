/*
 * Small stand-in for the outside library saci (not the real library): a society's facilitator and
 * an agent's mailbox in one exported RMI object that keeps everything in memory. Every message sent
 * to it (sendMsg, msg, forward, broadcast...) is queued in this one mailbox and taken out by
 * receive/polling; nothing is sent to other machines.
 */
package saci;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FacilitatorImpl extends UnicastRemoteObject implements Facilitator, MBox, KQMLMsgRec {

	private static final long serialVersionUID = 1L;

	private final String name;

	/** The society this mailbox belongs to, null once disconnected. */
	private String society;

	private final LinkedList<Message> messages = new LinkedList<Message>();

	/** White pages: label -> receiver. */
	private final Map<String, KQMLMsgRec> whitePages = new LinkedHashMap<String, KQMLMsgRec>();

	/** Yellow pages: entries {advertiser name, advertisement}. */
	private final List<List<String>> yellowPages = new ArrayList<List<String>>();

	/**
	 * Exports the new object on an anonymous port.
	 */
	public FacilitatorImpl(String name, String society) throws RemoteException {
		this.name = name;
		this.society = society;
	}

	// ---------------------------------------------------------------- Facilitator

	/** Returns label, or null when label is already taken (see changeWP). */
	@Override
	public synchronized String addWP(KQMLMsgRec adpt, String label) {
		if (whitePages.containsKey(label))
			return null;
		whitePages.put(label, adpt);
		return label;
	}

	@Override
	public synchronized void changeWP(KQMLMsgRec adpt, String label) {
		whitePages.put(label, adpt);
	}

	@Override
	public synchronized KQMLMsgRec consultWP(String label) {
		return whitePages.get(label);
	}

	@Override
	public synchronized int getAgQty() {
		return whitePages.size();
	}

	@Override
	public synchronized Map<String, KQMLMsgRec> getAllWP() {
		return new LinkedHashMap<String, KQMLMsgRec>(whitePages);
	}

	@Override
	public synchronized List<List<String>> getAllYP() {
		return new ArrayList<List<String>>(yellowPages);
	}

	@Override
	public String getFacilitatorType() {
		return getClass().getSimpleName();
	}

	@Override
	public synchronized String getSocietyName() {
		return society;
	}

	/** Forgets the pages and the queued messages. */
	@Override
	public synchronized void quit() {
		whitePages.clear();
		yellowPages.clear();
		messages.clear();
	}

	/** Nothing to refresh: the pages are kept here. */
	@Override
	public void refresh() {
	}

	@Override
	public synchronized void removeWP(String label) throws Exception {
		if (whitePages.remove(label) == null)
			throw new Exception("no white page entry for " + label);
	}

	// ---------------------------------------------------------------- KQMLMsgRec

	@Override
	public void msg(Message msg) {
		deliver(msg);
	}

	// ---------------------------------------------------------------- MBox

	/** Nothing calls handlers here: messages wait in the mailbox for receive/polling. */
	@Override
	public void addMessageHandler(String name, String content, String kind, String inReplyToLabel, MessageHandler mh) {
	}

	/** Lists this mailbox's name with adv in the yellow pages; false if it is already there. */
	@Override
	public synchronized boolean advertise(String adv, String inReplyToLabel, String inReplyToComm, String inReplyToName) {
		List<String> entry = Arrays.asList(name, adv);
		if (yellowPages.contains(entry))
			return false;
		return yellowPages.add(entry);
	}

	@Override
	public Message ask(Message msg) throws InterruptedException {
		return ask(msg, 0);
	}

	/**
	 * Queues msg, then waits (timeOut ms, 0 = no limit) for the answer: the first message whose
	 * "in-reply-to" is msg's "reply-with".
	 */
	@Override
	public Message ask(Message msg, long timeOut) throws InterruptedException {
		deliver(msg);
		Message answer = new Message();
		answer.put("in-reply-to", msg.get("reply-with"));
		return polling(answer, timeOut);
	}

	@Override
	public boolean broadcast(Message msg) {
		return deliver(msg);
	}

	@Override
	public Message brokerOne(Message msg) throws InterruptedException {
		return ask(msg);
	}

	@Override
	public Message brokerOne(Message msg, long timeOut) throws InterruptedException {
		return ask(msg, timeOut);
	}

	@Override
	public synchronized void clear() {
		messages.clear();
	}

	/** Leaves the society; false if it was not in one. */
	@Override
	public synchronized boolean disconnect() {
		boolean was = society != null;
		society = null;
		return was;
	}

	@Override
	public boolean forward(Message msg) {
		return deliver(msg);
	}

	/** Takes out all queued messages that match msg. */
	@Override
	public synchronized List<Message> getMessages(Message msg) {
		List<Message> got = new ArrayList<Message>();
		for (Iterator<Message> it = messages.iterator(); it.hasNext();) {
			Message m = it.next();
			if (m.matches(msg)) {
				got.add(m);
				it.remove();
			}
		}
		return got;
	}

	/** As getMessages(msg), answered at once (option and timeOut unused), then disconnects if asked. */
	@Override
	public synchronized List<Message> getMessages(Message msg, int option, long timeOut, boolean disconnect) {
		List<Message> got = getMessages(msg);
		if (disconnect)
			disconnect();
		return got;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public synchronized String getSociety() {
		return society;
	}

	/** Nothing waits for a go-ahead: sendSyncMsg delivers at once. */
	@Override
	public void goAhead() {
	}

	/** Nothing waits for a go-ahead: sendSyncMsg delivers at once. */
	@Override
	public void goAheadError(String err) {
	}

	@Override
	public synchronized int numberOfMessages() {
		return messages.size();
	}

	@Override
	public Message polling() throws InterruptedException {
		return polling(null, 0);
	}

	@Override
	public Message polling(long t) throws InterruptedException {
		return polling(null, t);
	}

	@Override
	public Message polling(Message msg) throws InterruptedException {
		return polling(msg, 0);
	}

	/**
	 * Waits (timeOut ms, 0 = no limit) for a message matching msg (any message if msg is null)
	 * and takes it out; null when the time is up.
	 */
	@Override
	public synchronized Message polling(Message msg, long timeOut) throws InterruptedException {
		long end = System.currentTimeMillis() + timeOut;
		Message m;
		while ((m = take(msg)) == null) {
			long left = end - System.currentTimeMillis();
			if (timeOut > 0 && left <= 0)
				return null;
			wait(timeOut > 0 ? left : 0);
		}
		return m;
	}

	/** Takes out the oldest message, or null when there is none. */
	@Override
	public synchronized Message receive() {
		return take(null);
	}

	/** Takes out the oldest message matching msg, or null when there is none. */
	@Override
	public synchronized Message receive(Message msg) {
		return take(msg);
	}

	/** The names that advertised expertise. */
	@Override
	public synchronized List<String> recommendAll(String expertise, String content, String inReplyToLabel, String syncOrAsync) {
		List<String> names = new ArrayList<String>();
		for (List<String> entry : yellowPages)
			if (entry.get(1).equals(expertise))
				names.add(entry.get(0));
		return names;
	}

	@Override
	public String recommendOne(String expertise, String content, String inReplyToLabel, String syncOrAsync) {
		List<String> names = recommendAll(expertise, content, inReplyToLabel, syncOrAsync);
		return names.isEmpty() ? null : names.get(0);
	}

	/** Joins society socName and returns this mailbox's name. */
	@Override
	public synchronized String register(String socName) {
		society = socName;
		return name;
	}

	/** Queues an "error" message carrying err, in reply to msg. */
	@Override
	public void sendError(Message msg, String err) {
		Message error = new Message();
		error.put("performative", "error");
		error.put("receiver", msg.get("sender"));
		error.put("in-reply-to", msg.get("reply-with"));
		error.put("content", err);
		deliver(error);
	}

	@Override
	public boolean sendMsg(Message msg) {
		return deliver(msg);
	}

	@Override
	public boolean sendSyncMsg(Message msg) {
		return deliver(msg);
	}

	/** Nothing is monitored here. */
	@Override
	public void setIAmMonitor(boolean isMonitor) {
	}

	/** Nothing tells of changes here. */
	@Override
	public void setMboxChangedListener(MBoxChangedListener l) {
	}

	/** Leaves the society (the object stays exported until its owner unexports it). */
	@Override
	public void stop() {
		disconnect();
	}

	// ---------------------------------------------------------------- queue

	private synchronized boolean deliver(Message msg) {
		messages.add(msg);
		notifyAll();
		return true;
	}

	private Message take(Message pattern) {
		for (Iterator<Message> it = messages.iterator(); it.hasNext();) {
			Message m = it.next();
			if (pattern == null || m.matches(pattern)) {
				it.remove();
				return m;
			}
		}
		return null;
	}
}
