package simple.dcsp.abtfamily.abtdoretro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import kernel.AbstractAgent;
import kernel.Communicator;
import kernel.StopException;
import kernel.com.Message;
import kernel.order.AgentOrdering;

import simple.SingleExplainedVarAgent;
import simple.dcsp.abtfamily.IdleEvent;

import simulation.metric.Metric;

import util.Instantiation;
import util.IntArray;
import util.Logger;
import util.VarAssignment;
import util.VarEventMask;

/**
 * Implementation of the ABTDO-Retro algorithm.
 * 
 */

public class ABTDORetroAgent extends SingleExplainedVarAgent {

	public static final String CHANGE_ORDER = "ChangeOrder";

	public static final String nbIncompatibleNogood = "nbIncompatibleNogood";

	public int K = 0;// Length bound of nogoods: nogoods not longer than K are
						// sent to every agent involved in them.

	public final static String DomainSize = "dom";

	public final static String Stampe = "stampe";

	public final static String Generator = "generator";

	public OkMsgHandler okMsgH = null;

	public NogoodsHandler ngdMsgH = null;

	public AddLinkMsgHandler adlMsgH = null;

	public OrderMsgHandler orderMsgH = null;

	public short heuristic;

	private CurrentOrder currentOrder = null;

	public HashMap<Integer, Integer> domainSizes;

	public HashMap<Integer, Integer> degrees;

	private ArrayList<Instantiation> constraints; //This contains the newly generated learnt nogoods

	/**
	 * K keeps its default 0 here, so every non-empty nogood is longer than K and goes only to its
	 * target agent.
	 */
	public ABTDORetroAgent(int agId, String name, String desc, short heuristic) {
		super(agId, name, desc);
		this.heuristic = heuristic;
		constrectorHelper();
		initAuxStatistics();
	}

	public ABTDORetroAgent(int agId, String name, String desc, int K, short heuristic) {
		super(agId, name, desc);
		this.K = K;
		this.heuristic = heuristic;
		constrectorHelper();
		initAuxStatistics();
	}

	private void initAuxStatistics() {
		auxiliaryStatistics.put("nbObsoleteNogood", new Metric("nbObsoleteNogood"));
		auxiliaryStatistics.put("nbAssignments", new Metric("nbAssignments"));
		auxiliaryStatistics.put("ObsoleteOk", new Metric("ObsoleteOk"));
		auxiliaryStatistics.put(CHANGE_ORDER, new Metric(CHANGE_ORDER, 0L, "max"));
		auxiliaryStatistics.put(nbIncompatibleNogood, new Metric(nbIncompatibleNogood));

		auxiliaryStatistics.put("MsgsSize", new Metric("MsgsSize"));

		auxiliaryStatistics.put("MaxMsgsSize", new Metric("MaxMsgsSize", 0L, "max"));
	}

	/**
	 * Adds the message size to the running total and raises the maximum when this message is the
	 * largest so far.
	 */
	public void storeStatisticsFor(Message msg) {
		long size = msg.getSize();
		auxiliaryStatistics.get("MsgsSize").value += size;

		if (auxiliaryStatistics.get("MaxMsgsSize").value < size) {
			auxiliaryStatistics.get("MaxMsgsSize").value = size;
		}

	}

	private void constrectorHelper() {
		domainSizes = new HashMap<Integer, Integer>();

		degrees = new HashMap<Integer, Integer>();
		constraints = new ArrayList<Instantiation>();
		agentOrder = new ABTDORetroAO(this);
		communicator = new ABTDORetroCommunicator(this);
		okMsgH = new OkMsgHandler(this);
		ngdMsgH = new NogoodsHandler(this);
		adlMsgH = new AddLinkMsgHandler(this);
		orderMsgH = new OrderMsgHandler(this);
		terminateMsgHandler = new ABTDOTermDetection(this);
	}

	@Override
	public void initAgentView() {

		// add all the neighbors to the agent view.
		IntArray agents = communicator.getNeighbors();
		for (int agId : agents) {
			agentView.add(getExternalVar(agId));
		}

	}

	@Override
	public void addMsgHandlers() {
		communicator.addMsgHandler(okMsgH);
		communicator.addMsgHandler(ngdMsgH);
		communicator.addMsgHandler(orderMsgH);
		communicator.addMsgHandler(adlMsgH);
	}

