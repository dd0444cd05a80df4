/*
 * Enforces v0 = v1 + cste by deleting from each domain the values that have no matching partner in
 * the other. propagate revises both sides, while awakeOnVar revises only the side opposite the
 * variable that changed.
 */
package kernel.constraints.integer;

import kernel.vars.integer.IntDomainIterator;
import kernel.vars.integer.IntExternalVar;
import kernel.vars.integer.IntVariable;

/**
 * This class defines a new binary constraint on ordered integer variable. v0 = v1 + cste
 */

public class SEqualXYC extends SIntBinConstraint {

	public SEqualXYC(final IntVariable v0, final IntExternalVar v1) {
		super(v0, v1);
		this.type = "=";
	}

	public SEqualXYC(final IntVariable v0, final IntExternalVar v1, final int cste) {
		super(v0, v1, cste);
		this.type = "=";
	}

	@Override
	public boolean isConsistent(final int val1, final int val2) {
		incrementNumConstraintChecks(1);
		if (val1 == val2 + cste)
			return true;
		return false;
	}

	@Override
	public void propagate() {
		// v0 is pruned first, so the v1 pass checks against v0's already reduced domain.
		reviseV0();
		reviseV1();
	}

	@Override
	public String toString() {
		return (getReference() + ":[ " + v0.toString() + " = " + v1.toString() + " + " + cste + " ]");
	}

	@Override
	public void awakeOnVar(final IntVariable v) {
		if (v.equals(v0))
			reviseV1();
		else
			reviseV0();
	}

	private void reviseV0() {
		// remove any value removed in v1
		IntDomainIterator it = v0.getDomain().iterator();
		while (it.hasNext()) {
			final int val = it.next();
			// Every value examined counts as one constraint check, whether it is kept or removed.
			incrementNumConstraintChecks(1);
			// With cste 2 and v1 holding {1,3}, v0 keeps 3 and 5 but loses 4, since 2 is not in
			// v1.
			if (!(v1.getDomain().contains(val - cste)))
				v0.removeValue(val, index);
		}
	}

	private void reviseV1() {
		// remove any value removed in v0
		IntDomainIterator it = v1.getDomain().iterator();
		while (it.hasNext()) {
			final int val = it.next();
			incrementNumConstraintChecks(1);
			if (!(v0.getDomain().contains(val + cste)))
				v1.removeValue(val, index);
		}
	}
}
