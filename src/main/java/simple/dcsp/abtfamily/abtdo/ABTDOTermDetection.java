package simple.dcsp.abtfamily.abtdo;

import java.util.HashMap;

import kernel.AbstractAgent;
import kernel.AbstractMaster;
import kernel.StopException;
import kernel.com.Message;
import kernel.com.TerminateMsgHandler;
import kernel.events.AgentEvent;
import kernel.events.AgentFinishedEvent;

import simple.dcsp.abtfamily.IdleEvent;

import util.Instantiation;
import util.IntArray;
import util.Logger;
import util.VarAssignment;

/** This class describe the ABTDO termination detection <br>
 * An agent is Idle if it has no nogood to process +
 *  It has completely instantiate its variable (no backtrack applied) + 
 *  It has received messages from each intutional neighbor (all neighbors higher than this agent)  
 *  */
public class ABTDOTermDetection extends TerminateMsgHandler {

	/** The last agent to receive the <emphasis>accepted<emphasis> message */
	protected IntArray lastReceiver=null;
	/** The best Order of the system */
	protected CurrentOrder bestOrder=null;
	/** For each agent, the <emphasis>accepted<emphasis> message received */
	protected HashMap<Integer,Instantiation> acceptedMsg=null;
	/** For each agent, the <emphasis>order<emphasis> message received 
	 * attached to an <emphasis>accepted<emphasis> message */
	protected HashMap<Integer,CurrentOrder> currentOrders=null;
	
	/** The last order send to higher neighbors*/
	protected CurrentOrder prevSentOrder=null;
	/** The last view send to higher neighbors*/
	protected Instantiation prevSentAccepted=null;
	
	/**
	 * Create an new termination detector for the specified agent
	 * @param agent the specified agent
	 */
	public ABTDOTermDetection(AbstractAgent agent) {
		super(agent);
		acceptedMsg=new HashMap<Integer, Instantiation>();
		currentOrders=new HashMap<Integer, CurrentOrder>();
	}

	/** 
	 * See {@link TerminateMsgHandler#processTerminationDetection(Message)}.<br>
	 * Update the best order and store the accepted message */
	public boolean processTerminationDetection(Message msg) throws StopException {
		Instantiation accepted = (Instantiation)msg.get("accepted");
		CurrentOrder rcvOrder = (CurrentOrder)msg.get("order");
		int senderId = msg.getSenderId();
		// if the best order is better than the current one then the best and current are different
		setBestOrder(rcvOrder);
		currentOrders.put(senderId, rcvOrder);
		acceptedMsg.put(senderId, accepted);
		return true;
	}
	
	/** Try to send accepted if the event is an IdleEvent */
	public void handleAgentEvent(AgentEvent agentEvent) {
		// Idle events are ignored once the agent has finished. The second check is separate, so a
		// finished event always asks the master to terminate.
		if (agentEvent instanceof IdleEvent && !myAgent.isFinished()) {
			tryToSendAccepted();
		} if (agentEvent instanceof AgentFinishedEvent)
			askMasterToTerminate(true);
	}
	
	public void tryToSendAccepted() {
		CurrentOrder myCurrentOrder = ((ABTDOAgent)myAgent).getCurrentOrder();
		
		myAgent.log("I try to send an accepted msg \n"+
		"myCurrentOrder: "+myCurrentOrder+"\n"+
		"Orders   : "+currentOrders+"\n"+
		"Accepted : "+acceptedMsg+"\n"+
		"bestOrder: "+bestOrder, Logger.INFO_LEVEL);
		
		// verify that the view of each Lowers neighbors
		// is includes into/ compatible with my view
		// merge them !!
		Instantiation accepted = allAcceptedMsgHaveBeenReceived();
		// A null result means some check failed, and nothing is sent.
		if (accepted != null) {
			IntArray higherNeighbors = myAgent.communicator.getHigherNeighbors();
			// avoid sending the same accepted twice to the same agents
			if (ISendTheSame(accepted, bestOrder) && higherNeighbors.equals(lastReceiver)) {
				myAgent.log("I sent the same "+accepted+" ", Logger.INFO_LEVEL);
				return;
			}
			// These are stored before sending because sendAccepted reads them.
			prevSentAccepted = accepted.clone();
			prevSentOrder = bestOrder.clone();
			lastReceiver = higherNeighbors;
			// send it to each higher neighbors
			if (higherNeighbors.size()!=0) {
				for (int higher : higherNeighbors)
					sendAccepted(higher);
			}
			// have to be an strict intutional higher neighbors for this agent
			if (((ABTDOAgent.ABTDOCommunicator)
					myAgent.communicator).getMyHigherNeighbors().size()==0)
				sendAccepted(AbstractMaster.MasterId);
		}
	}
	
