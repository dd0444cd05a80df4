package kernel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import kernel.events.PropagationEngine;

import util.IntArray;
import util.VarEventMask;

/**
 * Holds the constraints of an agent under a stable index (the bit used in explanations), links
 * them to the events of their variables and propagates.
 */
public class ConstraintsHandler {

	public AbstractAgent myAgent;
	/** the constraint of each index; null once removed */
	private final ArrayList<Constraint> constraints = new ArrayList<Constraint>();
	/** indices of the constraints added during search: they register their own events */
	private final HashSet<Integer> dynamics = new HashSet<Integer>();
	private final PropagationEngine engine;

	public ConstraintsHandler(AbstractAgent agent) {
		myAgent = agent;
		engine = new PropagationEngine(this);
	}

	/**
	 * Adds a constraint while the problem is built and queues its first propagation; its events
	 * are registered by update().
	 */
	public void add(Constraint c) {
		index(c);
		postConstAwake(c, false);
	}

	private void index(Constraint c) {
		c.setIndex(constraints.size());
		c.setConstraintListener(this);
		constraints.add(c);
	}

	/**
	 * Adds a constraint during search and queues its first awake.
	 */
	public void dynamicAdd(Constraint c) {
		index(c);
		dynamics.add(c.getIndex());
		postConstAwake(c, true);
	}

	/**
	 * Removes the constraint: it stops listening to its variables; its index is not reused.
	 */
	public void removeMe(Constraint c) {
		int idx = c.getIndex();
		if (idx >= 0 && idx < constraints.size() && constraints.get(idx) == c) {
			c.setUnPosted();
			constraints.set(idx, null);
			dynamics.remove(idx);
		}
	}

	public Constraint getConstraint(int index) {
		if (index < 0 || index >= constraints.size())
			return null;
		return constraints.get(index);
	}

	/**
	 * @return the constraints not removed
	 */
	public Iterator<Constraint> getConstraintsIterator() {
		ArrayList<Constraint> live = new ArrayList<Constraint>();
		for (Constraint c : constraints)
			if (c != null)
				live.add(c);
		return live.iterator();
	}

	public int getNumConstraints() {
		int n = 0;
		for (Constraint c : constraints)
			if (c != null)
				n++;
		return n;
	}

	public PropagationEngine getPropagationEngine() {
		return engine;
	}

	public void postEvent(AbstractVar var, int evt, int causeIdx) {
		engine.postEvent(var, evt, causeIdx);
	}

	public void postConstAwake(Constraint c, boolean init) {
		engine.postConstAwake(c, init);
	}

	public void propagate() {
		engine.propagate();
	}

	/**
	 * Links again each constraint posted before search to the events of its variables, from the
	 * agent's eventsConfig and the place of each variable in the agents' order, then propagates.
	 */
	public void update() {
		for (Constraint c : constraints) {
			if (c == null || dynamics.contains(c.getIndex()))
				continue;
			for (AbstractVar v : c.getVars()) {
				v.removeVariableEventListener(c);
				VarEventMask mask = getMask(v);
				if (mask == null)
					continue;
				for (int evt : myAgent.eventsConfig.get(mask))
					v.addVariableEventListener(evt, c);
			}
		}
		// the constraints added since the last update filter the domains before they are used
		propagate();
	}

	/**
	 * @return the kind of link between a constraint and v, or null when v sends no event
	 */
	private VarEventMask getMask(AbstractVar v) {
		if (v.getAgentId() == myAgent.getAgentId()) {
			IntArray order = myAgent.agentOrder.getOrder();
			int rank = order.indexOf(myAgent.getAgentId());
			if (rank <= 0)
				return VarEventMask.LOCAL_VAR_IS_FIRST;
			if (rank == order.size() - 1)
				return VarEventMask.LOCAL_VAR_IS_THE_LAST;
			return VarEventMask.LOCAL_VAR_IS_BETWEEN_L_H;
		}
		if (myAgent.agentOrder.compareOrder(v.getAgentId(), myAgent.getAgentId()) > 0)
			return VarEventMask.EXTERNAL_VAR_HIGHER_THAN_LOCAL_VAR;
		return null;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer("Constraints of agent " + myAgent.getAgentId() + ":\n");
		for (Constraint c : constraints)
			if (c != null)
				sb.append("\t" + c + "\n");
		return sb.toString();
	}
}
