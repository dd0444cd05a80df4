/*
 * Keeps one map per message type, each ordered by the single comparator given at construction.
 */
package kernel.com;

import java.util.Comparator;
import java.util.HashMap;
import java.util.TreeMap;

import kernel.VarIdentifier;

public class MailBox {

	HashMap<String, TreeMap<VarIdentifier, Message>> mbox = new HashMap<String, TreeMap<VarIdentifier, Message>>();
	private Comparator<VarIdentifier> comparator;

	public MailBox(Comparator<VarIdentifier> comparator) {
		this.comparator = comparator;
	}

	/**
	 * Calling this again for a known type replaces that type's map with an empty one.
	 */
	public void addMsgType(String msgType) {
		mbox.put(msgType, new TreeMap<VarIdentifier, Message>(comparator));
	}
}
