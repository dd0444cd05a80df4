package simple;

import kernel.Constraint;

/**
 * A constraint of the simple model, where the agent owns one internal variable.
 */
public interface SConstraint extends Constraint {

	/**
	 * @return true if this value of the internal variable is consistent with the instantiated
	 *         external variables
	 */
	public boolean isConsistent(int internalVal);
}
