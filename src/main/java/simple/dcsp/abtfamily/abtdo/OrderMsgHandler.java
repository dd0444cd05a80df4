package simple.dcsp.abtfamily.abtdo;

import java.util.ArrayList;
import java.util.Map;

import kernel.AbstractAgent;
import kernel.StopException;
import kernel.com.Message;
import kernel.com.MessageHandler;

import util.IntArray;
import util.VarAssignment;

/** This class implements the ABTDO order rule <br>
 * An agent sends its current order to all the agents after it; an agent takes
 * a received order when it is more recent than its own.
 *  */
public class OrderMsgHandler extends MessageHandler {

	/**
	 * Create an OrderMsgHandler for the specified agent
	 * @param agent the specified agent
	 */
	public OrderMsgHandler(AbstractAgent agent) {
		super(agent, "order");
	}

	/** Upon receiving a more recent order, take it and check the agent view. Only the
	 *  assignments of the agents before me stay in the agent view: those of the neighbors
	 *  the order puts after me are put aside before the order is taken (so that their
	 *  constraints give back the values they removed), and those put aside of the agents it
	 *  puts before me come back after.
	 *  @see ABTDOAgent#setCurrentOrder(CurrentOrder)
	 *  @see OkMsgHandler#putAside(VarAssignment)
	 * */
	public void processMessage(Message msg) throws StopException {
		ABTDOAgent agent = (ABTDOAgent) myAgent;
		CurrentOrder rcvOrder = (CurrentOrder) msg.get("order");
		if (agent.getCurrentOrder().compare(rcvOrder) >= 0)
			return;

		IntArray after = rcvOrder.getOrder().getElementsAfter(agent.agentId);
		for (VarAssignment ass : agent.agentView.getContextsOfHigherAgents()) {
			if (after.contains(ass.getAgentId())) {
				agent.okMsgH.putAside(ass);
				agent.agentView.clear(ass);
			}
		}

		agent.setCurrentOrder(rcvOrder);

		for (Map.Entry<Integer, VarAssignment> e : new ArrayList<Map.Entry<Integer, VarAssignment>>(
				agent.okMsgH.lowerAssignments.entrySet())) {
			if (agent.agentOrder.compareOrder(e.getKey(), agent.agentId) > 0) {
				agent.okMsgH.lowerAssignments.remove(e.getKey());
				agent.agentView.priorityMerge(e.getValue());
			}
		}
		agent.CheckAgentView();
	}

	/** Send my current order to all the agents after me */
	public void sendOrderMessages() {
		ABTDOAgent agent = (ABTDOAgent) myAgent;
		CurrentOrder order = agent.getCurrentOrder();
		for (int lower : order.getOrder().getElementsAfter(agent.agentId)) {
			Message msg = createMessage();
			msg.addContents("order", order.clone());
			msg.setReceiverId(lower);
			agent.storeStatisticsFor(msg);
			myAgent.sendMessage(msg);
		}
	}
}
