package simple.dcsp.abtfamily.abtdo;

import java.util.HashMap;
import java.util.Iterator;

import kernel.AbstractAgent;
import kernel.Communicator;
import kernel.StopException;
import kernel.com.Message;

import simple.Nogood;
import simple.SingleExplainedVarAgent;
import simple.dcsp.abtfamily.IdleEvent;

import simulation.metric.Metric;

import util.Instantiation;
import util.IntArray;
import util.VarAssignment;
import util.VarEventMask;

/** This class describes an implementation of the agent used by ABTDO
 *  Moreover it is responsible to choose agent's order */
public class ABTDOAgent extends SingleExplainedVarAgent {

	/** The current order of this agent */
	private CurrentOrder currentOrder = null;
	
	/** The handler for the message of type ok */
	public OkMsgHandler okMsgH = null;
	/** The handler for the message of type ngd */
	public NogoodMsgHandler ngdMsgH =null;
	/** The handler for the message of type adl */
	public AddLinkMsgHandler adlMsgH = null;
	/** The handler for the message of type order */
	public OrderMsgHandler orderMsgH = null;
	/** Contains for each neighbor its domain size */
	public HashMap<Integer, Integer> domainSizes;
	/** Contains for each neighbor its degree */
	public HashMap<Integer, Integer> degrees;

	/** The heuristic used by ABTDO for its order */
	public short heuristic= 0;
	
	/** The name of the metric */
	public static final String CHANGE_ORDER = "ChangeOrder";
	/** The name of the metric */
	public static final String nbIncompatibleNogood = "nbIncompatibleNogood";
	
	/**
	 * Create an ABTDO agent
	 * @param agId the agent identifier
	 * @param name the agent name
	 * @param desc the agent description
	 * @param heuristic the heuristic use by ABTDO
	 */
	public ABTDOAgent(int agId, String name, String desc, short heuristic) {
		super(agId, name, desc);
		this.heuristic=heuristic;
		domainSizes = new HashMap<Integer, Integer>();
		degrees = new HashMap<Integer, Integer>();
		communicator = new ABTDOCommunicator(this);
		terminateMsgHandler = new ABTDOTermDetection(this);
		okMsgH = new OkMsgHandler(this);
		ngdMsgH = new NogoodMsgHandler(this);
		orderMsgH = new OrderMsgHandler(this);
		adlMsgH = new AddLinkMsgHandler(this);
		terminateMsgHandler = new ABTDOTermDetection(this);
		initAuxStatistics();
	}

	/** Initialize the metrics : nbObsoleteNogood, nbAssignments, ObsoleteOk, ChangeOrder,
	 *  nbIncompatibleNogood, MsgsSize and MaxMsgsSize */
	private void initAuxStatistics() {
		auxiliaryStatistics.put("nbObsoleteNogood",
				new Metric("nbObsoleteNogood"));
		auxiliaryStatistics.put("nbAssignments", new Metric("nbAssignments"));
		auxiliaryStatistics.put("ObsoleteOk", new Metric("ObsoleteOk"));
		auxiliaryStatistics.put(CHANGE_ORDER, new Metric(CHANGE_ORDER, 0L, "max"));
		auxiliaryStatistics.put(nbIncompatibleNogood, new Metric(nbIncompatibleNogood));
		auxiliaryStatistics.put("MsgsSize", new Metric("MsgsSize"));
		auxiliaryStatistics.put("MaxMsgsSize", new Metric("MaxMsgsSize", 0L, "max"));
	}
	
	/**
	 * Store the sized statistics
	 * @param msg the message to measure
	 */
	public void storeStatisticsFor(Message msg) {
		long size=msg.getSize();
		// MsgsSize sums the sizes of all measured messages, while MaxMsgsSize keeps the largest
		// single one.
		auxiliaryStatistics.get("MsgsSize").value+=size;
		if (auxiliaryStatistics.get("MaxMsgsSize").value<size)
			auxiliaryStatistics.get("MaxMsgsSize").value=size;
	}

