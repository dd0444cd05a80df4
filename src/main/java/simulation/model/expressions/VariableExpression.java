package simulation.model.expressions;

import kernel.Variable;

/**
 * A leaf of an expression standing for a variable.
 */
public interface VariableExpression {

	/**
	 * @return the variable this leaf reads
	 */
	public Variable getVariable();

	/**
	 * Makes the expression read val in place of the variable's value.
	 */
	public void setTemporaryValue(int val);

	/**
	 * Makes the expression read the variable's own value again.
	 */
	public void removeTemporaryValue();
}