	private boolean ISendTheSame(Instantiation accepted, CurrentOrder currentOrder) {
		if (this.prevSentAccepted != null && this.prevSentAccepted.equals(accepted) &&
			this.prevSentOrder !=null && this.prevSentOrder.equals(currentOrder))
			return true;
		return false;
	}

	protected void sendAccepted(int receiverId) {
		Message msg=createMessage();
		msg.addContents("accepted", prevSentAccepted.clone());
		msg.addContents("order", prevSentOrder.clone());
		msg.setReceiverId(receiverId);
		myAgent.sendMessage(msg);
	}

	/** This method perform the differents tests :
	 *  - the agent have received accepted message from each lower neighbors
	 *  - the metric of the order is coherent with the localcurrent order + a rank coherence
	 *  - the accepted messages are compatible with the agent view.
	 *  If all the checks are okay then return the merge of the current view and the agent view 
	 *  else null 
	 * */
	protected synchronized Instantiation allAcceptedMsgHaveBeenReceived() {
		// With no lower neighbors both loops are skipped, and the agent's own view plus its
		// assignment is returned at once.
		IntArray lowerNeighbors = myAgent.communicator.getLowerNeighbors();
		Instantiation myView=((ABTDOAgent)myAgent).agentView.getContextsOfHigherAgents();

		// add the current assignment of this agent
		VarAssignment myAssign=((ABTDOAgent)myAgent).var.getVarAssignment();
		// The agent's own assignment is added so that lower views are also checked against it.
		myView.add(myAssign);
		
		// Check if each accepted has been received
		for (int lower : lowerNeighbors) {
			if (currentOrders.containsKey(lower) && 
				acceptedMsg.containsKey(lower)) {
				// verify the compatibility between the lower accepted 
				// and my accepted. If compatible merged them
				int cmp=bestOrder.compare(currentOrders.get(lower));
				int lowerRank=bestOrder.getOrder().indexOf(lower);
				// A lower order that differs is rejected when the size of cmp is at most its rank
				// + 1. For example, at index 2, a cmp of -3 is rejected (3 <= 3) while -4 passes.
				if (cmp!=0 && Math.abs(cmp)<=lowerRank+1) {
					myAgent.log("the rank of "+lower+" is not coherent with the best order", Logger.INFO_LEVEL);
					return null;
				}
				Instantiation view = acceptedMsg.get(lower);
				
				if (!myView.compatible(view)) {
					myAgent.log("The view of "+lower+" is not compatible :"+view, Logger.INFO_LEVEL);
					return null;
				}
				
				myView.priorityMerge(view);
			} else {
				myAgent.log("I do not yet received and accepted msg from :"+lower+" ", Logger.INFO_LEVEL);
				return null;
			}
		}

		// Check if each view has been received
		for (int lower : lowerNeighbors) {
			Instantiation view = acceptedMsg.get(lower);
			if (myView.compareTimeCounters(view)!=0) {
				myAgent.log("The view of "+lower+" is not up to date :"+view, Logger.INFO_LEVEL);
				return null;
			}
		}
		return myView;
	}

	/** Set the best order if the candidate is better than it
	 * @param currentOrder the candidat order*/
	public void setBestOrder(CurrentOrder currentOrder) {
		// The first candidate is always taken, and after that only a strictly better one.
		if (bestOrder==null) 
			bestOrder=currentOrder;
		else
			if (bestOrder.compare(currentOrder)<0) {
				bestOrder=currentOrder;
			}
	}

	/** Set the current order 
	 * @param currentOrder the current order 
	 * @see ABTDOAgent#setCurrentOrder(CurrentOrder) */
	public void setCurrentOrder(CurrentOrder currentOrder) {
		// This agent's own order is kept under its own id, next to the orders of its lower
		// neighbors.
		currentOrders.put(myAgent.agentId, currentOrder);
		setBestOrder(currentOrder);
	}
}
