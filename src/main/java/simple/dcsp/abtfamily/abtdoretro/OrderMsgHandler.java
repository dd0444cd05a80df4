package simple.dcsp.abtfamily.abtdoretro;

import kernel.AbstractAgent;
import kernel.StopException;
import kernel.com.Message;
import kernel.com.MessageHandler;

import util.IntArray;

/**
 * The order messages of ABTDO-Retro: an agent that made a new order sends it to the agents
 * after it in that order.
 */
public class OrderMsgHandler extends MessageHandler {

	public OrderMsgHandler(AbstractAgent agent) {
		super(agent, "order");
	}

	/**
	 * Take the received order if it is more recent than the current one, then check the agent
	 * view.
	 */
	@Override
	public void processMessage(Message msg) throws StopException {
		ABTDORetroAgent agent = (ABTDORetroAgent) myAgent;
		agent.okMsgH.setAside(agent.communicator.getLowerNeighbors());
		takeOrder((CurrentOrder) msg.get("order"));
		agent.ngdMsgH.useKept();
		agent.CheckAgentView();
	}

	/**
	 * Take the order if it is more recent than the current one. The assignments of the agents
	 * that it puts after this agent leave the agent view before the change, so the values they
	 * pruned come back; the ones kept of the agents that it puts before this agent enter it after
	 * the change, and prune the domain. The neighbours that it puts after this agent get its
	 * assignment.
	 * @param order the new order
	 */
	public void takeOrder(CurrentOrder order) {
		ABTDORetroAgent agent = (ABTDORetroAgent) myAgent;
		if (agent.getCurrentOrder().compare(order) >= 0)
			return;
		agent.okMsgH.setAside(order.getOrder().getElementsAfter(agent.agentId));
		IntArray lowerBefore = agent.communicator.getLowerNeighbors();
		agent.setCurrentOrder(order);
		agent.okMsgH.takeBack();
		if (agent.var.isInstantiated()) {
			for (int agId : agent.communicator.getLowerNeighbors().minus(lowerBefore))
				agent.okMsgH.sendOkMessage(agId);
		}
	}

	/**
	 * Send the current order of the agent to each agent after it in that order.
	 */
	public void sendOrderMessages() {
		ABTDORetroAgent agent = (ABTDORetroAgent) myAgent;
		CurrentOrder order = agent.getCurrentOrder();
		for (int agId : order.getOrder().getElementsAfter(agent.agentId)) {
			Message msg = createMessage();
			msg.addContents("order", order.clone());
			msg.setReceiverId(agId);
			agent.storeStatisticsFor(msg);
			agent.sendMessage(msg);
		}
	}
}
