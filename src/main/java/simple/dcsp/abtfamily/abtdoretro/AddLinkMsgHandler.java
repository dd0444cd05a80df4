/*
 * Creates and handles "adl" messages, which tell an agent that a nogood now links it to the
 * sender. sendAddLink puts the linked assignment under "link" and the sender's own assignment
 * under "ok". The receiver adds the sender as a neighbor and into its agent view.
 */
package simple.dcsp.abtfamily.abtdoretro;

import kernel.AbstractAgent;
import kernel.StopException;
import kernel.com.Message;
import kernel.com.MessageHandler;
import kernel.vars.integer.explain.ExplainedIntVar;

import simple.SingleExplainedVarAgent;

import util.VarAssignment;

public class AddLinkMsgHandler extends MessageHandler {// adl
	public AddLinkMsgHandler(AbstractAgent agent) {
		super(agent, "adl");
	}

	@Override
	public void processMessage(Message msg) throws StopException {
		int senderId = msg.getSenderId();
		VarAssignment ass = (VarAssignment) msg.get("ok");

		myAgent.communicator.addNeighbor(ass.getAgentId());
		myAgent.agentView.add(myAgent.makeExternalVar(ass));

		ExplainedIntVar v = ((SingleExplainedVarAgent) myAgent).getMyVar();
		VarAssignment myAss = (VarAssignment) msg.get("link");
		// If the sender's nogood assumed a value other than this agent's current one, an ok
		// message corrects the sender's view.
		if (!myAss.equals(v.getVarAssignment()))
			((ABTDORetroAgent) myAgent).okMsgH.sendOkMessage(senderId);
	}

	/**
	 * Notify the target agent that a new variable has been added.
	 */
	public void sendAddLink(VarAssignment ass) {
		Message msg = createMessage();
		VarAssignment myAssignment = ((ABTDORetroAgent) myAgent).var.getVarAssignment();

		msg.addContents("link", ass);
		msg.addContents("ok", myAssignment);
		msg.setReceiverId(ass.getAgentId());

		((ABTDORetroAgent) myAgent).storeStatisticsFor(msg);
		myAgent.sendMessage(msg);
	}
}
