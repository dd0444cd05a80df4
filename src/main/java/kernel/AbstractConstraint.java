package kernel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import kernel.vars.integer.IntVar;

import util.Instantiation;

/**
 * Base class of the constraints: index in the agent's ConstraintsHandler, type, and the
 * variables it currently listens to.
 */
public abstract class AbstractConstraint implements Constraint {

	/** position in the ConstraintsHandler; kept when the constraint is unposted */
	protected int index = -1;
	protected String type = "";
	protected ConstraintsHandler constraintHandler;
	/** the variables that currently send events to this constraint */
	protected Set<VarIdentifier> varEventSources = new HashSet<VarIdentifier>();

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getConstraintType() {
		return type;
	}

	public String getReference() {
		return "C_" + index;
	}

	public void setConstraintListener(ConstraintsHandler handler) {
		constraintHandler = handler;
	}

	public void addVarEventSource(VarIdentifier varId) {
		varEventSources.add(varId);
	}

	public void removeVarEventSource(VarIdentifier varId) {
		varEventSources.remove(varId);
	}

	/**
	 * Counts constraint checks for the owning agent; a constraint with no agent counts nothing.
	 */
	protected void incrementNumConstraintChecks(int n) {
		if (constraintHandler != null && constraintHandler.myAgent != null)
			constraintHandler.myAgent.incrementNumConstraintChecks(n);
	}

	public Collection<AbstractVar> getVars() {
		ArrayList<AbstractVar> vars = new ArrayList<AbstractVar>();
		for (int i = 0; i < getNbInternalVars(); i++)
			vars.add(getInternalVar(i));
		for (int i = 0; i < getNbExternalVars(); i++)
			vars.add(getExternalVar(i));
		return vars;
	}

	public Instantiation toInstantiation() {
		Instantiation inst = new Instantiation(constraintHandler.myAgent.agentOrder);
		for (int i = 0; i < getNbExternalVars(); i++) {
			IntVar v = (IntVar) getExternalVar(i);
			if (v.isInstantiated())
				inst.add(v.getVarAssignment());
		}
		return inst;
	}

	public void setUnPosted() {
		for (AbstractVar v : getVars())
			v.removeVariableEventListener(this);
	}
}
