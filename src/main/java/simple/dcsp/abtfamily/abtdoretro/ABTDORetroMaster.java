/*
 * Builds ABTDO-Retro agents with the configured heuristic and nogood length bound K, starting from
 * a lexicographic centralized order and registering a TerminationDetector observer. Broadcast
 * order messages are augmented with each ordered agent's maximum domain size, which
 * ABTDORetroAO.processOrder copies into the agents' domainSizes maps. getOrder reports the best
 * order tracked by the termination detector.
 */
package simple.dcsp.abtfamily.abtdoretro;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import kernel.AbstractAgent;
import kernel.AbstractMaster;
import kernel.MasterObserver;
import kernel.com.Message;
import kernel.order.AgentComplexity;
import kernel.order.LexicographicAO;

import util.IntArray;

public class ABTDORetroMaster extends AbstractMaster {

	/**
	 * Heuristic ids handed to each agent and passed on unchanged to CurrentOrder.getNewOrder when
	 * a backtrack picks a new order.
	 */
	public static final short MinDomain = 1;
	public static final short After_Second_Last = 2;
	public static final short Dom_Pos_Single = 3;
	public static final short Dom_Pos_All = 4;
	public static final short Highest = 5;

	protected short heuristic = MinDomain;
	/**
	 * With the default 0, every nonempty nogood is longer than K, so Backtrack sends it only to
	 * its target and reorders.
	 */
	protected int K = 0;

	public long nbObsoleteOk = 0;
	public long nbObsoleteNogood = 0;
	public long nbAssignments = 0;
	public long changeOrder = 0;
	public long nbIncompatibleNogood = 0;
	public int nbRcvdStatistics = 0;

	public ABTDORetroMaster(short heuristic) {
		setCentralizedAO(new LexicographicAO());
		this.addObserver(new TerminationDetector());
		this.heuristic = heuristic;
	}

	public ABTDORetroMaster(short heuristic, int K) {
		setCentralizedAO(new LexicographicAO());
		this.addObserver(new TerminationDetector());
		this.heuristic = heuristic;
		this.K = K;
	}

	@Override
	public AbstractAgent makeAgent(int agId, String name, String desc) {
		return new ABTDORetroAgent(agId, name, desc, K, heuristic);
	}

	@Override
	public void broadcast(Message msg, int agentId) {
		if (msg.getType().equals("AgentOrdering")) {
			// Augment the Order Message with the DomainSizes.
			HashMap<Integer, AgentComplexity> ac = centralizedAO.getAgentsComplexity();

			// get the order
			IntArray ao = (IntArray) msg.get("order");
			for (Integer agId : ao) {
				// Keys are the agent id as a string, for example agent 3 under "3", matching
				// msg.get("" + agId) on the receiving side.
				msg.addContents("" + agId, ac.get(agId).getMaxDomain());
			}
		}

		super.broadcast(msg, agentId);
	}

	@Override
	public IntArray getOrder() {
		// Uses the first TerminationDetector observer, which the constructors always add; the
		// empty order is returned only if none is registered.
		for (MasterObserver observer : observers) {
			if (observer instanceof TerminationDetector) {
				TerminationDetector td = (TerminationDetector) observer;
				return td.bestOrder.getOrder();
			}

		}

		return new IntArray();
	}

	@Override
	public Collection<String> getTypesOfMessages() {
		Collection<String> ans = new ArrayList<String>();
		ans.add("ok");
		ans.add("ngd");
		ans.add("adl");
		ans.add("order");
		return ans;
	}
}
