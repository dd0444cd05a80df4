package simple;

import kernel.AbstractAgent;
import kernel.vars.integer.IntVariable;

/**
 * SKELETON (to be completed): an agent owning one integer variable.
 */
public abstract class SimpleAgent extends AbstractAgent {

	public IntVariable var;

	public SimpleAgent(int agId, String name, String description) {
		super(agId, name, description);
	}
}