	@Override
	public void configurePropagationEngine() {
		// Configure the propagation engine:
		eventsConfig.get(VarEventMask.EXTERNAL_VAR_HIGHER_THAN_LOCAL_VAR).add(5);

		eventsConfig.get(VarEventMask.EXTERNAL_VAR_HIGHER_THAN_LOCAL_VAR).add(1);

		eventsConfig.get(VarEventMask.LOCAL_VAR_IS_THE_LAST).add(4);
		eventsConfig.get(VarEventMask.LOCAL_VAR_IS_BETWEEN_L_H).add(4);

		constraintHandler.update();

	}

	/**
	 * The order must be set before CheckAgentView, because a backtrack derives the next ordering
	 * from currentOrder. The listener is registered first so that IdleEvents reach the detector.
	 */
	@Override
	protected void startDistributedSearch() throws StopException {
		// start the distributed search with a unique order
		currentOrder = new CurrentOrder(getOrder());

		// Initialize the termination detection protocol:
		addAgentEventListener(this.terminateMsgHandler);
		((ABTDOTermDetection) terminateMsgHandler).setBestOrder(currentOrder);
		CheckAgentView();
	}

	/**
	 * Idle only once the search has started, the view holds contexts for the higher neighbours and
	 * the own variable has a value. When idle, this agent's current order is also recorded in the
	 * termination detector.
	 */
	public boolean isIdle() {
		if (disSearchStarted) {
			// I cannot wait for a value that is not initialized.
			IntArray higherN = communicator.getHigherNeighbors();
			Instantiation view = agentView.getContextsOfHigherAgents();

			boolean idle = view.getAgentIds().contains(higherN) && var.isInstantiated();
			if (idle) {
				((ABTDOTermDetection) terminateMsgHandler).setCurrentOrder(this.currentOrder);
			}

			return idle;
		}

		return false;

	}

	public void CheckAgentView() throws StopException {
		// The own domain size is refreshed first, so an ordering chosen during a backtrack sees
		// the current size.
		domainSizes.put(agentId, var.getDomainSize());

		int myValue = var.getValue();
		// This only acts when the current value has been pruned from the domain; otherwise the
		// agent keeps its value.
		if (!var.getDomain().contains(myValue)) {
			if (valSelector.hasNextValue()) {
				int value = valSelector.getNextValue();
				var.instantiate(value);
				okMsgH.sendOkMessages();
			} else {
				Backtrack();
			}
		}
	}

	public void Backtrack() throws StopException {

		Instantiation nogood = solveMyNogoodStore();// the nogood resolved from
													// my nogood store

		if (nogood.isEmpty()) {
			// If the nogood is empty, then the problem is
			// insoluble.
			throw new StopException("Failure");

		}

		VarAssignment lhs = nogood.last().clone();
		int target = lhs.getAgentId();// The agent with the lowest priority in
										// the nogood will be the target agent
		int generator = agentId;// this agent generated the nogood
		IntArray conflictsAgentIds = nogood.getAgentIds(); 
		
		conflictsAgentIds.remove(target);
		int sencondLower = agentOrder.getLowerAgent(conflictsAgentIds);

		// Long nogoods go only to the target, and the second-lowest agent is passed to the
		// heuristic. Nogoods of length at most K are kept in constraints so they are not sent
		// twice, and -1 is passed instead.
		CurrentOrder newOrder = null;
		if (nogood.size() > K) {// If the nogood is longer than K,
			newOrder = ChooseNewOrder(target, sencondLower);// generate a new
															// one (according
															// to the specified
															// heuristic)

			// Send the nogood
			ngdMsgH.sendNogood(nogood, generator, target);

		} else { // otherwise, send the nogood to all the agents involved in
			// the nogood, and compute a new ordering.

			if (!constraints.contains(nogood)) {// May be it is already received
												// from
												// someone, in other words, no
												// need to send it again
				constraints.add(nogood);
			
				for (int agId : nogood.getAgentIds()) {
					ngdMsgH.sendNogood(nogood, generator, agId);
				}
			}
			newOrder = ChooseNewOrder(target, -1);
		}

		// The new order is adopted only if it compares higher than the current one, but order
		// messages are sent either way.
		orderMsgH.takeOrder(newOrder);

		orderMsgH.sendOrderMessages();

		agentView.clear(lhs); // Remove the lhs from the AgentView to prevent the same assignement selected for x.
		// This re-checks with the lhs removed, which may pick a new value or backtrack again.
		CheckAgentView();

	}

