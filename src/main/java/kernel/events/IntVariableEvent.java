package kernel.events;

import kernel.vars.integer.IntVariable;

/**
 * An event of an integer variable.
 */
public class IntVariableEvent extends VariableEvent {

	public IntVariableEvent(IntVariable v) {
		super(v);
	}
}
