package simple.dcsp.abtfamily.abtdo;

import kernel.AbstractAgent;
import kernel.StopException;
import kernel.com.Message;
import kernel.com.MessageHandler;

import simple.Nogood;

import util.Instantiation;
import util.VarAssignment;

/** This class implements the ABTDO nogood rule <br>
 * Receive ngd messages: the receiver is the last agent of the nogood, and the
 * sender (the generator) waits for its assignment.
 *  */
public class NogoodMsgHandler extends MessageHandler {

	/**
	 * Create a NogoodMsgHandler for the specified agent
	 * @param agent the specified agent
	 */
	public NogoodMsgHandler(AbstractAgent agent) {
		super(agent, "ngd");
	}

	/** Upon receiving a nogood, link to its unknown agents and, under the nogood-triggered
	 *  heuristic, move the generator right after me. The nogood is stored when it forbids my
	 *  current value under assignments that my agent view holds for agents before me. Then, if
	 *  my assignment did not change, it is sent back to the generator.
	 *  @see OkMsgHandler#sendOkMessage(int)
	 * */
	public void processMessage(Message msg) throws StopException {
		ABTDOAgent agent = (ABTDOAgent) myAgent;
		int generator = (Integer) msg.get("generator");
		Nogood nogood = new Nogood((Instantiation) msg.get("nogood"));

		agent.CheckAddLink(nogood);
		if (agent.iNogoodTriggered() && agent.ChangeOrderNG(generator))
			agent.orderMsgH.sendOrderMessages();

		VarAssignment myAss = agent.var.getVarAssignment();
		if (!agent.var.isInstantiated() || nogood.getRhs().getValue() != myAss.getValue())
			agent.auxiliaryStatistics.get("nbObsoleteNogood").value++;
		else if (!agent.agentView.getContextsOfHigherAgents().contains(nogood.getLhs()))
			agent.auxiliaryStatistics.get(ABTDOAgent.nbIncompatibleNogood).value++;
		else {
			agent.makeNoGoodConstraint(nogood);
			agent.CheckAgentView();
		}
		if (myAss.equals(agent.var.getVarAssignment()))
			agent.okMsgH.sendOkMessage(generator);
	}

	/** Send a nogood to the specified agent
	 * @param nogood the nogood, whose last assignment is the receiver's one
	 * @param generator the agent that resolved the nogood
	 * @param receiverId the specified agent
	 */
	public void sendNogood(Instantiation nogood, int generator, int receiverId) {
		Message msg = createMessage();
		// a copy in the present order: the nogood is sorted by the sender's agent ordering
		msg.addContents("nogood", nogood.clone());
		msg.addContents("generator", generator);
		msg.setReceiverId(receiverId);
		((ABTDOAgent) myAgent).storeStatisticsFor(msg);
		myAgent.sendMessage(msg);
	}
}
