package kernel.vars.integer.explain;

import java.util.BitSet;

/**
 * Why a value was removed: the indices, in the agent's ConstraintsHandler, of the constraints that
 * justify the removal.
 */
public class Explanation {

	protected BitSet constraints = new BitSet();

	/**
	 * @param idx the index of the constraint that justifies the removal
	 */
	public Explanation(int idx) {
		constraints.set(idx);
	}

	public boolean isEmpty() {
		return constraints.isEmpty();
	}

	/**
	 * @return the set bits are the indices of the constraints
	 */
	public BitSet getBitSet() {
		return constraints;
	}

	/**
	 * @return true if the constraint of index idx takes part in this explanation
	 */
	public boolean contains(int idx) {
		return idx >= 0 && constraints.get(idx);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Explanation && constraints.equals(((Explanation) o).constraints);
	}

	@Override
	public int hashCode() {
		return constraints.hashCode();
	}

	@Override
	public String toString() {
		return "E" + constraints;
	}
}
