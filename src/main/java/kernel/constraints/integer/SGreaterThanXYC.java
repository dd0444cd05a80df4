package kernel.constraints.integer;

import kernel.vars.integer.IntExternalVar;
import kernel.vars.integer.IntVariable;

/**
 * This class defines a new binary constraint on ordered integer variable. v0 > v1 + cste
 */
public class SGreaterThanXYC extends SGreaterThanEqualXYC {

	public SGreaterThanXYC(IntVariable v0, IntExternalVar v1) {
		super(v0, v1, 1);
	}

	public SGreaterThanXYC(IntVariable v0, IntExternalVar v1, int cste) {
		// Over integers, v0 > v1 + cste equals v0 >= v1 + cste + 1.
		super(v0, v1, cste + 1);
	}
}
