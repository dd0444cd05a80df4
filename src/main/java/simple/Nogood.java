package simple;

import java.io.Serializable;

import util.Instantiation;
import util.IntArray;
import util.VarAssignment;

/**
 * A nogood lhs =&gt; rhsVar not in rhsValues: while the assignments of lhs hold, the variable of
 * rhs may take none of the rhs values.
 */
public class Nogood implements Serializable {

	private static final long serialVersionUID = -3471927620953718842L;

	private final Instantiation lhs;
	private final VarAssignment rhs;
	private final IntArray rhsValues = new IntArray();

	/**
	 * @param lhs kept by reference: assignments added to it later extend the nogood
	 * @param rhs the variable and its forbidden value
	 */
	public Nogood(Instantiation lhs, VarAssignment rhs) {
		this.lhs = lhs;
		this.rhs = rhs;
		if (rhs != null)
			rhsValues.add(rhs.getValue());
	}

	/**
	 * @param ng a nogood written as one instantiation: its last (lowest priority) assignment is
	 *            the rhs, the others are the lhs. An empty ng gives an empty nogood.
	 */
	public Nogood(Instantiation ng) {
		this.lhs = ng.cloneUseingSelfComparator();
		this.rhs = ng.isEmpty() ? null : lhs.remove(ng.last());
		if (rhs != null)
			rhsValues.add(rhs.getValue());
	}

	public Instantiation getLhs() {
		return lhs;
	}

	public VarAssignment getRhs() {
		return rhs;
	}

	public IntArray getRhsValues() {
		return rhsValues;
	}

	public int getRhsAgentId() {
		return rhs.getAgentId();
	}

	/**
	 * @return true when the nogood forbids nothing
	 */
	public boolean isEmpty() {
		return rhs == null;
	}

	@Override
	public String toString() {
		return lhs + " => " + (rhs == null ? "[]" : "x" + rhs.getVarIdentifier() + " not in " + rhsValues);
	}
}
