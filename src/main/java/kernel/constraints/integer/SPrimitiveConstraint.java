package kernel.constraints.integer;

import java.util.List;

import kernel.AbstractConstraint;
import kernel.AbstractVar;
import kernel.ConstraintsHandler;
import kernel.Variable;
import kernel.vars.integer.IntDomainIterator;
import kernel.vars.integer.IntExternalVar;
import kernel.vars.integer.IntVariable;
import kernel.vars.integer.explain.ExplainedIntVar;

import simple.SConstraint;
import simple.SimpleAgent;

import simulation.model.expressions.BooleanExpression;
import simulation.model.expressions.VariableExpression;

import util.IntArray;

/**
 * Constraint defined by a boolean predicate over the owner's variable and external variables.
 */
public class SPrimitiveConstraint extends AbstractConstraint implements SConstraint{

	BooleanExpression predicate; //  (x &le; y + c)	

	protected IntExternalVar[] y; 	
	private VariableExpression xExp = null;

	SimpleAgent owner;


	public SPrimitiveConstraint(SimpleAgent owner, BooleanExpression predicate){
		super();
		this.predicate=predicate;
		this.owner=owner;	
		if(this.owner !=null){

			// The array size assumes exactly one variable belongs to the owner. That one becomes
			// xExp, and the others become external copies in y. Expressions with no variable are
			// skipped. With no owner, y and xExp stay null.
			int i=0;
			List<? extends VariableExpression> vars = predicate.getVariableExpressions();
			this.y = new IntExternalVar[predicate.getNbVariableExpression() - 1];
			for (VariableExpression var : vars) {
				if (var.getVariable() != null) {
					if (owner.getAgentId() != var.getVariable().getAgentId()) {
						this.y[i++] = owner.makeExternalVar((IntVariable) var.getVariable());
					} else {
						this.xExp = var;
					}
				}
			}
		}
	}

	@Override
	public void setConstraintListener(ConstraintsHandler listener) {
		this.constraintHandler=listener;
	}

	/**
	 * With no external variables this returns true.
	 */
	private boolean isAllExternalVarsInstantiated() {
		for (IntExternalVar v : y) {
			if (!v.isInstantiated())
				return false;
		}
		return true;
	}

	@Override
	public boolean isConsistent(int internalVal) {
		incrementNumConstraintChecks(1);
		if(isAllExternalVarsInstantiated()){

			// The internal value is set only for this evaluation and is removed again afterwards,
			// so the variable itself is left unchanged.
			this.xExp.setTemporaryValue(internalVal);
			boolean res=this.predicate.evaluate();
			this.xExp.removeTemporaryValue();
			return res;
		}
		return true;		
	}



	@Override
	public boolean isConsistent(Variable v,int val) {
		throw new Error("TODO");
	}

	@Override
	public AbstractVar getExternalVar(int idx) {
		return y[idx];
	}



	@Override
	public AbstractVar getInternalVar(int i) {		
		//we check if it is simple agent
		if(owner!=null){			
			return this.owner.var;
		}
		return null;
	}


	@Override
	public int getNbExternalVars() {	
		// The external count is derived from the predicate: all of its variables except the
		// owner's one.
		return getNbVars()-1;
	}

	@Override
	public int getNbInternalVars() {
		if(owner!=null)
			return 1;
		else 
			return 0;
	}

	@Override
	public int getNbVars() {	
		return predicate.getNbVariableExpression();
	}

	/**
	 * this method is useful to check if a current solution is complete or not
	 */
	@Override
	public boolean isCompletlyInstantiated(){	
		// owner must be non-null here.
		if(owner.var.isInstantiated()&&this.isAllExternalVarsInstantiated())
			return true;
		return false;
	}

	@Override
	public boolean isSatisfied() {
		// The predicate is evaluated on the current values, with no check that every variable is
		// instantiated.
		return (predicate.evaluate());
	}

	@Override
	public String toString() {
		return this.predicate.getFunctionalExpression(0);
	}

	@Override
	public void propagate() {
		prune(owner.var.getDomain().iterator());
	}

	/**
	 * Forward checking: once every external variable is instantiated (at once when there is none),
	 * the owner's values that make the predicate false are removed, explained by this constraint's
	 * index.
	 */
	private void prune(IntDomainIterator it) {
		if(isAllExternalVarsInstantiated()){
			while(it.hasNext()){
				int val=it.next();
				if(!isConsistent(val))
					((ExplainedIntVar)owner.var).removeValue(val,index,index);
			}
		}
	}

	@Override
	public void awake() {

		// Every registered event type is forwarded.
		for(Variable v:getVars()){	 
			if(varEventSources.contains(v.getVarIdentifier())){		    
				IntArray evtTypes= v.getEventsType(index);
				for(int e:evtTypes){	
					awakeOnVariableEvent(v, e);
				}
			}			
		}
	}


	/**
	 * An external variable instantiated (5) prunes; one freed (1) gives back the values pruned
	 * under this index; the owner's restored values (4) are checked again.
	 */
	@Override
	public void awakeOnVariableEvent(Variable v, int evtType) {
		if(v==owner.var){
			if(evtType==4)
				prune(((ExplainedIntVar)owner.var).getDomain().getRepairIterator());
		}
		else if(evtType==5)
			propagate();
		else if(evtType==1)
			((ExplainedIntVar)owner.var).removeExplanation(index);
	}

	@Override
	public AbstractVar getVar(int i) {	
		return null;
	}

}
