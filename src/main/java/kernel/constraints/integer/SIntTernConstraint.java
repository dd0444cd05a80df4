/*
 * Base for ternary integer constraints over v0, v1 and v2 in which exactly one variable is
 * internal and the other two are external. The constructor fixes posInternalVar as the first
 * variable that is not an IntExternalVar, and the index accessors and the one-value check all
 * route through that position. Subclasses supply the three-value test and a cost.
 */
package kernel.constraints.integer;

import kernel.AbstractConstraint;
import kernel.AbstractVar;
import kernel.vars.integer.IntExternalVar;
import kernel.vars.integer.IntVariable;

import simple.SConstraint;

public abstract class SIntTernConstraint extends AbstractConstraint implements SConstraint{

	protected IntVariable v0,v1,v2;
	final int posInternalVar;

	public abstract boolean isConsistent(int val0,int val1,int val2);
	public abstract int getCostOf(int val0,int val1,int val2);

	public SIntTernConstraint(IntVariable x,IntVariable y,IntVariable z){

		v0=x; v1=y; v2=z;

		// Variables are checked in order v0, v1, v2, so when more than one is internal the
		// earliest wins; all three external is rejected with an Error.
		if(!(v0 instanceof IntExternalVar))
			posInternalVar=0;
		else 
			if(!(v1 instanceof IntExternalVar))
				posInternalVar=1;
			else 
				if(!(v2 instanceof IntExternalVar))
					posInternalVar=2;
				else
					throw new Error("One of the variables of the constuctor arguments must an inernal variable");
	}

	@Override
	public AbstractVar getInternalVar(int idx) {
		if(idx!=0)
			throw new Error("second internal variable not allowed for simple model");

		if(posInternalVar==0) return v0;		
		if(posInternalVar==1) return v1;
		return v2;
	}

	@Override
	public int getNbExternalVars() {
		return 2;
	}

	@Override
	public int getNbInternalVars() {
		return 1;
	}

	@Override
	public int getNbVars() {
		return 3;
	}

	/**
	 * this method is useful to check if a current solution is complete or not
	 */
	@Override
	public boolean isCompletlyInstantiated(){
		if(v0.isInstantiated() && v1.isInstantiated() && v2.isInstantiated())
			return true;
		return false;
	}

	@Override
	public boolean isConsistent(int internalVal) {
		// The internal value can only be tested once both other variables hold values; otherwise a
		// check is counted and the value is accepted.
		if(posInternalVar==0 && v1.isInstantiated() && v2.isInstantiated())
			return isConsistent(internalVal,v1.getValue(),v2.getValue());
		else
			if(posInternalVar==1 && v0.isInstantiated() && v2.isInstantiated())
				return isConsistent(v0.getValue(),internalVal,v2.getValue());
			else
				if(posInternalVar==2 && v0.isInstantiated() && v1.isInstantiated())
					return isConsistent(v0.getValue(),v1.getValue(),internalVal);
				else
					incrementNumConstraintChecks(1);
		return true;		
	}

	@Override
	public AbstractVar getExternalVar(int idx) {
		// Returns the two non-internal variables in their own order: for posInternalVar 1, index 0
		// gives v0 and any other index gives v2.
		if(idx==0)
			return posInternalVar==0 ? v1 : v0;
		return posInternalVar==2 ? v1 : v2;
	}

	@Override
	public boolean isSatisfied() {
		if (!isCompletlyInstantiated()){
			incrementNumConstraintChecks(1);
			return true;
		}
		return isConsistent(v0.getValue(), v1.getValue(), v2.getValue());	
	}
}
