package simple.dcsp.abtfamily.abtdoretro;

import java.util.ArrayList;

import kernel.AbstractAgent;
import kernel.StopException;
import kernel.VarIdentifier;
import kernel.com.Message;
import kernel.com.MessageHandler;

import simple.Nogood;

import util.Instantiation;
import util.VarAssignment;

/**
 * The nogood messages of ABTDO-Retro. A nogood longer than K goes only to its target (its lowest
 * agent), which uses it if it still holds; a nogood of at most K agents goes to every agent
 * involved, and each of them keeps it, to use it whenever it is the last of its agents in the
 * order.
 */
public class NogoodsHandler extends MessageHandler {

	/** The received nogoods of at most K agents */
	private final ArrayList<Instantiation> kept = new ArrayList<Instantiation>();

	public NogoodsHandler(AbstractAgent agent) {
		super(agent, "ngd");
	}

	/**
	 * Link to the unknown agents of the nogood. The target stores the nogood as a constraint when
	 * its value and its agent view agree with it, then checks its agent view. A nogood of at most
	 * K agents is kept. As in ABT, an agent whose value is unchanged sends it back to the
	 * generator, which removed it from its agent view.
	 */
	@Override
	public void processMessage(Message msg) throws StopException {
		ABTDORetroAgent agent = (ABTDORetroAgent) myAgent;
		Instantiation nogood = (Instantiation) msg.get("nogood");
		int generator = (Integer) msg.get(ABTDORetroAgent.Generator);
		agent.okMsgH.setAside(agent.communicator.getLowerNeighbors());
		agent.orderMsgH.takeOrder((CurrentOrder) msg.get(ABTDORetroAgent.Stampe));

		if (nogood.size() <= agent.K) {
			agent.store(nogood.clone());
			if (!kept.contains(nogood))
				kept.add(nogood.clone());
		}
		VarAssignment rhs = nogood.last();
		int myValue = agent.var.getValue();

		agent.CheckAddLink(nogood); // removes my assignment from the nogood
		agent.okMsgH.setAside(agent.communicator.getLowerNeighbors());
		if (rhs.getAgentId() == agent.agentId) {
			if (rhs.getValue() != myValue) {
				agent.auxiliaryStatistics.get("nbObsoleteNogood").value++;
			} else if (!agent.agentView.contains(nogood)) {
				agent.auxiliaryStatistics.get(ABTDORetroAgent.nbIncompatibleNogood).value++;
			} else {
				agent.makeNoGoodConstraint(new Nogood(nogood, rhs));
				agent.CheckAgentView();
			}
		}
		if (useKept())
			agent.CheckAgentView();

		if (agent.var.isInstantiated() && agent.var.getValue() == myValue && generator != agent.agentId)
			agent.okMsgH.sendOkMessage(generator);
	}

	/**
	 * Store as constraints the kept nogoods whose other agents are all before this one in the
	 * order and have in the agent view the values of the nogood.
	 * @return true if some nogood was stored
	 */
	public boolean useKept() {
		ABTDORetroAgent agent = (ABTDORetroAgent) myAgent;
		boolean used = false;
		for (Instantiation nogood : kept) {
			VarAssignment mine = nogood.getVarAssignment(new VarIdentifier(agent.agentId, 0));
			Instantiation lhs = nogood.clone();
			lhs.remove(mine);
			boolean before = true;
			for (int agId : lhs.getAgentIds())
				before &= !agent.agentOrder.isLower(agId);
			if (before && agent.agentView.contains(lhs)) {
				agent.makeNoGoodConstraint(new Nogood(lhs, mine.clone()));
				used = true;
			}
		}
		return used;
	}

	/**
	 * Send a nogood.
	 * @param nogood the nogood
	 * @param generator the agent that made it
	 * @param receiverId the receiver
	 */
	public void sendNogood(Instantiation nogood, int generator, int receiverId) {
		ABTDORetroAgent agent = (ABTDORetroAgent) myAgent;
		Message msg = createMessage();
		msg.addContents("nogood", nogood.clone());
		msg.addContents(ABTDORetroAgent.Generator, generator);
		msg.addContents(ABTDORetroAgent.Stampe, agent.getCurrentOrder());
		msg.setReceiverId(receiverId);
		agent.storeStatisticsFor(msg);
		agent.sendMessage(msg);
	}
}
