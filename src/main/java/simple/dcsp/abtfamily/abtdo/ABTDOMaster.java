package simple.dcsp.abtfamily.abtdo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import kernel.AbstractAgent;
import kernel.AbstractMaster;
import kernel.com.Message;
import kernel.order.AgentComplexity;
import kernel.order.LexicographicAO;

import util.IntArray;

/** This class describe an ABTDO master <br>
 *  One message daemon: TerminationDetector */
public class ABTDOMaster extends AbstractMaster {
	
	/** Only process nogood for triggered computation order */
	public static final short Nogood_triggered=1;
	/** Compute a min domain size heuristic order */
	public static final short MinDom=2;
	/** Compute a random heuristic order */
	public static final short Random=3;

	/** Compute a single min domain size heuristic order */
	public static final short MinDom_Single=4;
	/** Compute a single random heuristic order */
	public static final short Random_Single=5;
	
	/** The specified heuristic */
	public short heuristic=Nogood_triggered;
	
	/** Create an instance of ABTDO master 
	 * @param heuristic the heuristic that ABTDO will use for message trigger order */
	public ABTDOMaster(short heuristic) {
		// Agents start from a lexicographic order.
		setCentralizedAO(new LexicographicAO());
		addObserver(new TerminationDetector());
		this.heuristic=heuristic;
	}

	/** Create an ABTDO agent using the specified heuristic
	 * @see kernel.AbstractMaster#makeAgent(int, java.lang.String, java.lang.String) */
	public AbstractAgent makeAgent(int agId, String name, String desc) {
		return new ABTDOAgent(agId, name, desc, this.heuristic);
	}

	/** Add the domains of messages that are broadcasting */
	public void broadcast(Message msg, int agentId) {
		// Before an AgentOrdering broadcast, each agent id in the order is added as a string key
		// holding its max domain size. Every id must have a complexity entry.
		if (msg.getType().equals("AgentOrdering")){ 
			HashMap<Integer,AgentComplexity> ac = centralizedAO.getAgentsComplexity();
			IntArray ao = (IntArray)msg.get("order");
			for (int agId : ao) msg.addContents(agId+"", ac.get(agId).getMaxDomain());
		}
		super.broadcast(msg, agentId);
	}

	/** @return a copy of the best order found by the termination detection*/
	public IntArray getOrder() {
		// The first TerminationDetector observer gives the best order. With no such observer, the
		// order is empty.
		for (Object observer : observers)
			if (observer instanceof TerminationDetector)
				return ((TerminationDetector) observer).bestOrder.getOrder();
		return new IntArray();
	}

	public Collection<String> getTypesOfMessages() {
		Collection<String> ans = new ArrayList<String>();
		// These names match the types given to the ok, ngd, adl and order handlers.
		ans.add("ok"); ans.add("ngd");
		ans.add("adl"); ans.add("order");
		return ans;
	}
}
