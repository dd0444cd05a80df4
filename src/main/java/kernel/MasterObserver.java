package kernel;

import kernel.com.Message;

/**
 * Observes the master: it sees every message the master sends and receives.
 */
public abstract class MasterObserver {

	public AbstractMaster master;

	public void handleSendMessage(Message msg) {
	}

	/**
	 * @return true if this observer consumed the message
	 */
	public boolean handleReceivedMessage(Message msg) {
		return false;
	}
}