	/** Initialize the agent view */
	public void initAgentView() {
		IntArray agents = communicator.getNeighbors();
		for (int agId : agents)
			agentView.add( getExternalVar(agId) );
	}

	/** Add the message handlers for the type : ok, ngd, order, and add link */
	public void addMsgHandlers() {
		communicator.addMsgHandler(okMsgH);
		communicator.addMsgHandler(ngdMsgH);
		communicator.addMsgHandler(orderMsgH);
		communicator.addMsgHandler(adlMsgH);
	}

	/** For ABTDO the {@link ExternalVarHigherEvent} and {@link LastVarEvent}
	 *  have to be propagate */
	public void configurePropagationEngine() {
		eventsConfig.get(VarEventMask.EXTERNAL_VAR_HIGHER_THAN_LOCAL_VAR).add(5);
		eventsConfig.get(VarEventMask.EXTERNAL_VAR_HIGHER_THAN_LOCAL_VAR).add(1);
		eventsConfig.get(VarEventMask.LOCAL_VAR_IS_THE_LAST).add(4);
		eventsConfig.get(VarEventMask.LOCAL_VAR_IS_BETWEEN_L_H).add(4);
		constraintHandler.update();
	}
	
	/** Create the current ABTDO order and then start ABTDO algorithm */
	public void startDistributedSearch() throws StopException {
		// The order is built from the kernel order when search starts. The termination detector
		// gets this same object as its first best order, so both must be set before CheckAgentView
		// sends any ok or order message.
		currentOrder = new CurrentOrder(getOrder());
		addAgentEventListener(terminateMsgHandler);
		((ABTDOTermDetection)terminateMsgHandler).setBestOrder(currentOrder);
		// The first check of the view instantiates the variable and sends the first ok and order
		// messages.
		CheckAgentView();
	}
	
	/**
	 * Compute if the agent is idle.<br>
	 * This is the case when :<br>
	 *   - the agent view contains higher partner assignments and its value is consistent with it<br>
	 * @return true if the agent is Idle
	 * @see kernel.MasterObserver
	 */
	public boolean isIdle() {
		if (disSearchStarted) {
			IntArray neighbors=communicator.getHigherNeighbors();
			Instantiation view=agentView.toInstantiation();
			// Idle needs a view entry for every neighbor before this agent, including neighbors
			// added later by add-link, and an instantiated variable. Only an idle agent reports its
			// current order to the detector.
			boolean idle=view.getAgentIds().contains(neighbors) && 
				var.isInstantiated();
			if (idle) {
				// update the termination detection
				((ABTDOTermDetection)terminateMsgHandler).setCurrentOrder(currentOrder);
			}
			return idle;
		}
		return false;
	}
	
	/**
	 * Check the agent view if the current value is consistent with it.
	 * In case of inconsistency backtrack is performed else :
	 *  - If a nogood is trigger change the order
	 *  - Then continue with ok and order message. 
	 * @throws StopException if the problem has no solution
	 * @see Backtrack
	 * @see ChooseNewOrder
	 */
	public void CheckAgentView() throws StopException {
		/* Because of the activeWaiting the agent could have never
		 * instantiate his variables
		 */
		int myValue = var.getValue();
		// Work is done only when the current value is no longer in the domain or was never set. A
		// value that is still valid sends no messages.
		if ( !var.getDomain().contains(myValue)) {
			if (valSelector.hasNextValue()) {
				int value=valSelector.getNextValue();
				var.instantiate(value);
				// Under the nogood-triggered heuristic the order is not changed here. It changes
				// only through ChangeOrderNG when a nogood is received.
				if (!iNogoodTriggered())
					ChooseNewOrder();
				okMsgH.sendOkMessages();
				orderMsgH.sendOrderMessages();
			} else {
				// Backtrack calls CheckAgentView again. The loop ends when a value is found, or
				// when an empty nogood throws StopException.
				Backtrack(); 
			}
		}
	}
	
	/**
	 * If a nogood has been derived so the problem has no solution.
	 * Otherwise remove the last value and send the nogood to this agent. 
	 * @throws StopException if the problem has no solution 
	 * @see CheckAgentView
	 */
	public void Backtrack() throws StopException {
		// Clearing one view entry may give values back to the domain, so the view is checked again
		// afterwards.
		resolveContradiction();
		CheckAgentView();
	}

