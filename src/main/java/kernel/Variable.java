package kernel;

import kernel.events.VariableEvent;
import kernel.events.VariableEventListener;

import util.IntArray;

/**
 * A variable of an agent: it notifies the constraints listening to its events.
 */
public interface Variable {

	public VariableEvent getEvent();

	public VarIdentifier getVarIdentifier();

	public int getAgentId();

	/**
	 * @return the event codes the constraint of this index listens to on this variable
	 */
	public IntArray getEventsType(int constraintIdx);

	public String getName();

	public AbstractAgent getAgentOwner();

	public void addVariableEventListener(int eventType, VariableEventListener listener);

	public boolean isInstantiated();
}
