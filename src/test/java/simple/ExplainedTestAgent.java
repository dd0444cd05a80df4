package simple;

import java.util.HashSet;

import kernel.vars.integer.IntExternalVar;

import util.IntArray;
import util.VarEventMask;

/**
 * A test-only SingleExplainedVarAgent: no protocol; its propagation listens to the events ABT-DO
 * listens to.
 */
public class ExplainedTestAgent extends SingleExplainedVarAgent {

	public ExplainedTestAgent(int agId, int min, int max) {
		super(agId, "a" + agId, "");
		makeInternalVar(min, max);
		agentView.refresh(new HashSet<IntExternalVar>());
	}

	/** 1 uses FCBinConstraint for pairs, 2 SEAC2001BinConstraint */
	public void setAC(int ac) {
		this.ac = ac;
	}

	/**
	 * Puts the agent last in the order and links its constraints to the events of ABT-DO.
	 */
	public void orderLast(int... higher) {
		IntArray order = new IntArray(higher);
		order.add(agentId);
		agentOrder.setNewOrder(order);
		configurePropagationEngine();
	}

	@Override
	protected void addMsgHandlers() {
	}

	@Override
	public void configurePropagationEngine() {
		eventsConfig.get(VarEventMask.EXTERNAL_VAR_HIGHER_THAN_LOCAL_VAR).add(5);
		eventsConfig.get(VarEventMask.EXTERNAL_VAR_HIGHER_THAN_LOCAL_VAR).add(1);
		eventsConfig.get(VarEventMask.LOCAL_VAR_IS_THE_LAST).add(4);
		constraintHandler.update();
	}

	@Override
	public void initAgentView() {
	}

	@Override
	protected void startDistributedSearch() {
	}
}
