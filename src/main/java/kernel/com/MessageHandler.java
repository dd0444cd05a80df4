/*
 * Base for handlers of one message type: it queues incoming messages per sender and creates
 * outgoing messages stamped with the handler's type, while subclasses define processMessage.
 */
package kernel.com;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import kernel.AbstractAgent;
import kernel.StopException;

public abstract class MessageHandler {

	protected String handlerType;
	public AbstractAgent myAgent = null;
	ConcurrentHashMap<Integer, ConcurrentLinkedQueue<Message>> messages = null;
	protected boolean packet = false;

	public void addMessage(Message msg) {
		final int senderId = msg.getSenderId();
		// putIfAbsent keeps a single queue per sender even when two threads add for a new sender
		// at once, and get then returns that queue.
		messages.putIfAbsent(senderId, new ConcurrentLinkedQueue<Message>());
		messages.get(senderId).add(msg);
	}

	/**
	 * By default, reports that no message was processed.
	 */
	public boolean processNextMessage() throws kernel.StopException {
		return false;
	}

	public abstract void processMessage(Message msg) throws StopException;

	public MessageHandler(final AbstractAgent agent, final String HandlerType) {
		myAgent = agent;
		handlerType = HandlerType;
	}

	public String getHandlerType() {
		return handlerType;
	}

	public Message createMessage() {
		return new Message(handlerType);
	}

	public Message createMessage(final String handlerType) {
		return new Message(handlerType);
	}

}