	/**
	 * Generate an ordering according to the heuristic
	 * 
	 * @param target
	 *            id of the agent who has to take the new ordering and which has
	 *            the lowest priority in the nogood
	 * @return a CurrentOrder containing that ordering
	 */
	private CurrentOrder ChooseNewOrder(int target, int sencondLower) {

		return currentOrder.getNewOrder(heuristic, agentId, target, sencondLower, domainSizes);

	}

	/**
	 * Creates some new links if needed and sends adl messages to the remote agent.
	 */
	public void CheckAddLink(Instantiation nogood) {
		// The nogood is changed in place: the own assignment is removed before links are added.
		nogood.remove(var.getVarAssignment());// in case the nogood maps myvar
												// to a different value than my
												// current value
		Iterator<VarAssignment> it = nogood.iterator();
		while (it.hasNext()) {
			VarAssignment ass = it.next();
			// Agents that are already neighbours are skipped, so a repeated nogood creates no
			// second link or adl message.
			if (!communicator.isNeighbor(ass.getAgentId())) {
				communicator.addNeighbor(ass.getAgentId());
				agentView.add(makeExternalVar(ass));
				adlMsgH.sendAddLink(ass);
			}
		}
	}

	public void setDomainSize(int agId, int domainSize) {
		domainSizes.put(agId, domainSize);

	}

	public void store(Instantiation nogood) {
		// Duplicates are detected with contains, so equal nogoods are kept once.
		if (!constraints.contains(nogood)) {
			constraints.add(nogood);
		}
	}

	public class ABTDORetroAO extends AgentOrdering {
		public ABTDORetroAO(ABTDORetroAgent agent) {
			super(agent);
		}

		@Override
		public void processOrder(Message msg) {
			// Each domain size is read under the decimal string of the agent id, as
			// ABTDORetroMaster.broadcast writes it.
			super.processOrder(msg);

			for (Integer agId : agentsOrder) {
				((ABTDORetroAgent) myAgent).domainSizes.put(agId, (Integer) msg.get("" + agId));
			}
		}
	}

	/**
	 * 
	 * @param currentOrder
	 * @return true if this agent took the new order.
	 */
	public boolean setCurrentOrder(CurrentOrder currentOrder) {
		// Only a strictly higher order is taken. It returns true even when the agent's own
		// ordering stays the same; the counter and constraint update run only when it changed.
		if (this.currentOrder.compare(currentOrder) < 0) {
			this.currentOrder = currentOrder;
			if( agentOrder.setNewOrder(currentOrder.getOrder()) ){ //Did my order change?
				auxiliaryStatistics.get(CHANGE_ORDER).value++;
				constraintHandler.update();				
				log("myAgentView: "+agentView+constraintHandler,Logger.INFO_LEVEL);
			}
			return true;
		}
		return false;
	}

	public CurrentOrder getCurrentOrder() {
		// A clone is returned, so callers such as the termination detector cannot change this
		// agent's order.
		return this.currentOrder.clone();
	}

	class ABTDORetroCommunicator extends Communicator {

		public ABTDORetroCommunicator(AbstractAgent agent) {
			super(agent);

		}

		@Override
		protected boolean waitForArrivalMessages(long msTimeout) throws InterruptedException {// logs the domain
																								// while
																								// waiting

			ABTDORetroAgent.this.logMyDomain();
			// When idle, it first waits 5 ms. If nothing arrives, it fires an IdleEvent and then
			// waits the full timeout. waitingForMessage is true only during the wait.
			waitingForMessage = true;
			boolean arrived = false;
			if (((ABTDORetroAgent) myAgent).isIdle()) {
				arrived = mailBoxLock.waitUntilTrue(5L);
				if (!arrived) { 
					myAgent.fireAgentEvent( new IdleEvent( myAgent ) );
				}
			}

			if (!arrived) {
				arrived = mailBoxLock.waitUntilTrue(msTimeout);
			}
			waitingForMessage = false;

			ABTDORetroAgent.this.logMyDomain();
			return arrived;
		}

		public IntArray getMyLowerNeighbors() {
			// The lower neighbours, restricted to those also in getNeighbors0.
			return IntArray.intersection(getLowerNeighbors(), this.getNeighbors0());
		}

		public IntArray getMyHigherNeighbors() {
			return IntArray.intersection(getHigherNeighbors(), this.getNeighbors0());
		}

	}
}
