package simple.dcsp.abtfamily.abtdoretro;

import java.util.HashMap;

import kernel.AbstractMaster;
import kernel.MasterObserver;
import kernel.com.Message;

import util.Instantiation;
import util.IntArray;

/**
 * The master's part of the termination detection of ABTDO-Retro. It consumes the "accepted"
 * reports of the agents that have no initial higher neighbour, keeps the best order it has
 * seen, and ends the run with Success once the reports of the agents that have no initial
 * higher neighbour in the best order agree with it and together assign every agent.
 */
public class TerminationDetector extends MasterObserver {

	/** The most recent order seen; before the first one, the empty order */
	protected CurrentOrder bestOrder = new CurrentOrder(new IntArray());

	/** For each reporting agent, its last accepted view */
	protected HashMap<Integer, Instantiation> acceptedMsg = new HashMap<Integer, Instantiation>();
	/** For each reporting agent, the order sent with its last accepted view */
	protected HashMap<Integer, CurrentOrder> currentOrders = new HashMap<Integer, CurrentOrder>();

	/** The initial order sent to the agents is the first best order */
	@Override
	public void handleSendMessage(Message msg) {
		if (msg.getType().equals("AgentOrdering") && msg.get("order") != null)
			setBestOrder(new CurrentOrder((IntArray) msg.get("order")));
	}

	@Override
	public boolean handleReceivedMessage(Message msg) {
		if (!msg.getType().equals("termination") || !msg.contains("accepted"))
			return false;
		int senderId = msg.getSenderId();
		CurrentOrder order = (CurrentOrder) msg.get("order");
		acceptedMsg.put(senderId, (Instantiation) msg.get("accepted"));
		currentOrders.put(senderId, order);
		setBestOrder(order);

		if ("?".equals(master.getEndState()) && isSolved()) {
			master.setEndState("Success");
			master.broadcastSystemMessage(AbstractMaster.MasterId);
		}
		return true;
	}

	/**
	 * @return true when the reports of the agents without initial higher neighbour in the best
	 *         order have an order coherent with their rank, agree with each other, and assign
	 *         every agent
	 */
	protected boolean isSolved() {
		IntArray order = bestOrder.getOrder();
		Instantiation solution = new Instantiation();
		for (int agId : order) {
			if (!isRoot(agId, order))
				continue;
			if (!acceptedMsg.containsKey(agId))
				return false;
			// the rank of the sender must not be changed by the best order
			int cmp = bestOrder.compare(currentOrders.get(agId));
			if (cmp != 0 && Math.abs(cmp) <= order.indexOf(agId) + 1)
				return false;
			Instantiation view = acceptedMsg.get(agId);
			if (!solution.compatible(view))
				return false;
			solution.priorityMerge(view);
		}
		return order.size() > 0 && solution.getAgentIds().contains(order);
	}

	/**
	 * Keep the candidate if it is more recent than the best order.
	 */
	protected void setBestOrder(CurrentOrder candidate) {
		if (bestOrder.compare(candidate) < 0)
			bestOrder = candidate;
	}
}
