/*
 * Keeps x != y + cste between v0 and v1: when either domain shrinks to one value, the value it
 * forbids is removed from the other variable.
 */
package kernel.constraints.integer;

import kernel.vars.integer.IntExternalVar;
import kernel.vars.integer.IntVariable;

public class SNotEqualXYC extends SIntBinConstraint{

	public SNotEqualXYC(IntVariable x, IntExternalVar y) {
		super(x, y);
		type="#";
	}

	public SNotEqualXYC(IntVariable x, IntExternalVar y,int C) {
		super(x, y,C);
		type="#";
	}

	@Override
	public boolean isConsistent(int val1,int val2) {
		incrementNumConstraintChecks(1);
		if(val1!=val2+cste)
			return true;
		return false;
	}

	@Override
	public String toString() {
		return getReference()+":[ "+v0.toString()+" # "+v1.toString()+" + " +cste+" ]";
	}

	@Override
	public void propagate(){
		incrementNumConstraintChecks(1);

		// A one-value domain makes its inf the value; with cste 1, v0 = {4} removes 3 from v1, and
		// v1 = {3} removes 4 from v0.
		if(v0.getDomainSize()==1) 
			v1.removeValue(v0.getInf()-cste,index);

		if(v1.getDomainSize()==1)
			v0.removeValue(v1.getInf()+cste,index);

	}

	@Override
	public void awakeOnVar(IntVariable v) {
		incrementNumConstraintChecks(1);

		if(v0.equals(v) && v0.getDomainSize()==1)
			v1.removeValue(v0.getInf()-cste,index);

		if(v1.equals(v) && v1.getDomainSize()==1)
			v0.removeValue(v1.getInf()+cste,index);

	}
}
