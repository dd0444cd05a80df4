/*
 * A concrete AbstractAgent for tests with one own IntVariable, registered at construction, and
 * external copies that each makeExternalVar overload builds and registers through addVariable. The
 * hooks for handlers, propagation setup, the agent view, logging and search do nothing, so only
 * what a test calls runs.
 */
package kernel;

import java.util.ArrayList;
import java.util.Collection;

import kernel.vars.integer.IntExternalVar;
import kernel.vars.integer.IntVar;
import kernel.vars.integer.IntVariable;

import simulation.metric.Metric;

import util.VarAssignment;

/**
 * A minimal concrete agent for the tests: one own variable and the external copies it makes.
 */
public class TestAgent extends AbstractAgent {

	public IntVariable var;

	public TestAgent(int agId, int min, int max) {
		super(agId, "a" + agId, "");
		// The own variable spans min to max and is registered under its identifier like the
		// external copies.
		var = new IntVariable(this, min, max);
		addVariable(var.getVarIdentifier(), var);
	}

	/** lets tests fill eventsConfig, which is protected */
	public void listen(util.VarEventMask mask, int... events) {
		// Appends each event to the set held for mask; eventsConfig must already hold an entry for
		// mask.
		for (int e : events)
			eventsConfig.get(mask).add(e);
	}

	@Override
	protected void addMsgHandlers() {
	}

	@Override
	public void configurePropagationEngine() {
	}

	@Override
	public Collection<Metric> getAuxiliaryStatistics() {
		return new ArrayList<Metric>();
	}

	@Override
	public int getMaxDomainSize() {
		// Taken from the original domain, so it does not shrink as values are removed.
		return var.getOriginalDomainSize();
	}

	@Override
	public int getNbVars() {
		return 1;
	}

	@Override
	public void initAgentView() {
	}

	@Override
	public void logMyDomain() {
	}

	@Override
	public IntExternalVar makeExternalVar(IntVar v) {
		IntExternalVar x = new IntExternalVar(this, v);
		addVariable(x.getVarIdentifier(), x);
		return x;
	}

	@Override
	public IntExternalVar makeExternalVar(VarAssignment varAssign) {
		IntExternalVar x = new IntExternalVar(this, varAssign);
		addVariable(x.getVarIdentifier(), x);
		return x;
	}

	@Override
	public IntExternalVar makeExternalVar(VarIdentifier varId) {
		// A copy made from an identifier alone spans the single value 0.
		return makeExternalVar(varId, 0, 0);
	}

	@Override
	public IntExternalVar makeExternalVar(VarIdentifier varId, int min, int max) {
		IntExternalVar x = new IntExternalVar(this, varId, min, max);
		addVariable(x.getVarIdentifier(), x);
		return x;
	}

	@Override
	public IntExternalVar makeExternalVar(VarIdentifier varId, int[] vals) {
		IntExternalVar x = new IntExternalVar(this, varId, vals);
		addVariable(x.getVarIdentifier(), x);
		return x;
	}

	@Override
	public String solutionToString() {
		return name + "=" + var.getValue();
	}

	@Override
	protected void startDistributedSearch() throws StopException {
	}
}
