package kernel.vars.integer.explain;

import java.util.Collection;

import kernel.vars.integer.IntVar;
import kernel.vars.integer.IntVariable;

import util.IntArray;

/**
 * An integer variable whose removals carry their explanations: the constraint index explIdx, or a
 * collection of explanations. A removal is undone when one of its explanations is withdrawn;
 * a removal with no explanation (null, empty, or explIdx -1) is for good. The idx argument is the
 * index of the calling constraint, which is not notified (-1: none).
 * <p>
 * Events: 1 deinstantiated, 4 values restored, 5 instantiated, 6 sup lowered, 7 inf raised, 8
 * values removed.
 */
public interface ExplainedIntVar extends IntVar {

	public ExplainedBitSetIntDomain getDomain();

	/**
	 * @return this variable: every implementation is an IntVariable
	 */
	private IntVariable self() {
		return (IntVariable) this;
	}

	public default boolean removeValue(int val, int idx, int explIdx) {
		return ExplainedVarOps.removeValue(self(), val, idx, ExplainedVarOps.explanation(explIdx));
	}

	public default boolean removeValue(int val, int idx, Collection<Explanation> expl) {
		return ExplainedVarOps.removeValue(self(), val, idx, expl);
	}

	public default boolean updateInf(int inf, int idx, int explIdx) {
		return ExplainedVarOps.updateInf(self(), inf, idx, ExplainedVarOps.explanation(explIdx));
	}

	public default boolean updateInf(int inf, int idx, Collection<Explanation> expl) {
		return ExplainedVarOps.updateInf(self(), inf, idx, expl);
	}

	public default boolean updateSup(int sup, int idx, int explIdx) {
		return ExplainedVarOps.updateSup(self(), sup, idx, ExplainedVarOps.explanation(explIdx));
	}

	public default boolean updateSup(int sup, int idx, Collection<Explanation> expl) {
		return ExplainedVarOps.updateSup(self(), sup, idx, expl);
	}

	public default boolean restrictDomainTo(int val, int idx, int explIdx) {
		boolean update = updateInf(val, idx, explIdx);
		return updateSup(val, idx, explIdx) || update;
	}

	public default boolean removeInterval(int min, int max, int idx, int explIdx) {
		return ExplainedVarOps.removeInterval(self(), min, max, idx, ExplainedVarOps.explanation(explIdx));
	}

	public default boolean removeInterval(int min, int max, int idx, Collection<Explanation> expl) {
		return ExplainedVarOps.removeInterval(self(), min, max, idx, expl);
	}

	/**
	 * Withdraws the explanations involving the constraint idx: every removed value they justified
	 * comes back, with event 4.
	 */
	public default void removeExplanation(int idx) {
		removeExplanationForInterval(Integer.MIN_VALUE, Integer.MAX_VALUE, idx);
	}

	/**
	 * Same as removeExplanation(idx), for the value val only
	 */
	public default void removeExplanation(int val, int idx) {
		removeExplanationForInterval(val, val, idx);
	}

	/**
	 * Same as removeExplanation(idx), for the values of [min, max] only
	 */
	public default void removeExplanationForInterval(int min, int max, int idx) {
		ExplainedVarOps.restored(self(), getDomain().removeExplanationForInterval(min, max, idx));
	}

	/**
	 * @return the explanations of the removal of val, or null
	 */
	public default Collection<Explanation> getExplanation(int val) {
		return getDomain().getExplanation(val);
	}

	/**
	 * @return the explanations of the removed values among vals
	 */
	public default Collection<Explanation> getExplanations(IntArray vals) {
		return getDomain().getExplanations(vals);
	}

	/**
	 * @return the explanations of the removed values below the inf
	 */
	public default Collection<Explanation> getInfExplanations() {
		return getDomain().getInfExplanations();
	}

	/**
	 * @return the explanations of the removed values above the sup
	 */
	public default Collection<Explanation> getSupExplanations() {
		return getDomain().getSupExplanations();
	}

	/**
	 * @return the explanations of all the removed values
	 */
	public default Collection<Explanation> getDomExplanations() {
		return getDomain().getDomExplanations();
	}
}
