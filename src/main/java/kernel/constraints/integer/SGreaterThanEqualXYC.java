/*
 * Enforces v0 >= v1 + cste on bounds only: v0's lower bound is raised to v1's lower bound plus
 * cste, and v1's upper bound is lowered to v0's upper bound minus cste. The strict variant reuses
 * this with cste + 1.
 */
package kernel.constraints.integer;

import kernel.vars.integer.IntExternalVar;
import kernel.vars.integer.IntVariable;

/**
 * This class defines a new binary constraint on ordered integer variable. v0 >= v1 + cste
 */

public class SGreaterThanEqualXYC extends SIntBinConstraint {

	public SGreaterThanEqualXYC(final IntVariable v0, final IntExternalVar v1) {
		super(v0, v1);
	}

	public SGreaterThanEqualXYC(final IntVariable v0, final IntExternalVar v1, final int cste) {
		super(v0, v1, cste);
	}

	@Override
	public String toString() {
		return (getReference() + ":[ " + v0 + type + v1 + " + " + cste + " ]");
	}

	@Override
	public boolean isConsistent(final int val0, final int val1) {
		incrementNumConstraintChecks(1);
		if (val0 >= val1 + cste)
			return true;
		return false;
	}

	@Override
	public void propagate() {
		incrementNumConstraintChecks(1);
		// With cste 1, v0 in [0,5] and v1 in [2,7], v0's minimum becomes 3 and v1's maximum
		// becomes 4.
		if (v0.getInf() < v1.getInf() + cste)
			v0.updateInf(v1.getInf() + cste, index);
		if (v0.getSup() < v1.getSup() + cste)
			v1.updateSup(v0.getSup() - cste, index);
	}

	@Override
	public void awakeOnVar(final IntVariable v) {
		incrementNumConstraintChecks(1);
		// Only the bound that depends on the changed variable is revisited.
		if (v1.equals(v) && v0.getInf() < v1.getInf() + cste)
			v0.updateInf(v1.getInf() + cste, index);
		if (v0.equals(v) && v0.getSup() < v1.getSup() + cste)
			v1.updateSup(v0.getSup() - cste, index);
	}
}
