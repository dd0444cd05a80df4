package kernel.events;

import kernel.Variable;

/**
 * Receives the events of the variables it listens to.
 */
public interface VariableEventListener {

	public void awakeOnVariableEvent(Variable v, int evtType);
}
