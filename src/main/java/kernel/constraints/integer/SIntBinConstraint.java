package kernel.constraints.integer;

import kernel.AbstractConstraint;
import kernel.AbstractVar;
import kernel.Variable;
import kernel.vars.integer.IntDomainIterator;
import kernel.vars.integer.IntExternalVar;
import kernel.vars.integer.IntVar;
import kernel.vars.integer.IntVariable;

import simple.SConstraint;

import util.IntArray;

/**
 * the concept of arity is applied restricted only on external variables i.e. if we take
 * the example of the constraint x<=y, in the directed model it is represented as x<=y+C 
 * where the internal variable is x and the external one is y,
 * so the arity of this constraint must be equal to one.
 */
public abstract class SIntBinConstraint extends AbstractConstraint implements SConstraint {

	protected IntVariable v0, v1 ;
	/**
	 * The two-argument constructor leaves the offset at 0, so the relation is read with no
	 * constant term.
	 */
	protected int cste=0;
	public SIntBinConstraint(IntVariable x, IntExternalVar y ) {		
		v0=x; v1=y;			
	}

	public SIntBinConstraint(IntVariable x, IntExternalVar y,int C) {		
		this(x,y); cste=C;		
	}

	/**
	 * 
	 * @param val0
	 * @param val1
	 * @return true if  x = val0, y= val1 is consitent with the constraint
	 */
	public abstract boolean isConsistent(int val0, int val1) ;

	@Override
	public boolean isConsistent(Variable v,int val) {		
		// if we instantiate v to val, check it against the other variable's single value
		if(v.equals(v0) && v1.isInstantiated())
			return isConsistent(val,v1.getValue());			
		// if v0 is already instantiated
		if(v.equals(v1) && v0.isInstantiated())
			return isConsistent(v0.getValue(),val);				
		// Reached when the other variable is not yet instantiated, or v is neither v0 nor v1.
		// There is no single value to test against, so the check is counted and the value is
		// accepted.
		incrementNumConstraintChecks(1);
		return true;		
	}

	@Override
	public int getNbVars() {		
		return 2;
	}

	@Override
	public IntVariable getInternalVar(int idx) {
		if(idx!=0)
			throw new Error("index must equal to zero idx:"+idx);

		// The constructors take an IntExternalVar for y, so v1 is normally the external side. The
		// instanceof test picks which of the two is internal.
		if(v1 instanceof IntExternalVar) return v0;// the internal variable is v0
		return v1; // in other case the internal variable is v1
	}

	@Override
	public int getNbInternalVars() {		
		return 1;
	}

	@Override
	public int getNbExternalVars() {		
		return 1;
	}

	@Override
	public AbstractVar getExternalVar(int idx) {
		if(idx!=0)
			throw new Error("index must equal to zero idx:"+idx);

		if(v1 instanceof IntExternalVar) return v1; // the external variable is v1
		return v0; // the external variable is v0
	}

	@Override
	public boolean isConsistent(int internalVal) {
		// While the external variable is uninstantiated there is nothing to compare, so any
		// internal value is accepted.
		IntExternalVar exter=(IntExternalVar)this.getExternalVar(0);
		if(exter.isInstantiated())
			return isConsistent(internalVal,exter.getValue());
		return true;
	}

	/**
	 * return a support of value v assigned to v1 for v0,
	 * in other words :
	 * return the first values of v0 in variable v
	 * such that if we assign v1 to v it is satisfied 
	 */
	public int findSupport(int val,IntVar v){			
		// When v is v0, val is a candidate for v1, so the arguments to isConsistent must be
		// swapped.
		boolean transpose= false;
		if(v.equals(v0))transpose = true;				

		IntDomainIterator it= v.getDomain().iterator();
		int val2;
		while(it.hasNext()){
			val2=it.next();
			if(transpose){
				if(isConsistent(val2,val))return val2;
			}
			else 
				if(isConsistent(val,val2))return val2;
		}

		// Integer.MIN_VALUE means no support was found. This only works if that value never
		// appears in a domain.
		return Integer.MIN_VALUE;
	}

	@Override
	/**
	 * this method should be verified only if v0 and v1 are instantiated
	 */
	public boolean isSatisfied() {
		// A partial assignment always counts as satisfied, and only a full pair is tested.
		if(this.isCompletlyInstantiated())
			return isConsistent(v0.getValue(), v1.getValue());

		return true;
	}	

	@Override
	public boolean isCompletlyInstantiated() {
		if(v0.isInstantiated()&& v1.isInstantiated())
			return true;
		return false;

	}

	/**
	 * When using GAC algorithm for propagation
	 */
	@Override
	public void awakeOnVariableEvent(Variable v, int evtType) {	

		// event type 5: a variable has been instantiated
		if(evtType==5){

			int val1, val0;

			// After v0 is fixed, every value of v1 that is incompatible with it is removed. The
			// else branch does the same for v0 once v1 is fixed.
			if(v.equals(v0)){

				IntDomainIterator it= v1.getDomain().iterator();
				while(it.hasNext()){
					val1=it.next();
					if(!this.isConsistent(v0.getValue(), val1))
						v1.removeValue(val1,index);
				}

			}
			else {

				IntDomainIterator it= v0.getDomain().iterator();
				while(it.hasNext()){
					val0=it.next();
					if(!this.isConsistent(val0, v1.getValue()))
						v0.removeValue(val0,index);				
				}					
			}
		}
	}

	@Override
	public AbstractVar getVar(int i) {
		if(i==0)
			return v0;
		else
			return v1;
	}

	@Override
	public void awake() {

		// Only variables registered as event sources are handled. Instantiation (5) prunes by
		// value, and a bound change (8) hands the changed variable to awakeOnVar.
		if(varEventSources.contains(v0.getVarIdentifier())){

			IntArray eventTypes= v0.getEventsType(index);

			if(eventTypes.contains(5) && v0.isInstantiated())
				awakeOnVariableEvent(v0,5);

			// event type 8 triggers bound propagation on the other variable
			if(eventTypes.contains(8))
				awakeOnVar(v0);			
		}

		if(varEventSources.contains(v1.getVarIdentifier())){

			IntArray eventTypes= v1.getEventsType(index);

			if(eventTypes.contains(5) && v1.isInstantiated())
				awakeOnVariableEvent(v1,5);

			if(eventTypes.contains(8))
				awakeOnVar(v1);			

		}
	}

	/**
	 * Subclass hook for bound propagation. The argument is the variable whose bounds changed.
	 */
	public abstract void awakeOnVar(IntVariable v); 
}
