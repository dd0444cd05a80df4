/*
 * The agent's own integer variable: each constructor lets IntVariable build the variable, then
 * swaps in an ExplainedBitSetIntDomain over the same values, and the two-argument mutators route
 * through the ExplainedIntVar defaults so that every removal is recorded with its explanation.
 */
package kernel.vars.integer.explain;

import kernel.AbstractAgent;
import kernel.vars.integer.IntVariable;

/**
 * The agent's own variable, with explained removals.
 */
public class ExplainedIntVariable extends IntVariable implements ExplainedIntVar {

	private static final long serialVersionUID = 4259101373720375017L;

	public ExplainedIntVariable(AbstractAgent owner, int[] values) {
		super(owner, values);
		// Replacing the domain built by super is what makes the cast in getDomain succeed.
		this.domain = new ExplainedBitSetIntDomain("D" + owner.name, values);
	}

	public ExplainedIntVariable(AbstractAgent owner, int min, int max) {
		super(owner, min, max);
		this.domain = new ExplainedBitSetIntDomain("D" + owner.name, min, max);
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
		// Here idx also serves as explIdx: removeValue(3, 2) records Explanation{2} for 3, and
		// removeExplanation(2) later gives 3 back, with event 4.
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
