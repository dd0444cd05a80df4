package simple.dcsp.abtfamily.abtdoretro;

import java.util.HashMap;
import java.util.Iterator;

import kernel.AbstractAgent;
import kernel.StopException;
import kernel.com.Message;
import kernel.com.MessageHandler;

import util.Instantiation;
import util.IntArray;
import util.VarAssignment;

/**
 * The ok messages of ABTDO-Retro: an agent sends its assignment and its current domain size to
 * its lower neighbours. The agent view holds only the assignments of the agents before this one
 * in its order, the ones its domain depends on; the last assignment received from each agent
 * after it is kept aside, and goes into the agent view once a new order puts that agent before
 * this one.
 */
public class OkMsgHandler extends MessageHandler {

	/** The last assignment received from each agent after this one in the order */
	private final HashMap<Integer, VarAssignment> lowerAssignments = new HashMap<Integer, VarAssignment>();

	public OkMsgHandler(AbstractAgent agent) {
		super(agent, "ok");
	}

	/**
	 * Take the sender's assignment, record its domain size, then check the agent view.
	 */
	@Override
	public void processMessage(Message msg) throws StopException {
		ABTDORetroAgent agent = (ABTDORetroAgent) myAgent;
		setAside(agent.communicator.getLowerNeighbors());
		VarAssignment ass = (VarAssignment) msg.get("ok");
		agent.setDomainSize(msg.getSenderId(), (Integer) msg.get(ABTDORetroAgent.DomainSize));
		if (agent.agentOrder.isLower(ass.getAgentId())) {
			keep(ass);
		} else {
			if (agent.agentView.compareTimeCounter(ass) < 0)
				agent.auxiliaryStatistics.get("ObsoleteOk").value++;
			agent.agentView.priorityMerge(ass);
		}
		agent.ngdMsgH.useKept();
		agent.CheckAgentView();
	}

	/**
	 * Keep aside the assignment of an agent after this one, unless a more recent one is kept.
	 */
	private void keep(VarAssignment ass) {
		VarAssignment kept = lowerAssignments.get(ass.getAgentId());
		if (kept == null || kept.getTimeCounter() <= ass.getTimeCounter())
			lowerAssignments.put(ass.getAgentId(), ass);
	}

	/**
	 * Move the assignments of these agents from the agent view to the kept ones.
	 * @param agIds the agents
	 */
	public void setAside(IntArray agIds) {
		Instantiation inst = myAgent.agentView.getInstantiationOf(agIds);
		for (VarAssignment ass : inst)
			keep(ass);
		myAgent.agentView.clear(inst);
	}

	/**
	 * Put into the agent view the kept assignments of the agents that are now before this one.
	 */
	public void takeBack() {
		for (Iterator<VarAssignment> it = lowerAssignments.values().iterator(); it.hasNext();) {
			VarAssignment ass = it.next();
			if (!myAgent.agentOrder.isLower(ass.getAgentId())) {
				it.remove();
				myAgent.agentView.priorityMerge(ass);
			}
		}
	}

	/**
	 * Send the assignment of the agent to each of its lower neighbours.
	 */
	public void sendOkMessages() {
		for (int agId : myAgent.communicator.getLowerNeighbors())
			sendOkMessage(agId);
	}

	/**
	 * Send the assignment of the agent to one agent.
	 * @param receiverId the receiver
	 */
	public void sendOkMessage(int receiverId) {
		ABTDORetroAgent agent = (ABTDORetroAgent) myAgent;
		Message msg = createMessage();
		msg.addContents("ok", agent.var.getVarAssignment());
		msg.addContents(ABTDORetroAgent.DomainSize, agent.var.getDomainSize());
		msg.setReceiverId(receiverId);
		agent.storeStatisticsFor(msg);
		agent.sendMessage(msg);
	}
}
