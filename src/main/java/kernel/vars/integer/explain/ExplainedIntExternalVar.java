package kernel.vars.integer.explain;

import kernel.AbstractAgent;
import kernel.VarIdentifier;
import kernel.vars.integer.IntExternalVar;
import kernel.vars.integer.IntVar;

import util.VarAssignment;

/**
 * The copy an agent holds of another agent's variable, with explained removals.
 */
public class ExplainedIntExternalVar extends IntExternalVar implements ExplainedIntVar {

	private static final long serialVersionUID = -2541950318338478571L;

	/**
	 * The domain is the original domain of v.
	 */
	public ExplainedIntExternalVar(AbstractAgent owner, IntVar v) {
		super(owner, v);
		this.domain = new ExplainedBitSetIntDomain("D" + name, domain);
	}

	public ExplainedIntExternalVar(AbstractAgent owner, VarAssignment v) {
		super(owner, v);
		this.domain = new ExplainedBitSetIntDomain("D" + name, domain);
	}

	public ExplainedIntExternalVar(AbstractAgent owner, VarIdentifier id, int min, int max) {
		super(owner, id, min, max);
		this.domain = new ExplainedBitSetIntDomain("D" + name, min, max);
	}

	public ExplainedIntExternalVar(AbstractAgent owner, VarIdentifier id, int[] dom) {
		super(owner, id, dom);
		this.domain = new ExplainedBitSetIntDomain("D" + name, dom);
	}

	@Override
	public ExplainedBitSetIntDomain getDomain() {
		return (ExplainedBitSetIntDomain) domain;
	}

	/**
	 * The unexplained mutators record Explanation{idx} when idx >= 0, else the removal is for good.
	 */
	@Override
	public boolean removeValue(int val, int idx) {
		return removeValue(val, idx, idx);
	}

	@Override
	public boolean updateInf(int inf, int idx) {
		return updateInf(inf, idx, idx);
	}

	@Override
	public boolean updateSup(int sup, int idx) {
		return updateSup(sup, idx, idx);
	}

	@Override
	public boolean removeInterval(int min, int max, int idx) {
		return removeInterval(min, max, idx, idx);
	}
}
