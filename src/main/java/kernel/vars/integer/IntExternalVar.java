package kernel.vars.integer;

import kernel.AbstractAgent;
import kernel.ExternalVar;
import kernel.VarIdentifier;
import kernel.Variable;

import util.VarAssignment;

public class IntExternalVar extends IntVariable implements Variable, ExternalVar {

	/**
	 * The domain is the original domain of v, so values v has already removed are present again
	 * here. The value and time counter come from v's assignment.
	 */
	public IntExternalVar(AbstractAgent owner, IntVar v) {
		this(owner, v.getVarAssignment());
		this.name = v.getName();
		this.domain = v.cloneOriginalDomain();		
	}
	
	/** Builds an external variable
	 * @param owner the agent owning this var
	 * @param varId The ID to build this variable, its owner should be different to the current var owner
	 * @param min the minimum bound of the domain for synchronous search algorithms
	 * @param max the maximum bound of the domain for synchronous search algorithms
	 */
	public IntExternalVar(AbstractAgent owner, VarIdentifier varId, int min, int max) {
		super(owner, min, max);
		// The owner's agent id must differ from the id in varId; otherwise an Error is thrown.
		if (owner.getAgentId() == varId.getAgentId()) {
			throw new Error("External variable must have an agent Id different from its owner Id (owner :" + owner.toString()
					+ " VarIdentifier : " + varId ); 
		}
		this.setVarIdentifier(varId);
		this.name = "x"+varId.toString();
	}
	public IntExternalVar(AbstractAgent owner, VarIdentifier varId, int[] vals) {
		super(owner, vals);
		if (owner.getAgentId() == varId.getAgentId()) {
			throw new Error("External variable must have an agent Id different from its owner Id (owner :" + owner.toString()
					+ " VarIdentifier : " + varId ); 
		}
		
		this.setVarIdentifier(varId);
		this.name = "x"+varId.toString();
	}
	 
	/** create an external variable with a predefined value and counter c
	 * For example to create x = 5 for my agent
	 */
	public IntExternalVar(AbstractAgent owner, VarAssignment varAss) {
		// Builds a one-value domain {0}; the constructor taking an IntVar replaces it with v's
		// original domain.
		this(owner, varAss.getVarIdentifier(), 0, 0);
		this.timeCounter = varAss.getTimeCounter();
		this.currentValue = varAss.getValue();
	}
	/**
	 * Replaces the counter that super.instantiate just incremented with the sender's counter.
	 */
	public void instantiate(VarAssignment v) {
		super.instantiate(v.getValue());
		timeCounter = v.getTimeCounter();
	}
	
}
