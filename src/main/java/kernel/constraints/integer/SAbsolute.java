package kernel.constraints.integer;

import kernel.vars.integer.IntDomain;
import kernel.vars.integer.IntDomainIterator;
import kernel.vars.integer.IntExternalVar;
import kernel.vars.integer.IntVariable;

/**
 * This class defines a new binary constraint on ordered integer variable. v0 = | v1 + cste |
 */

public class SAbsolute extends SIntBinConstraint {

	public SAbsolute(final IntVariable v0, final IntExternalVar v1) {
		super(v0, v1);
	}

	public SAbsolute(final IntVariable v0, final IntExternalVar v1, final int cste) {
		super(v0, v1, cste);
	}

	@Override
	public boolean isConsistent(final int val1, final int val2) {
		if (val1 == Math.abs(val2 + cste))
			return true;
		return false;
	}

	@Override
	public void propagate() {
		/* SAbs(v0, v1, cste) : v0 = | v1 + cste | */
		v0.updateInf(0, index);

		// any value in v0 which cannot be associated with
		// any value in v1 is removed
		// v0.value = | v1 + cste | <=> v1 + cste = +/- v0.value
		IntDomain dom0 = v0.getDomain();
		IntDomainIterator it = dom0.iterator();
		while (it.hasNext()) {
			final int val = it.next();
			// Example: with cste = 2, val = 3 is kept if v1 can be 1 or -5.
			if (!v1.canBeInstantiatedTo(val - cste) && !v1.canBeInstantiatedTo(-val - cste))
				v0.removeValue(val, index);
		}

		// any value in v1 which cannot be associated with
		// any value in v0 is removed
		// v0 = +/- (v1.value + cste)
		IntDomain dom1 = v1.getDomain();
		it = dom1.iterator();
		while (it.hasNext()) {
			final int val = it.next();
			// Example: with cste = 2, val = 1 is kept if v0 can be 3 or -3.
			if (!v0.canBeInstantiatedTo(val + cste) && !v0.canBeInstantiatedTo(-val - cste)) {
				v1.removeValue(val, index);
			}
		}
	}

	@Override
	public void awakeOnVar(final IntVariable v) {
		// A change in v1 revises v0 and a change in v0 revises v1. The lower bound of v0 is raised
		// to 0 only on the v1 path.
		if (v1.equals(v)) {
			// any value in v0 which cannot be associated with
			// any value in v1 is removed
			// v0.value = | v1 + cste | <=> v1 + cste = +/- v0.value
			v0.updateInf(0, index);
			IntDomain dom0 = v0.getDomain();
			IntDomainIterator it = dom0.iterator();
			while (it.hasNext()) {
				final int val = it.next();
				if (!v1.canBeInstantiatedTo(val - cste) && !v1.canBeInstantiatedTo(-val - cste))
					v0.removeValue(val, index);
			}

		}
		if (v0.equals(v)) {
			// any value in v1 which cannot be associated with
			// any value in v0 is removed
			// v0 = +/- (v1.value + cste)
			IntDomain dom1 = v1.getDomain();
			IntDomainIterator it = dom1.iterator();
			while (it.hasNext()) {
				final int val = it.next();
				if (!v0.canBeInstantiatedTo(val + cste) && !v0.canBeInstantiatedTo(-val - cste)) {
					v1.removeValue(val, index);
				}
			}
			return;
		}
	}

}
