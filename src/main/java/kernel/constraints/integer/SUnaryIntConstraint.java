/*
 * Unary check on one internal variable x, chosen by the type string: =, #, < or > against the
 * constant C, or VALUES_COSTS, where only values whose entry in the cost table is zero are
 * allowed. propagate filters the domain of x by that check, while the events reaching awake go to
 * a handler that does nothing.
 */
package kernel.constraints.integer;

import java.util.Hashtable;

import kernel.AbstractConstraint;
import kernel.AbstractVar;
import kernel.Variable;
import kernel.vars.integer.IntDomainIterator;
import kernel.vars.integer.IntVariable;

import simple.SConstraint;

import util.IntArray;

/**
 * Primitive constraints of the type : x>C, x=C, x<C, x#C, 
 *
 */
public class SUnaryIntConstraint extends AbstractConstraint implements SConstraint{

	static final String VALUES_COSTS="VALUES_COSTS";	
	IntVariable x;
	int C=0;
	Hashtable<Integer, Integer> costs = null;

	public SUnaryIntConstraint(String kind,IntVariable x,int C){
		this.x=x;
		this.type=kind;
		this.C=C;
		// VALUES_COSTS needs the cost table, which only the other constructor sets.
		if(this.type.equals(VALUES_COSTS))
			throw new Error("Constuctor not compatile with type : "+VALUES_COSTS);
	}

	public SUnaryIntConstraint(IntVariable x,Hashtable<Integer, Integer> costs){
		this.x=x;
		this.costs=costs;
		this.type=VALUES_COSTS;		
	}


	@Override
	public boolean isSatisfied(){

		// Before x has a value, the constraint counts a check and reports itself satisfied.
		if(!this.isCompletlyInstantiated()){
			incrementNumConstraintChecks(1);
			return true;
		}
		int xval=x.getValue();		
		return isConsistent(xval);
	}

	@Override
	public boolean isConsistent(int xval){
		incrementNumConstraintChecks(1);

		if(this.type.equals("=")){
			if(xval==C)
				return true;
			return false;
		}
		if(this.type.equals("#")){
			if(xval!=C)
				return true;
			return false;
		}
		if(this.type.equals("<")){
			if(xval<C)
				return true;
			return false;
		}
		if(this.type.equals(">")){
			if(xval>C)
				return true;
			return false;
		}
		if(this.type.equals(VALUES_COSTS)){
			if(costs.get(xval)==0)
				return true;
			return false;
		}
		// A type string matching none of the cases accepts every value.
		return true;
	}


	@Override
	public void propagate(){
		int val;
		IntDomainIterator it=x.getDomain().iterator();
		// Every value of x that fails the check is removed under this constraint's index; with
		// type < and C 3, the domain {1..5} keeps only 1 and 2.
		while(it.hasNext()){
			val=it.next();
			if(!isConsistent(val))
				x.removeValue(val,index);
		}
	}

	@Override
	public void awake(){
		if(varEventSources.contains(x.getVarIdentifier())){		    
			IntArray evtTypes= x.getEventsType(index);
			for(int e:evtTypes){	
				// Every event type registered for x is handed on, but awakeOnVariableEvent is
				// empty, so waking changes no domain.
				awakeOnVariableEvent(x, e);
			}
		}
	}

	public void setActiveOnInternalVars(){}

	public void setPassiveOnInternalVars(){}

	public void setActiveOnExternalVars(){}

	public void setPassiveOnExternalVars(){}

	@Override
	public boolean isCompletlyInstantiated() {
		return x.isInstantiated();
	}

	@Override
	public IntVariable getInternalVar(int idx) {
		if(idx!=0)
			throw new Error("index : "+idx+" must be equals to zero");
		return x;
	}

	@Override
	public int getNbExternalVars() {		
		return 0;
	}

	@Override
	public int getNbInternalVars() {
		return 1;
	}

	@Override
	public int getNbVars() {
		return 1;
	}

	@Override
	public String toString() {
		return x.toString()+type+C;
	}

	@Override
	public AbstractVar getExternalVar(int indx) {	
		throw new UnsupportedOperationException();
	}

	@Override
	public void awakeOnVariableEvent(Variable v, int evtType) {
	}

	@Override
	public boolean isConsistent(Variable v, int val) {
		// Only x can be asked about; any other variable raises an Error.
		if( v.equals(x))
			return isConsistent(val);
		else throw new Error("The given var "+v+" is different from " +x);
	}

	@Override
	public AbstractVar getVar(int i) {
		assert i==0;
		return x;
	}


}
