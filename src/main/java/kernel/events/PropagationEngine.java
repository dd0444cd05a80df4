package kernel.events;

import java.util.LinkedList;

import kernel.AbstractVar;
import kernel.Constraint;
import kernel.ConstraintsHandler;
import kernel.vars.integer.IntDomain;
import kernel.vars.integer.IntVar;

/**
 * Queues the events of the variables and the constraints to wake, and runs them until nothing is
 * left (a fixpoint). A constraint is not woken by its own event.
 */
public class PropagationEngine {

	private static class Event {
		final AbstractVar var;
		final int type;
		final int cause;

		Event(AbstractVar var, int type, int cause) {
			this.var = var;
			this.type = type;
			this.cause = cause;
		}
	}

	private final ConstraintsHandler handler;
	private final LinkedList<Event> events = new LinkedList<Event>();
	/** constraints to wake: awake() when init, else propagate() */
	private final LinkedList<Constraint> constAwakes = new LinkedList<Constraint>();
	private final LinkedList<Boolean> constInits = new LinkedList<Boolean>();
	private boolean propagating = false;

	public PropagationEngine(ConstraintsHandler handler) {
		this.handler = handler;
	}

	/**
	 * Queues an event of var, caused by the constraint of index causeIdx (-1 for none).
	 */
	public void postEvent(AbstractVar var, int evtType, int causeIdx) {
		events.addLast(new Event(var, evtType, causeIdx));
	}

	public void postConstAwake(Constraint c, boolean init) {
		constAwakes.addLast(c);
		constInits.addLast(init);
	}

	/**
	 * Runs the queued awakes and events until none is left. A call made while propagating
	 * returns at once: the running loop goes on with what was queued.
	 */
	public void propagate() {
		if (propagating)
			return;
		propagating = true;
		try {
			while (!constAwakes.isEmpty() || !events.isEmpty()) {
				if (!constAwakes.isEmpty()) {
					Constraint c = constAwakes.removeFirst();
					boolean init = constInits.removeFirst();
					if (handler.getConstraint(c.getIndex()) != c)
						continue;
					if (init)
						c.awake();
					else
						c.propagate();
				} else {
					Event e = events.removeFirst();
					// the values removed so far are the delta seen by the woken constraints
					IntDomain delta = e.type == 8 && e.var instanceof IntVar ? ((IntVar) e.var).getDomain() : null;
					if (delta != null)
						delta.freezeDeltaDomain();
					// a copy: constraints may leave the list while they are woken
					for (int idx : e.var.getListeners(e.type).clone()) {
						Constraint c = handler.getConstraint(idx);
						if (idx != e.cause && c != null)
							c.awakeOnVariableEvent(e.var, e.type);
					}
					if (delta != null)
						delta.releaseDeltaDomain();
				}
			}
		} finally {
			propagating = false;
		}
	}
}
