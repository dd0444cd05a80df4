/*
 * Keeps x <= y + cste between the internal v0 and the external v1 by bound reasoning: the lower
 * bound of v0 lifts that of v1, and the upper bound of v1 caps that of v0.
 */
package kernel.constraints.integer;

import kernel.vars.integer.IntExternalVar;
import kernel.vars.integer.IntVariable;

public class SLessThanEqualXYC extends SIntBinConstraint{


	public SLessThanEqualXYC(IntVariable x, IntExternalVar y) {
		super(x, y);
		type="<=";
	}

	public SLessThanEqualXYC(IntVariable x, IntExternalVar y,int C) {
		super(x, y,C);
		type="<=";
	}


	@Override
	public String toString() {
		return getReference()+":[ "+v0+type+v1+" + "+cste+" ]";
	}

	@Override
	public boolean isConsistent(int val0,int val1) {
		incrementNumConstraintChecks(1);
		if(val0<=val1+cste)
			return true;
		return false;
	}

	@Override
	public void propagate(){
		incrementNumConstraintChecks(1);

		// With cste 2, x in [5,9] and y in [1,4], y's lower bound becomes 3 and x's upper bound
		// becomes 6.
		if(v0.getInf()>v1.getInf()+cste)
			v1.updateInf(v0.getInf()-cste,index);				

		if(v0.getSup()>v1.getSup()+cste)
			v0.updateSup(v1.getSup()+cste,index);

	}


	@Override
	public void awakeOnVar(IntVariable v) {

		if(v.equals(v0) && v0.getInf()>v1.getInf()+cste){
			v1.updateInf(v0.getInf()-cste,index);
		}

		if(v.equals(v1) && v0.getSup()>v1.getSup()+cste){
			v0.updateSup(v1.getSup()+cste,index);

		}
	}	
}
