package simple.dcsp.abtfamily.abtdo;

import java.util.HashMap;

import kernel.AbstractAgent;
import kernel.StopException;
import kernel.com.Message;
import kernel.com.MessageHandler;

import util.VarAssignment;

/** This class implements the ABTDO ok rule <br>
 * An agent sends its assignment and its domain size to all its neighbors, since the order
 * can put any of them before it. An assignment of an agent before the receiver enters its
 * agent view; one of an agent after it is kept aside until an order puts that agent before.
 *  */
public class OkMsgHandler extends MessageHandler {

	/** The assignments received from the agents after this agent in its order, by agent id */
	protected HashMap<Integer, VarAssignment> lowerAssignments = new HashMap<Integer, VarAssignment>();

	/**
	 * Create an OkMsgHandler for the specified agent
	 * @param agent the specified agent
	 */
	public OkMsgHandler(AbstractAgent agent) {
		super(agent, "ok");
	}

	/** Upon receiving an ok, store the sender domain size, take its assignment
	 *  and check the agent view */
	public void processMessage(Message msg) throws StopException {
		ABTDOAgent agent = (ABTDOAgent) myAgent;
		int senderId = msg.getSenderId();
		VarAssignment ass = (VarAssignment) msg.get("ok");
		agent.setDomainSize(senderId, (Integer) msg.get("dom"));
		if (agent.agentOrder.compareOrder(senderId, agent.agentId) > 0) {
			if (agent.agentView.compareTimeCounter(ass) < 0)
				agent.auxiliaryStatistics.get("ObsoleteOk").value++;
			else
				agent.agentView.priorityMerge(ass);
		} else
			putAside(ass);
		agent.CheckAgentView();
	}

	/**
	 * Keep the assignment of an agent after this agent, unless a more recent one is kept
	 * @param ass the assignment
	 */
	protected void putAside(VarAssignment ass) {
		VarAssignment kept = lowerAssignments.get(ass.getAgentId());
		if (kept == null || kept.getTimeCounter() <= ass.getTimeCounter())
			lowerAssignments.put(ass.getAgentId(), ass);
	}

	/** Send my assignment to all my neighbors */
	public void sendOkMessages() {
		for (int neighbor : myAgent.communicator.getNeighbors())
			sendOkMessage(neighbor);
	}

	/** Send my assignment and my domain size to the specified agent
	 * @param receiverId the specified agent
	 */
	public void sendOkMessage(int receiverId) {
		ABTDOAgent agent = (ABTDOAgent) myAgent;
		Message msg = createMessage();
		msg.addContents("ok", agent.var.getVarAssignment());
		msg.addContents("dom", agent.var.getDomainSize());
		msg.setReceiverId(receiverId);
		agent.storeStatisticsFor(msg);
		myAgent.sendMessage(msg);
	}
}
