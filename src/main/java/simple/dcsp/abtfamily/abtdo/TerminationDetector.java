package simple.dcsp.abtfamily.abtdo;

import java.util.HashMap;

import kernel.AbstractMaster;
import kernel.MasterObserver;
import kernel.com.Message;

import util.Instantiation;
import util.IntArray;

/** This class describes the ABTDO termination detection on the master <br>
 * The agents with no initial neighbor before them send it their <emphasis>accepted</emphasis>
 * view, which holds the assignments of all the agents after them, with the best order they know.
 * The run ends with Success once these views form a complete assignment, with the same value
 * and time counter for each agent, under the best order.
 *  */
public class TerminationDetector extends MasterObserver {

	/** The best order received, the centralized one at start: never null */
	CurrentOrder bestOrder = new CurrentOrder(new IntArray());
	/** For each agent, the last <emphasis>accepted<emphasis> view received */
	protected HashMap<Integer, Instantiation> acceptedMsg = new HashMap<Integer, Instantiation>();
	/** For each agent, the order attached to its last <emphasis>accepted<emphasis> view */
	protected HashMap<Integer, CurrentOrder> currentOrders = new HashMap<Integer, CurrentOrder>();
	/** Set once the solution is detected */
	protected boolean detected = false;

	/** The agents start with the order that the centralized ordering sends them */
	public void handleSendMessage(Message msg) {
		if (bestOrder.getOrder().isEmpty() && msg.getType().equals("AgentOrdering"))
			bestOrder = new CurrentOrder((IntArray) msg.get("order"));
	}

	/** Consume the <emphasis>accepted<emphasis> messages: keep the best order and end the run
	 *  with Success when the accepted views form a solution */
	public boolean handleReceivedMessage(Message msg) {
		if (!msg.getType().equals("termination") || !msg.contains("accepted"))
			return false;
		int senderId = msg.getSenderId();
		CurrentOrder order = (CurrentOrder) msg.get("order");
		if (bestOrder.compare(order) < 0)
			bestOrder = order;
		currentOrders.put(senderId, order);
		acceptedMsg.put(senderId, (Instantiation) msg.get("accepted"));
		if (!detected && isSolution()) {
			detected = true;
			master.setEndState("Success");
			master.broadcastSystemMessage(AbstractMaster.MasterId);
		}
		return true;
	}

	/**
	 * Each agent with no initial neighbor before it in the best order must have sent a view under
	 * an order that does not differ from the best one up to its rank (see ABTDOTermDetection);
	 * these views must agree on each agent's value and time counter, and together hold all the
	 * agents of the best order.
	 * @return true if the accepted views form a solution
	 */
	protected boolean isSolution() {
		IntArray agents = bestOrder.getOrder();
		Instantiation solution = new Instantiation();
		for (int senderId : agents) {
			if (!isRoot(senderId, agents))
				continue;
			if (!acceptedMsg.containsKey(senderId))
				return false;
			int cmp = bestOrder.compare(currentOrders.get(senderId));
			if (cmp != 0 && Math.abs(cmp) <= agents.indexOf(senderId) + 1)
				return false;
			Instantiation view = acceptedMsg.get(senderId);
			if (!solution.compatible(view) || solution.compareTimeCounters(view) != 0)
				return false;
			solution.priorityMerge(view);
		}
		return !agents.isEmpty() && solution.getAgentIds().contains(agents);
	}
}
