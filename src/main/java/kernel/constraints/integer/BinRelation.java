package kernel.constraints.integer;

/**
 * Represent a binary relation between 2 variables v0 and v1
 */

public interface BinRelation {
	/**
	 * 
	 * @param x
	 * @param y
	 * @return true is the couple (x,y) is in the relation
	 */
	boolean checkCouple(int x, int y);

	/**
	 * 
	 * @param x
	 * @param y
	 * @return true if the couple (x,y) is consistent with the relation
	 */
	boolean isConsistent(int x, int y);

	/**
	 * @param val
	 * @return the number of tuples containing the <code>val</code> ( or the
	 *         number of val's conflict if this relation is defined as
	 *         infeasible)
	 */

	public int getNumberOfSupports(int val);

	/**
	 * @param val
	 * @return the number of val's value for the opposite variable in the
	 *         relation
	 */
	public int getNumberOfConflicts(int val);
}
