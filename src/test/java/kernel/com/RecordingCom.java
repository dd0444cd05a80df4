package kernel.com;

import java.util.ArrayList;
import java.util.List;

import util.IntArray;

/**
 * A communication interface for the tests that keeps every message sent, and delivers none.
 */
public class RecordingCom implements CommunicationInterface {

	public final List<Message> sent = new ArrayList<Message>();

	public void sendMessage(Message message) {
		sent.add(message);
	}

	public boolean isRegistered(int id) {
		return true;
	}

	public void register(int id) {
	}

	public IntArray getRegisteredAgentIds() {
		return new IntArray();
	}

	public boolean checkEnd() {
		return false;
	}

	/** @return the messages sent of this type */
	public List<Message> ofType(String type) {
		List<Message> l = new ArrayList<Message>();
		for (Message m : sent)
			if (m.getType().equals(type))
				l.add(m);
		return l;
	}
}
