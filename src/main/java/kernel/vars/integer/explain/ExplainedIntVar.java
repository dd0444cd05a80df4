package kernel.vars.integer.explain;

import java.util.Collection;

import kernel.vars.integer.IntVar;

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

	public boolean removeValue(int val, int idx, int explIdx);

	public boolean removeValue(int val, int idx, Collection<Explanation> expl);

	public boolean updateInf(int inf, int idx, int explIdx);

	public boolean updateInf(int inf, int idx, Collection<Explanation> expl);

	public boolean updateSup(int sup, int idx, int explIdx);

	public boolean updateSup(int sup, int idx, Collection<Explanation> expl);

	public boolean restrictDomainTo(int val, int idx, int explIdx);

	public boolean removeInterval(int min, int max, int idx, int explIdx);

	public boolean removeInterval(int min, int max, int idx, Collection<Explanation> expl);

	/**
	 * Withdraws the explanations involving the constraint idx: every removed value they justified
	 * comes back, with event 4.
	 */
	public void removeExplanation(int idx);

	/**
	 * Same as removeExplanation(idx), for the value val only
	 */
	public void removeExplanation(int val, int idx);

	/**
	 * Same as removeExplanation(idx), for the values of [min, max] only
	 */
	public void removeExplanationForInterval(int min, int max, int idx);

	/**
	 * @return the explanations of the removal of val, or null
	 */
	public Collection<Explanation> getExplanation(int val);

	/**
	 * @return the explanations of the removed values among vals
	 */
	public Collection<Explanation> getExplanations(IntArray vals);

	/**
	 * @return the explanations of the removed values below the inf
	 */
	public Collection<Explanation> getInfExplanations();

	/**
	 * @return the explanations of the removed values above the sup
	 */
	public Collection<Explanation> getSupExplanations();

	/**
	 * @return the explanations of all the removed values
	 */
	public Collection<Explanation> getDomExplanations();
}
