package simple.dcsp.afcfamily.afc;

import kernel.AbstractAgent;
import kernel.StopException;
import kernel.com.Message;
import kernel.com.MessageHandler;
import kernel.com.TerminateMsgHandler;
import kernel.events.AgentEvent;
import kernel.events.AgentFinishedEvent;

import simple.Nogood;
import simple.SimpleAgent;
import simple.SingleExplainedVarAgent;

import util.Instantiation;
import util.IntArray;
import util.VarAssignment;
import util.VarEventMask;

/**
 * Agent of the asynchronous forward checking (AFC). The current partial assignment (CPA) goes
 * from agent to agent along the order: each agent extends it with a value of its variable, sends
 * it to the next agent, and sends a forward checking copy to every unassigned agent. An unassigned
 * agent filters its domain by the copy and answers Not_OK when its domain is wiped out. An agent
 * that cannot extend the CPA sends it back (back-CPA) to the culprit of a nogood built from the
 * explanations of its removed values; an empty nogood ends the run with "Failure", a complete CPA
 * with "Success".
 * <p>
 * Every CPA step is numbered (SC): a message of an older step than the last one seen is obsolete.
 */
public class AFCAgent extends SingleExplainedVarAgent {

	/** message types */
	public static final String CPA = "cpa", FC_CPA = "fc_cpa", NOT_OK = "not_ok", BACK_CPA = "back_cpa";

	/** the step of the newest CPA seen */
	protected long stepCounter = 0;
	/** false while the CPA is known to be a dead end (wipe-out here, or a Not_OK received) */
	protected boolean agentViewConsistent = true;
	/** the nogood of the Not_OK that made the view inconsistent */
	protected Instantiation notOkNogood = null;
	/** the nogood of the back-CPA being received */
	protected Nogood backNogood = null;

	protected CPAMsgHandler cpaMsgH;
	protected FCMsgHandler fcMsgH;
	protected NotOkMsgHandler notOkMsgH;
	protected BackCPAMsgHandler backCPAMsgH;

	public AFCAgent(int agentId, String agName, String description) {
		super(agentId, agName, description);
		cpaMsgH = new CPAMsgHandler(this);
		fcMsgH = new FCMsgHandler(this);
		notOkMsgH = new NotOkMsgHandler(this);
		backCPAMsgH = new BackCPAMsgHandler(this);
		terminateMsgHandler = new TerminateMsgHandler(this) {
			@Override
			public boolean processTerminationDetection(Message m) {
				return false;
			}

			public void handleAgentEvent(AgentEvent e) {
				if (e instanceof AgentFinishedEvent)
					askMasterToTerminate(true);
			}
		};
	}

	@Override
	protected void addMsgHandlers() {
		communicator.addMsgHandler(cpaMsgH);
		communicator.addMsgHandler(fcMsgH);
		communicator.addMsgHandler(notOkMsgH);
		communicator.addMsgHandler(backCPAMsgH);
	}

	@Override
	public void initAgentView() {
		for (int agId : communicator.getNeighbors())
			agentView.add(getExternalVar(agId));
	}

	/**
	 * The values of the agent are filtered by the assignments of higher agents, and checked again
	 * when they are given back.
	 */
	@Override
	public void configurePropagationEngine() {
		eventsConfig.get(VarEventMask.EXTERNAL_VAR_HIGHER_THAN_LOCAL_VAR).add(5);
		eventsConfig.get(VarEventMask.EXTERNAL_VAR_HIGHER_THAN_LOCAL_VAR).add(1);
		eventsConfig.get(VarEventMask.LOCAL_VAR_IS_THE_LAST).add(4);
		eventsConfig.get(VarEventMask.LOCAL_VAR_IS_BETWEEN_L_H).add(4);
		constraintHandler.update();
	}

	/**
	 * The first agent of the order starts with an empty CPA.
	 */
	@Override
	protected void startDistributedSearch() throws StopException {
		if (agentOrder.getMyRank() == 0)
			assignCPA(new Instantiation(agentOrder));
	}

