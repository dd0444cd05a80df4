package kernel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import kernel.com.CommunicationInterface;
import kernel.com.Message;
import kernel.com.MessageHandler;

import util.BooleanLock;
import util.IntArray;
import util.Logger;

/**
 * The mailbox of an agent: it sends the agent's messages, queues the received ones and hands
 * each to the handler registered for its type. It also keeps the agent's neighbours.
 */
public class Communicator {

	protected AbstractAgent myAgent;
	CommunicationInterface com;
	protected BooleanLock mailBoxLock = new BooleanLock(false);
	protected boolean waitingForMessage = false;
	protected LinkedList<Message> mailBox = new LinkedList<Message>();
	private final HashMap<String, MessageHandler> handlers = new HashMap<String, MessageHandler>();
	private final IntArray neighbors = new IntArray();
	/** the neighbours known when the search is initialized */
	private IntArray neighbors0 = new IntArray();
	private long msgCounter = 0;

	public Communicator(AbstractAgent agent) {
		myAgent = agent;
	}

	public void addNeighbor(int agId) {
		neighbors.add(agId);
	}

	public boolean isNeighbor(int agId) {
		return neighbors.contains(agId);
	}

	/**
	 * @return the current neighbours, with those added by add-link
	 */
	public IntArray getNeighbors() {
		return neighbors;
	}

	/**
	 * @return the neighbours known when the search was initialized
	 */
	public IntArray getNeighbors0() {
		return neighbors0;
	}

	/**
	 * @return the neighbours after this agent in its order
	 */
	public IntArray getLowerNeighbors() {
		IntArray lower = new IntArray();
		for (int agId : neighbors)
			if (myAgent.agentOrder.isLower(agId))
				lower.add(agId);
		return lower;
	}

	/**
	 * @return the neighbours before this agent in its order
	 */
	public IntArray getHigherNeighbors() {
		IntArray higher = new IntArray();
		for (int agId : neighbors)
			if (myAgent.agentOrder.compareOrder(agId, myAgent.getAgentId()) > 0)
				higher.add(agId);
		return higher;
	}

	public void addMsgHandler(MessageHandler h) {
		if (h != null)
			handlers.put(h.getHandlerType(), h);
	}

	public void initialize() {
		neighbors0 = neighbors.clone();
	}

	public CommunicationInterface getCommunicationInterface() {
		return com;
	}

	public void sendMessage(Message msg) {
		msg.setSenderId(myAgent.getAgentId());
		synchronized (this) {
			msg.setMsgId(msgCounter++);
		}
		for (AgentObserver observer : myAgent.getAgentObservers())
			observer.handleSendMessage(msg);
		// the message is written out only when the agent logs
		if (myAgent.logger != null)
			myAgent.log("send: " + msg, Logger.LEVEL_TRACE_MESSAGE);
		com.sendMessage(msg);
	}

	public void notifyReception(Message msg) {
		synchronized (mailBox) {
			mailBox.addLast(msg);
			mailBoxLock.setValue(true);
			mailBox.notifyAll();
		}
	}

	/**
	 * Hands every queued message to its handler.
	 */
	public void processMessages() throws StopException {
		Message msg;
		while ((msg = nextMessage(null)) != null)
			dispatch(msg);
	}

	/**
	 * @return the first queued message of this type (any type for null), taken from the mailbox
	 */
	private Message nextMessage(String type) {
		synchronized (mailBox) {
			Message found = null;
			for (Iterator<Message> it = mailBox.iterator(); it.hasNext();) {
				Message m = it.next();
				if (type == null || type.equals(m.getType())) {
					it.remove();
					found = m;
					break;
				}
			}
			if (mailBox.isEmpty())
				mailBoxLock.setValue(false);
			return found;
		}
	}

	private void dispatch(Message msg) throws StopException {
		for (AgentObserver observer : myAgent.getAgentObservers())
			observer.handleReceivedMessage(msg);
		if (myAgent.logger != null)
			myAgent.log("receive: " + msg, Logger.LEVEL_TRACE_MESSAGE);
		MessageHandler h = handlers.get(msg.getType());
		if (h == null)
			throw new Error("Unknown message type : " + msg.getType() + " \n\t msg : " + msg);
		h.processMessage(msg);
	}

	/**
	 * Waits until a message arrives.
	 *
	 * @param msTimeout maximum time in ms, 0 to wait forever
	 * @return true if a message arrived before the timeout
	 */
	protected boolean waitForArrivalMessages(long msTimeout) throws InterruptedException {
		waitingForMessage = true;
		boolean arrived = mailBoxLock.waitUntilTrue(msTimeout);
		waitingForMessage = false;
		return arrived;
	}

	public boolean isWaitingForMessage() {
		return waitingForMessage;
	}

	/**
	 * Waits for a message of this type and hands it to its handler; the messages of other types
	 * stay queued.
	 *
	 * @param msTimeout maximum time in ms, 0 to wait forever
	 * @return true if such a message was processed before the timeout
	 */
	public boolean blockingReceiveMessage(String type, long msTimeout)
			throws InterruptedException, StopException {
		long end = System.currentTimeMillis() + msTimeout;
		Message msg = null;
		waitingForMessage = true;
		try {
			while (true) {
				// checked without holding the mailbox: the agent's lock is taken on reception
				if (myAgent.isInterrupted())
					throw new StopException("Error Interrupted");
				synchronized (mailBox) {
					if ((msg = nextMessage(type)) != null)
						break;
					long left = end - System.currentTimeMillis();
					if (msTimeout != 0 && left <= 0)
						break;
					// bounded, so that an interrupt of the agent is seen
					mailBox.wait(msTimeout == 0 ? 100 : Math.min(left, 100));
				}
			}
		} finally {
			waitingForMessage = false;
		}
		if (msg == null)
			return false;
		dispatch(msg);
		return true;
	}
}
