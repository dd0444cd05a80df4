package simple.dcsp.abtfamily.abtdoretro;

import java.util.HashMap;

import kernel.AbstractAgent;
import kernel.AbstractMaster;
import kernel.StopException;
import kernel.com.Message;
import kernel.com.TerminateMsgHandler;
import kernel.events.AgentEvent;
import kernel.events.AgentFinishedEvent;

import simple.SimpleAgent;
import simple.dcsp.abtfamily.IdleEvent;

import util.BooleanLock;
import util.Instantiation;
import util.IntArray;
import util.Logger;
import util.VarAssignment;

public class ABTDOTermDetection extends TerminateMsgHandler {

	protected HashMap<Integer, Instantiation> acceptedMsg = null;
	protected HashMap<Integer, CurrentOrder> currentOrders = null;

	protected BooleanLock whenIdleLock = new BooleanLock(false);

	protected Instantiation prevSentAccepted = null;

	protected IntArray lastReceiver = null;

	protected CurrentOrder prevSentOrder = null;

	protected CurrentOrder bestOrder = null;

	public ABTDOTermDetection(AbstractAgent agent) {
		super(agent);
		this.acceptedMsg = new HashMap<Integer, Instantiation>();
		this.currentOrders = new HashMap<Integer, CurrentOrder>();
	}

	@Override
	public boolean processTerminationDetection(Message msg) throws StopException {

		Instantiation accepted = (Instantiation) msg.get("accepted");
		CurrentOrder rcvOrder = (CurrentOrder) msg.get("order");
		int senderId = msg.getSenderId();

		// Only the latest order and accepted view per sender are kept; a newer message replaces
		// the older one.
		currentOrders.put(senderId, rcvOrder);
		acceptedMsg.put(senderId, accepted);
		setBestOrder(rcvOrder);

		IntArray lowerNeighbors = this.myAgent.communicator.getLowerNeighbors();
		// A send is attempted once the number of recorded orders equals the number of lower
		// neighbours, if the agent is idle (its value agrees with all its higher neighbours).
		if (currentOrders.size() == lowerNeighbors.size() && ((ABTDORetroAgent) myAgent).isIdle()) {
			tryToSendAccepted();

		}

		return true;
	}

	@Override
	public void handleAgentEvent(AgentEvent agentEvent) {

		if (agentEvent instanceof IdleEvent) {
			if (!myAgent.isFinished()) {
				tryToSendAccepted();
			}
		}

		if (agentEvent instanceof AgentFinishedEvent) {
			askMasterToTerminate(true);
		}
	}

	public void tryToSendAccepted() {

		CurrentOrder myCurrentOrder = ((ABTDORetroAgent) myAgent).getCurrentOrder();

		myAgent.log("I try to send an accepted msg \n" + "myCurrentOrder: " + myCurrentOrder + "\n" + "Orders   : "
				+ currentOrders + "\n" + "Accepted : " + acceptedMsg + "\n" + "bestOrder: " + bestOrder,
				Logger.INFO_LEVEL);

		Instantiation accepted = allAcceptedMsgHaveBeenReceived();
		if (accepted != null) {
			// The send is skipped when both the accepted view and the order match what was last
			// sent.
			if (ISendTheSame(accepted, myCurrentOrder)) {
				myAgent.log("I sent the same " + accepted + " ", Logger.INFO_LEVEL);
				return; // I already send the same msg.
			}
			prevSentAccepted = accepted.clone();
			prevSentOrder = this.bestOrder.clone();
			IntArray higherNeighbors = this.myAgent.communicator.getHigherNeighbors();
			if (higherNeighbors.size() != 0) {
				for (int higher : higherNeighbors) {
					sendAccepted(higher);
				}

			}
			// When no higher neighbour is in getMyHigherNeighbors, the accepted message also goes
			// to receiver id 0.
			if (((ABTDORetroAgent.ABTDORetroCommunicator) myAgent.communicator).getMyHigherNeighbors().size() == 0) {
				sendAccepted(AbstractMaster.MasterId);
			}

		}
	}

