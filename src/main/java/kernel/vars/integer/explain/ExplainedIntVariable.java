package kernel.vars.integer.explain;

import java.util.Collection;

import kernel.AbstractAgent;
import kernel.vars.integer.IntVariable;

import util.IntArray;

/**
 * The agent's own variable, with explained removals.
 */
public class ExplainedIntVariable extends IntVariable implements ExplainedIntVar {

	private static final long serialVersionUID = 4259101373720375017L;

	public ExplainedIntVariable(AbstractAgent owner, int[] values) {
		super(owner, values);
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

	public boolean removeValue(int val, int idx, int explIdx) {
		return ExplainedVarOps.removeValue(this, val, idx, ExplainedVarOps.explanation(explIdx));
	}

	public boolean removeValue(int val, int idx, Collection<Explanation> expl) {
		return ExplainedVarOps.removeValue(this, val, idx, expl);
	}

	public boolean updateInf(int inf, int idx, int explIdx) {
		return ExplainedVarOps.updateInf(this, inf, idx, ExplainedVarOps.explanation(explIdx));
	}

	public boolean updateInf(int inf, int idx, Collection<Explanation> expl) {
		return ExplainedVarOps.updateInf(this, inf, idx, expl);
	}

	public boolean updateSup(int sup, int idx, int explIdx) {
		return ExplainedVarOps.updateSup(this, sup, idx, ExplainedVarOps.explanation(explIdx));
	}

	public boolean updateSup(int sup, int idx, Collection<Explanation> expl) {
		return ExplainedVarOps.updateSup(this, sup, idx, expl);
	}

	public boolean restrictDomainTo(int val, int idx, int explIdx) {
		boolean update = updateInf(val, idx, explIdx);
		return updateSup(val, idx, explIdx) || update;
	}

	public boolean removeInterval(int min, int max, int idx, int explIdx) {
		return ExplainedVarOps.removeInterval(this, min, max, idx, ExplainedVarOps.explanation(explIdx));
	}

	public boolean removeInterval(int min, int max, int idx, Collection<Explanation> expl) {
		return ExplainedVarOps.removeInterval(this, min, max, idx, expl);
	}

	public void removeExplanation(int idx) {
		ExplainedVarOps.restored(this, getDomain().removeExplanationForInterval(Integer.MIN_VALUE, Integer.MAX_VALUE, idx));
	}

	public void removeExplanation(int val, int idx) {
		ExplainedVarOps.restored(this, getDomain().removeExplanationForInterval(val, val, idx));
	}

	public void removeExplanationForInterval(int min, int max, int idx) {
		ExplainedVarOps.restored(this, getDomain().removeExplanationForInterval(min, max, idx));
	}

	public Collection<Explanation> getExplanation(int val) {
		return getDomain().getExplanation(val);
	}

	public Collection<Explanation> getExplanations(IntArray vals) {
		return getDomain().getExplanations(vals);
	}

	public Collection<Explanation> getInfExplanations() {
		return getDomain().getInfExplanations();
	}

	public Collection<Explanation> getSupExplanations() {
		return getDomain().getSupExplanations();
	}

	public Collection<Explanation> getDomExplanations() {
		return getDomain().getDomExplanations();
	}
}
