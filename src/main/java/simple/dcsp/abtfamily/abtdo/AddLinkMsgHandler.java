package simple.dcsp.abtfamily.abtdo;

import kernel.AbstractAgent;
import kernel.StopException;
import kernel.com.Message;
import kernel.com.MessageHandler;
import kernel.vars.integer.explain.ExplainedIntVariable;

import util.VarAssignment;

/** This class implements the ABTDO AddLink rule <br>
 * Receive adl messages.
 * 
 *  */
public class AddLinkMsgHandler extends MessageHandler {

	/**
	 * Create an AddLinkMsgHandler the specified agent
	 * @param agent the specified agent
	 */
	public AddLinkMsgHandler(AbstractAgent agent) {
		super(agent, "adl");
	}
	
	/** Upon receiving such a message add this message sender
	 *  to its neighbors and create and external variable
	 *  based on the sender assignment. Then send an okMsg
	 *  if the linked assignment is not my current one
	 *  @see OkMsgHandler#sendOkMessage(int)
	 * */
	public void processMessage(Message msg) throws StopException {
		int senderId=msg.getSenderId();
		VarAssignment ass = (VarAssignment)msg.get("ok");
		
		// The "ok" entry is the sender's own assignment, so the link goes to the sender.
		myAgent.communicator.addNeighbor(ass.getAgentId());
		myAgent.agentView.add( myAgent.makeExternalVar(ass) );
		
		ExplainedIntVariable v=((ABTDOAgent)myAgent).getMyVar();
		VarAssignment myAss = (VarAssignment)msg.get("link");
		// "link" holds this agent's assignment as the sender knew it. An ok reply goes back only
		// when that differs from the current value.
		if ( !myAss.equals(v.getVarAssignment()) )
			((ABTDOAgent)myAgent).okMsgH.sendOkMessage(senderId);  // to add link between me and the sender		
	}

	/** Send an adl message to add me to its lower neighbors
	 * @param ass the specified agent
	 */
	public void sendAddLink(VarAssignment ass) {
		Message msg=createMessage();
		VarAssignment myAssignment=((ABTDOAgent)myAgent).var.getVarAssignment();
		// "link" carries the receiver's assignment as seen here, and "ok" carries this agent's
		// current one.
		msg.addContents("link", ass);
		msg.addContents("ok", myAssignment);
		msg.setReceiverId(ass.getAgentId());		
		
		((ABTDOAgent)myAgent).storeStatisticsFor(msg);
		myAgent.sendMessage(msg);
	}
	
}
