package simple.dcsp.agileabt.explanation;

import util.Instantiation;
import util.IntArray;

/**
 * The explanation of an agent: given the assignments in lhs, the domain size of that agent is at
 * most rhs.
 */
public class Explanation {

	private Instantiation lhs;
	private int rhs;

	public Explanation(Instantiation lhs, int rhs) {
		this.lhs = lhs;
		this.rhs = rhs;
	}

	public Instantiation getLhs() {
		return lhs;
	}

	public int getRhs() {
		return rhs;
	}

	public void setRhs(int rhs) {
		this.rhs = rhs;
	}

	/**
	 * @return the agents named in lhs, which must come before the explained agent
	 */
	public IntArray getPredecessors() {
		return getLhs().getAgentIds();
	}

	@Override
	public String toString() {
		return lhs + " -> " + rhs;
	}
}