	/**
	 * The agent holds the CPA: it takes the CPA's assignments into its view, its own value gone
	 * (a forward CPA does not hold it); on a back-CPA its current value is forbidden by the nogood
	 * received. Then it extends the CPA, or backtracks when a Not_OK received shows the CPA to be
	 * a dead end.
	 */
	protected void receiveCPA(Instantiation cpa, long sc, boolean fromBackMsg) throws StopException {
		if (sc > stepCounter)
			stepCounter = sc;
		if (!fromBackMsg)
			var.desinstanciate(-1);
		updateAgentView(cpa);
		if (fromBackMsg && backNogood != null && var.isInstantiated()
				&& backNogood.getRhs().getValue() == var.getValue())
			makeNoGoodConstraint(backNogood);
		backNogood = null;
		if (!agentViewConsistent && notOkNogood != null && cpa.contains(notOkNogood)) {
			backtrack(cpa, notOkNogood);
			return;
		}
		agentViewConsistent = true;
		notOkNogood = null;
		assignCPA(cpa);
	}

	/**
	 * Extends the CPA with a value of the domain and sends it, or backtracks when the domain is
	 * empty.
	 */
	protected void assignCPA(Instantiation cpa) throws StopException {
		if (valSelector.hasNextValue()) {
			var.instantiate(valSelector.getNextValue());
			cpa.add(var.getVarAssignment());
			sendCPA(cpa);
		} else {
			backtrack(cpa, solveMyNogoodStore());
		}
	}

	/**
	 * Sends the CPA back to the culprit of the nogood, the agent of the nogood that comes last in
	 * the CPA, with the CPA up to it.
	 *
	 * @throws StopException "Failure" when the nogood is empty
	 */
	protected void backtrack(Instantiation cpa, Instantiation nogood) throws StopException {
		if (nogood.isEmpty())
			throw new StopException("Failure");
		Instantiation ng = nogood.clone(cpa.comparator());
		int culprit = ng.last().getAgentId();
		Instantiation back = new Instantiation(cpa.comparator());
		for (VarAssignment v : cpa) {
			back.add(v.clone());
			if (v.getAgentId() == culprit)
				break;
		}
		agentViewConsistent = true;
		notOkNogood = null;
		backCPAMsgH.sendBackCPA(back, new Nogood(ng), culprit, ++stepCounter);
	}

	/**
	 * A forward checking copy of a newer CPA, which does not hold the agent's value: its
	 * assignments filter the domain; on a wipe-out the unassigned agents are told by Not_OK.
	 */
	public void forwardCheck(Instantiation cpa, long sc) {
		if (sc <= stepCounter)
			return;
		stepCounter = sc;
		var.desinstanciate(-1);
		updateAgentView(cpa);
		agentViewConsistent = notOkNogood == null || !agentView.contains(notOkNogood);
		if (var.getDomainSize() == 0) {
			agentViewConsistent = false;
			notOkMsgH.sendNotOks(solveMyNogoodStore(), getUnassignedAgents(cpa), sc);
		}
	}

	/**
	 * A nogood found by an agent whose domain was wiped out: the view is inconsistent when it
	 * holds the nogood.
	 */
	public void processNotOk(Instantiation notOk, long sc) {
		if (agentView.contains(notOk)) {
			agentViewConsistent = false;
			notOkNogood = notOk;
		}
	}

	/**
	 * Sends the CPA to the next agent and a forward checking copy to the other unassigned agents.
	 *
	 * @throws StopException "Success" when the CPA is complete
	 */
	public void sendCPA(Instantiation cpa) throws StopException {
		int next = getNextAgent();
		if (next == -1)
			throw new StopException("Success");
		stepCounter++;
		cpaMsgH.sendCPAMessage(cpa, next, stepCounter);
		IntArray others = getUnassignedAgents(cpa);
		others.remove(next);
		fcMsgH.sendFCMessages(cpa, others, stepCounter);
	}

	/**
	 * @return the first agent of the order that is neither assigned in the view nor this agent,
	 *         -1 when there is none
	 */
	public int getNextAgent() {
		IntArray assigned = agentView.toInstantiation().getAgentIds();
		assigned.add(agentId);
		IntArray unassigned = agentOrder.getOrder().minus(assigned);
		if (unassigned.isEmpty())
			return -1;
		return unassigned.get(0);
	}

