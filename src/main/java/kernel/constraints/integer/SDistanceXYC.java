package kernel.constraints.integer;

import kernel.vars.integer.IntExternalVar;
import kernel.vars.integer.IntVariable;

/**
 * This class defines a new binary constraint on ordered integer variable. | v0 - v1 | operator cste (cste is implicit
 * constant)the operator is selected Contains an operator field = < : -1, > : 1, = : 0, # : 3
 */

public class SDistanceXYC extends SIntBinConstraint {

	protected final int operator;

	/**
	 * @param v0
	 * @param v1
	 */
	public SDistanceXYC(final IntVariable v0, final IntExternalVar v1, final int cste, final int oper) {
		super(v0, v1, cste);
		operator = oper;
		// Operator codes: -1 is <, 1 is >, 0 is =, and 3 is #, meaning not equal. Any other code
		// fails at construction.
		if (oper != 0 && oper != 1 && oper != -1 && oper != 3)
			throw new Error("operateur inconnu " + oper);
		this.type = "DistanceXYC";
	}

	@Override
	public boolean isConsistent(final int internalVal, final int val2) {
		incrementNumConstraintChecks(1);
		switch (operator) {
		case 1:
			// Example: with cste = 2, values 5 and 2 differ by 3, which satisfies > and # only.
			if (Math.abs(internalVal - val2) > cste)
				return true;
			return false;
		case -1:
			if (Math.abs(internalVal - val2) < cste)
				return true;
			return false;
		case 0:
			if (Math.abs(internalVal - val2) == cste)
				return true;
			return false;
		case 3:
			if (Math.abs(internalVal - val2) != cste)
				return true;
			return false;
		default:
			throw new Error("Unknown opperator ! " + operator + ":" + operatorToString());
		}
	}

	@Override
	public String toString() {
		return ("C_" + getIndex() + ":[ |" + v0.toString() + " - " + "{" + v1.toString() + "} |" + operatorToString() + " " + cste + " ]");
	}

	protected String operatorToString() {
		if (operator == 0)
			return "=";
		if (operator == -1)
			return "<";
		if (operator == 1)
			return ">";
		if (operator == 3)
			return "#";
		return null;
	}

	/**
	 * No pruning happens here; this constraint acts only through isConsistent checks.
	 */
	@Override
	public void propagate() {
		// do nothing

	}

	@Override
	public void awakeOnVar(final IntVariable v) {
		// do nothing
	}

}
