/*
 * Binary constraint given by an explicit list of value pairs, stored in a CouplesTable sized from
 * the two variables' bounds at construction. Each consistency test counts one constraint check,
 * and propagation drops every value of a variable for which findSupport returns Integer.MIN_VALUE.
 */
package kernel.constraints.integer;

import java.util.Iterator;
import java.util.List;

import kernel.vars.integer.IntDomainIterator;
import kernel.vars.integer.IntExternalVar;
import kernel.vars.integer.IntVariable;

/**
 * This class defines a new binary constraint on integer variable. using a table representation (BitSet) to allow
 * arbitrary value of integer.
 */

public class ExtensionBinConstraint extends SIntBinConstraint {
	public BinRelation relation;

	/**
	 * @param v0
	 * @param v1
	 */
	public ExtensionBinConstraint(final String type, final IntVariable v0, final IntExternalVar v1, final List<int[]> mat) {
		super(v0, v1);
		// Only the type string "feasible pairs" makes the listed pairs allowed; any other type
		// makes them forbidden.
		relation = makeBinaryRelation(v0, v1, mat, type.equals("feasible pairs")); // infeasible pairs type is
																					// defined by the extension relation
		this.type = type;
	}

	public static BinRelation makeBinaryRelation(final IntVariable v0, final IntVariable v1, final List<int[]> mat, final boolean feas) {
		// The domain width comes from the bounds, so inf 2 and sup 5 give 4 values; pair values
		// outside these bounds index outside the table.
		final int n0 = v0.getSup() - v0.getInf() + 1;
		final int n1 = v1.getSup() - v1.getInf() + 1;
		final int inf0 = v0.getInf();
		final int inf1 = v1.getInf();

		final BinRelation relation = new CouplesTable(feas, inf0, inf1, n0, n1);
		final Iterator<int[]> it = mat.iterator();
		while (it.hasNext()) {
			final int[] tuple = it.next();
			// Each tuple must hold exactly two values; otherwise construction fails with an Error.
			if (tuple.length != 2)
				throw new Error("Wrong dimension : " + tuple.length + " for a tuple");
			((CouplesTable) relation).setCouple(tuple[0], tuple[1]);
		}
		return relation;
	}

	@Override
	public String toString() {
		return ("C_" + getIndex() + "[ " + v0.toString() + "@" + type + "@" + v1.toString() + "]  ");
	}

	@Override
	public boolean isConsistent(final int val0, final int val1) {
		incrementNumConstraintChecks(1);
		return relation.isConsistent(val0, val1);
	}

	@Override
	public void propagate() {
		// Each variable is revised in turn, v0 first and then v1.
		awakeOnVar(v0);
		awakeOnVar(v1);
	}

	@Override
	public void awakeOnVar(final IntVariable v) {
		final IntDomainIterator it = v.getDomain().iterator();
		while (it.hasNext()) {
			final int value = it.next();
			final int support = findSupport(value, v);
			if (support == Integer.MIN_VALUE)
				v.removeValue(value, index);
		}
	}

	public int getNumberOfSupport(final int val) {
		return relation.getNumberOfSupports(val);
	}

	public int getNumberOfConflicts(final int val) {
		return relation.getNumberOfConflicts(val);
	}

}
