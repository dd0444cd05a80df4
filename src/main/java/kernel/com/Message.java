/*
 * Carries one typed message between agents: sender and receiver ids, a message id, an NCCT value,
 * a total message count and a table of named contents that is created on first use. The nested
 * comparator orders messages for processing, clone makes a copy with its own contents table, and
 * getSize estimates the payload from the contents.
 */
package kernel.com;

import java.io.Serializable;
import java.util.Hashtable;

public class Message implements Cloneable, Serializable {

	private static final long serialVersionUID = 5725211850619445129L;
	private final String msgType;
	private int from, to;
	private Hashtable<String, Object> contents;

	/**
	 * Orders messages by NCCT, then by message id, then by sender id.
	 */
	public static class Comparator implements java.util.Comparator<Message> {

		@Override
		public int compare(Message msg1, Message msg2) {
			// Lower NCCT sorts first; for example NCCT 3 against 5 gives -2, and equal NCCT falls
			// through to the message id, then the sender id.
			long def1 = msg1.getNCCT() - msg2.getNCCT();
			if (def1 != 0)
				return (int) def1;
			long def2 = msg1.msgId - msg2.msgId;
			if (def2 != 0)
				return (int) def2;
			return msg1.from - msg2.from;
		}
	}

	private long msgId = 0;
	private long totalMsg = 0;

	/**
	 * Stays -1 until setNCCT is called.
	 */
	private long NCCT = -1;

	public Message(final String type) {
		msgType = type;
	}

	public String getType() {
		return msgType;
	}

	public void setReceiverId(final int to) {
		this.to = to;
	}

	public int getReceiverId() {
		return to;
	}

	public void setSenderId(final int from) {
		this.from = from;
	}

	public int getSenderId() {
		return from;
	}

	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(final long msgId) {
		this.msgId = msgId;
	}

	public void addContents(final String key, final Serializable value) {
		if (contents == null)
			contents = new Hashtable<String, Object>();
		contents.put(key, value);
	}

	public long getNCCT() {
		return NCCT;
	}

	public void setNCCT(final long ncct) {
		NCCT = ncct;
	}

	/**
	 * Returns null both when the key is missing and when no contents were ever added.
	 */
	public Object get(final String key) {
		if (contents != null)
			return contents.get(key);
		return null;
	}

	public boolean contains(final String key) {
		if (get(key) != null)
			return true;
		return false;
	}

	@Override
	public Message clone() {
		final Message msg = new Message(msgType);
		msg.from = from;
		msg.to = to;
		msg.msgId = msgId;
		msg.NCCT = NCCT;
		// Only the table is copied, so keys added to the copy do not reach this message, but both
		// share the value objects.
		if (contents != null)
			msg.contents = (Hashtable<String, Object>) contents.clone();
		return msg;
	}

	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append("message <Id:" + msgId + " Type :" + msgType + "> from " + from + " to " + to + " : ");
		sb.append("[ ");
		if (contents != null)
			for (final String key : contents.keySet())
				sb.append(key + " : " + contents.get(key) + " ");
		sb.append("]");
		return sb.toString();
	}

	public long getSize() {
		long size = 0;
		if (contents == null)
			return size;
		for (final String key : contents.keySet()) {
			// Counts the characters of each value's string form; values "ab" and 123 give 5.
			size += contents.get(key).toString().length();
		}
		return size;
	}

	public long getTotatNumMessages() {
		return totalMsg;
	}

	public void setTotalNumMessage(final long totalmsg) {
		totalMsg = totalmsg;
	}
}