	/**
	 * @return the agents of the order that are neither in the CPA nor this agent
	 */
	protected IntArray getUnassignedAgents(Instantiation cpa) {
		IntArray assigned = cpa.getAgentIds();
		assigned.add(agentId);
		return agentOrder.getOrder().minus(assigned);
	}

	/**
	 * The view takes the assignments of the CPA and forgets the others.
	 */
	protected void updateAgentView(Instantiation cpa) {
		agentView.clearExcept(cpa);
		for (VarAssignment v : cpa) {
			if (v.getAgentId() == agentId)
				continue;
			if (!agentView.contains(v.getVarIdentifier()))
				agentView.add(makeExternalVar(v.getVarIdentifier()));
			agentView.priorityMerge(v);
		}
	}

	/**
	 * @return a message of the handler's type to receiverId, with a copy of inst under key and the
	 *         step sc ("SC")
	 */
	private static Message stepMessage(MessageHandler h, String key, Instantiation inst, long sc, int receiverId) {
		Message msg = h.createMessage();
		msg.addContents(key, inst.clone());
		msg.addContents("SC", sc);
		msg.setReceiverId(receiverId);
		return msg;
	}

	/**
	 * Receives the CPA ("cpa" with its step "SC") and sends it to the next agent.
	 */
	public class CPAMsgHandler extends MessageHandler {

		public CPAMsgHandler(SimpleAgent algo) {
			super(algo, CPA);
		}

		@Override
		public void processMessage(Message msg) throws StopException {
			receiveCPA((Instantiation) msg.get("cpa"), (Long) msg.get("SC"), false);
		}

		public void sendCPAMessage(Instantiation cpa, int receiverId, long sc) {
			myAgent.sendMessage(stepMessage(this, "cpa", cpa, sc, receiverId));
		}
	}

	/**
	 * Forward checking copies of the CPA ("cpa", "SC").
	 */
	protected class FCMsgHandler extends MessageHandler {

		public FCMsgHandler(AbstractAgent agent) {
			super(agent, FC_CPA);
		}

		@Override
		public void processMessage(Message msg) throws StopException {
			forwardCheck((Instantiation) msg.get("cpa"), (Long) msg.get("SC"));
		}

		public void sendFCMessages(Instantiation cpa, IntArray receivers, long sc) {
			for (int agId : receivers)
				myAgent.sendMessage(stepMessage(this, "cpa", cpa, sc, agId));
		}
	}

	/**
	 * Not_OK: the nogood of a wiped-out domain ("notOk") and the step of the CPA ("SC").
	 */
	protected class NotOkMsgHandler extends MessageHandler {

		public NotOkMsgHandler(AbstractAgent agent) {
			super(agent, NOT_OK);
		}

		@Override
		public void processMessage(Message msg) throws StopException {
			processNotOk((Instantiation) msg.get("notOk"), (Long) msg.get("SC"));
		}

		public void sendNotOks(Instantiation nogood, IntArray receivers, long sc) {
			for (int agId : receivers)
				myAgent.sendMessage(stepMessage(this, "notOk", nogood, sc, agId));
		}
	}

	/**
	 * Back-CPA: the CPA up to the culprit ("cpa"), the nogood that forbids the culprit's value
	 * ("nogood") and the step ("SC").
	 */
	protected class BackCPAMsgHandler extends MessageHandler {

		public BackCPAMsgHandler(AbstractAgent agent) {
			super(agent, BACK_CPA);
		}

		@Override
		public void processMessage(Message msg) throws StopException {
			backNogood = (Nogood) msg.get("nogood");
			receiveCPA((Instantiation) msg.get("cpa"), (Long) msg.get("SC"), true);
		}

		public void sendBackCPA(Instantiation cpa, Nogood nogood, int receiverId, long sc) {
			Message msg = stepMessage(this, "cpa", cpa, sc, receiverId);
			msg.addContents("nogood", nogood);
			myAgent.sendMessage(msg);
		}
	}
}