	private boolean ISendTheSame(Instantiation accepted, CurrentOrder myCurrentOrder) {
		if (prevSentAccepted == null) {
			return false;
		}

		if (!prevSentAccepted.equals(accepted)) {
			return false;
		}

		if (prevSentOrder == null) {
			return false;
		}

		if (!prevSentOrder.equals(myCurrentOrder)) {
			return false;
		}

		return true;

	}

	protected void sendAccepted(int receiverId) {

		Message msg = createMessage();

		// Clones are sent so that later changes to the stored copies do not alter messages already
		// sent.
		msg.addContents("accepted", prevSentAccepted.clone());
		msg.addContents("order", prevSentOrder.clone());
		msg.setReceiverId(receiverId);
		myAgent.sendMessage(msg);
	}

	/**
	 * Return an AgentView containing all needed contexts. This AgentView
	 * contains all needed values to check the order is coherent. Return null if
	 * some messages are missing, else return the resulting instantiation.
	 */
	protected synchronized Instantiation allAcceptedMsgHaveBeenReceived() {

		// This contains the currentOrder of this agent.
		CurrentOrder currentOrder = ((ABTDORetroAgent) myAgent).getCurrentOrder();

		int cmp = bestOrder.compare(currentOrder);
		int myRank = myAgent.agentOrder.getMyRank();

		// Example: with myRank 2, a cmp of ±1 to ±3 returns null, while 0 or a magnitude of 4 or
		// more continues.
		if (cmp != 0 && Math.abs(cmp) <= myRank + 1) {
			return null;
		}

		// This contains the AgentView of this agent.
		Instantiation myView = myAgent.agentView.getContextsOfHigherAgents();
		VarAssignment myAssign = ((SimpleAgent) myAgent).var.getVarAssignment();

		myView.add(myAssign);

		IntArray lowerNeighbors = this.myAgent.communicator.getLowerNeighbors();
		// Every lower neighbour must have sent both an order and a view. Each view must be
		// compatible with the views merged so far, or null is returned.
		for (int lower : lowerNeighbors) {
			if (currentOrders.containsKey(lower) && acceptedMsg.containsKey(lower)) {

				// confirm that the currentOrder send by 'lowerId' is the best
				// order and is coherent with an ordering
				cmp = bestOrder.compare(currentOrders.get(lower));
				int lowerRank = bestOrder.getOrder().indexOf(lower);
				if (cmp != 0 && Math.abs(cmp) <= lowerRank + 1) {
					myAgent.log("the rank of " + lower + " is not coherent with the best order", Logger.INFO_LEVEL);
					return null;
				}

				// confirm that the view of 'lowerId' is coherent with this view
				// and add its assignments to its agent view.
				Instantiation view = acceptedMsg.get(lower);

				if (!myView.compatible(view)) {
					myAgent.log("The view of " + lower + " is not comatible :" + view, Logger.INFO_LEVEL);
					return null;
				}

				myView.priorityMerge(view);
				continue;
			}

			myAgent.log("I do not yet received and accepted msg from :" + lower + " ", Logger.INFO_LEVEL);
			return null;
		}

		return myView;
	}

	public void setBestOrder(CurrentOrder currentOrder) {
		// The first order is taken as is; after that, only a higher one by compare replaces it.
		if (bestOrder == null) {
			bestOrder = currentOrder;
		} else {
			if (bestOrder.compare(currentOrder) < 0) {
				bestOrder = currentOrder;
			}

		}
	}

	public void setCurrentOrder(CurrentOrder currentOrder) {
		// The own order is stored under the agent's own id, next to those of the senders.
		this.currentOrders.put(myAgent.agentId, currentOrder);
		setBestOrder(currentOrder);
	}

}
