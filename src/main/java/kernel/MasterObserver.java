package kernel;

import kernel.com.Message;

import util.IntArray;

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

	/**
	 * @return true if no initial neighbour of agId is before it in the order
	 */
	protected boolean isRoot(int agId, IntArray order) {
		int rank = order.indexOf(agId);
		for (int neighbor : master.getNeighbors(agId))
			if (order.indexOf(neighbor) < rank)
				return false;
		return true;
	}
}
