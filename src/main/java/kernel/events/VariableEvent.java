package kernel.events;

import kernel.Variable;

/**
 * An event of a variable.
 */
public class VariableEvent {

	protected Variable variable;

	public VariableEvent(Variable v) {
		variable = v;
	}

	public Variable getVariable() {
		return variable;
	}
}