	/* 
	 * Resolve the contradiction : no more value to select
	 * First get the last nogood (could not be the best one)
	 * extract the last agent in the ordering, remove its assignment from the agent view
	 * and send the nogood to it. 
	 */
	
	/**
	 * Build a new nogood <br>
	 * Remove the last agent in the agent view and send the nogood to it
	 * @throws StopException if the nogood is empty
	 */
	public void resolveContradiction() throws StopException {
		// Backtrack to most recent value in the graph
		Instantiation nogood=solveMyNogoodStore();
		// An empty nogood means no assignment of other agents explains the failure, so the problem
		// has no solution.
		if (nogood.isEmpty())
			throw new StopException("Failure");
		
		for (VarAssignment ass : nogood)
			if (agentOrder.isLower(ass.getAgentId())) {
				System.err.println(agentId+" try to backtrack AgentView: "+agentView+"\n"+
						getOrder()+" \n"+constraintHandler.toString()+" :: "+"\n"+nogood+"\n"+var.getDomain());
				System.exit(0);
			}
				
		// The last assignment of the nogood picks the culprit. Its view entry is cleared before
		// the nogood is sent to that agent.
		this.agentView.clear(nogood.last());
		// extract the last agent in the nogood's ordering and send the nogood to it
		ngdMsgH.sendNogood(nogood, agentId, nogood.last().getAgentId());
	}
	
	/**
	 * Creates AddLink messages for each unknown agent in the specified nogood <br>
	 * 	@param nogood the specified nogood
	 * @see AddLink
	 */
	public void CheckAddLink(Nogood nogood) {
		// Every agent in the nogood's left-hand side that is not yet a neighbor becomes one and
		// gets a view entry. It also receives an adl message so that it links back.
		for (Iterator<VarAssignment> it=nogood.getLhs().iterator(); it.hasNext();) {
			VarAssignment ass = it.next();
			if (!communicator.isNeighbor(ass.getAgentId())) {
				communicator.addNeighbor(ass.getAgentId());
				agentView.add( makeExternalVar(ass) ); // order setting respects to nogood ordering
				adlMsgH.sendAddLink(ass);
			}
		}
	}
	
	/** Store the domain size of a neighbor
	 * @param senderId the specified neighbor
	 * @param domainSize its domain size 
	 */
	public void setDomainSize(int senderId, int domainSize) {
		domainSizes.put(senderId, domainSize);
	}

	/*
	 * Event functions
	 * Choose a new order depending on the choice heuristic
	 */
	/**
	 * Check if the heuristic is Nogood_triggered 
	 * @return true if the heuristic is Nogood_triggered
	 */
	public boolean iNogoodTriggered() {
		if (heuristic == ABTDOMaster.Nogood_triggered)
			return true;
		return false;
	}
	
	/**
	 * This methods set the new currentOrder if it is better than the current one 
	 * and update the constraint handler respectively.
	 * <br>Be carefull to use it also by heuristic other than NG.
	 * @param currentOrder the new requested order
	 * @return true if the requested order is better than the current one */
	public boolean setCurrentOrder(CurrentOrder currentOrder) {
		// Only a strictly better order, as judged by CurrentOrder.compare, replaces the current
		// one. The CHANGE_ORDER count and the constraint handler refresh happen only when
		// agentOrder reports a change.
		if (this.currentOrder.compare(currentOrder)<0) {
			this.currentOrder=currentOrder;
			if (agentOrder.setNewOrder(currentOrder.getOrder())) {
				// a new order has been created
				auxiliaryStatistics.get(CHANGE_ORDER).value++;
				constraintHandler.update();
			}
			return true;
		}
		return false;
	}
	
