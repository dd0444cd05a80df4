package kernel;

import java.util.Collection;

import kernel.events.VariableEventListener;

import util.Instantiation;

/**
 * A constraint posted in an agent. It listens to the events of its variables.
 */
public interface Constraint extends VariableEventListener {

	/**
	 * @return the position of the constraint in its ConstraintsHandler
	 */
	public int getIndex();

	public void setIndex(int index);

	public void addVarEventSource(VarIdentifier varId);

	public void removeVarEventSource(VarIdentifier varId);

	public int getNbVars();

	public int getNbInternalVars();

	public int getNbExternalVars();

	public AbstractVar getInternalVar(int idx);

	public AbstractVar getExternalVar(int idx);

	public AbstractVar getVar(int idx);

	/**
	 * @return the internal and external variables of the constraint
	 */
	public Collection<AbstractVar> getVars();

	/**
	 * @return the type of the constraint, never null
	 */
	public String getConstraintType();

	/**
	 * @return the assignments of the instantiated external variables
	 */
	public Instantiation toInstantiation();

	public boolean isCompletlyInstantiated();

	public boolean isSatisfied();

	public boolean isConsistent(Variable v, int val);

	/**
	 * Filters the variables from the events they have
	 */
	public void awake();

	public void propagate();

	public void setConstraintListener(ConstraintsHandler handler);

	/**
	 * Called when the constraint is removed: it stops listening to its variables.
	 */
	public void setUnPosted();
}
