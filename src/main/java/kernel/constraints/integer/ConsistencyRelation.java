package kernel.constraints.integer;

/**
 * Represent a binary relation between 2 variables v0 and v1
 */

public abstract class ConsistencyRelation implements Cloneable {
	protected boolean feasible;

	public boolean isDefinedByFeasability() {
		return feasible;
	}

	/**
	 * Flips only how the stored couples are read: listed couples become either the allowed ones or
	 * the forbidden ones.
	 */
	public void switchToOppositeRelation() {
		feasible = !feasible;
	}

	/**
	 * @return the opposite relation associated to this relation
	 */
	public abstract ConsistencyRelation getOpposite();

	/**
	 * transpose the relation: the roles of the two variables are swapped
	 */
	public abstract void transpose();
}