	/** Chose a new order based on the selected heuristic */
	private void ChooseNewOrder() {
		// Nogood_triggered has no case here, so with that heuristic the order stays as it is.
		switch  (heuristic) {
		case ABTDOMaster.MinDom :
			ChooseMinDomOrder();
			break;
		case ABTDOMaster.Random :
			ChooseRandomOrder();
			break;
		case ABTDOMaster.MinDom_Single : 
			ChooseSingleMinDomOrder();
			break;
		case ABTDOMaster.Random_Single :
			ChooseSingleRandomOrder();
			break;
		}
	}

	/**
	 * Change the current order if the generator is Lower <br>
	 * The generator is Lower if it is lower (posteriorly) ordered than me<br> 
	 * @param generator the generator of the nogood
	 * @return true if the order has been changed
	 * @see Nogood_triggered
	 */
	public boolean ChangeOrderNG(int generator) {
		// Only a generator ordered after this agent moves the order. A nogood from a higher agent
		// changes nothing.
		if (agentOrder.isLower(generator)) {
			CurrentOrder newOrder=currentOrder.getNgTriggeredOrder(agentId, generator);
			return setCurrentOrder(newOrder);
		}
		return false;
	}

	/** Compute a domain size AND conflict-based heuristic order */
	private void ChooseSingleMinDomOrder() {
		CurrentOrder newOrder=currentOrder.getSingleDomainSizeOrder(agentId, domainSizes);
		setCurrentOrder(newOrder);
	}

	/** Compute a random AND conflict-base based heuristic order */
	private void ChooseSingleRandomOrder() {
		CurrentOrder newOrder=currentOrder.getSingleRandomOrder(agentId);
		setCurrentOrder(newOrder);
	}
	
	/** Compute a domain size based heuristic order */
	private void ChooseMinDomOrder() {
		CurrentOrder newOrder=currentOrder.getDomainSizeOrder(agentId, domainSizes);
		setCurrentOrder(newOrder);
	}

	/** Compute a random based heuristic order */
	private void ChooseRandomOrder() {
		CurrentOrder newOrder=currentOrder.getRandomOrder(agentId);
		setCurrentOrder(newOrder);
	}

	/** Return a copy of the current order
	 * @return a copy of the current order */
	public CurrentOrder getCurrentOrder() {
		return currentOrder.clone();
	}
	
	/**
	 * This class implementes the communicator used by ABTDO 
	 */
	class ABTDOCommunicator extends Communicator {
		public ABTDOCommunicator(AbstractAgent agent) {
			super(agent);
		}

		/**
		 * See {@link Communicator#waitForArrivalMessages(long)}.<br>
		 * ABTDO has an active waiting when it is idle. Idle is defined in 
		 * {@see ABTDOAgent.isIdle()} 
		 */
		protected boolean waitForArrivalMessages(long msTimeout) throws InterruptedException {
			ABTDOAgent.this.logMyDomain();
			waitingForMessage = true;
			boolean arrived = false;
			// When idle, the agent waits only 5 ms first. If nothing arrives, an IdleEvent lets
			// the termination detector try to send accepted, and then the agent waits the full
			// timeout. If a message arrives within the 5 ms, no idle event fires.
			if (((ABTDOAgent)myAgent).isIdle()) {
				// be carefull is the waiting time is small 
				// the messages can not have the time to be dispatched
				arrived = mailBoxLock.waitUntilTrue(5L);
				if (!arrived)
					myAgent.fireAgentEvent(new IdleEvent(myAgent));
			}
			if (!arrived)
				arrived = mailBoxLock.waitUntilTrue(msTimeout);
			waitingForMessage = false;
			ABTDOAgent.this.logMyDomain();
			return arrived;
		}
		
		/**
		 * @return the agents that are in my lowers neighbors
		 * @see Communicator#getLowerNeighbors()
		 */
		public IntArray getMyLowerNeighbors() {
		    return IntArray.intersection(getLowerNeighbors(), getNeighbors0());
		}

		/**
		 * @return the agents that are in my higher neighbors
		 * @see Communicator#getHigherNeighbors()
		 */
		public IntArray getMyHigherNeighbors() {
		    // The detector uses this to decide whether the accepted report also goes to receiver
		    // 0.
		    return IntArray.intersection(getHigherNeighbors(), getNeighbors0());
		}
	}
}
