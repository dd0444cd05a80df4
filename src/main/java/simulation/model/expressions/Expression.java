package simulation.model.expressions;

import java.util.List;

/**
 * An expression over constants and variables, of values of type T.
 */
public abstract class Expression<T> {

	/**
	 * @return the value with the current (or temporary) values of the variables
	 */
	public abstract T evaluate();

	/**
	 * @return the operator of the expression (or the constant, or the variable name)
	 */
	public abstract String getSymbol();

	/**
	 * @return the variable leaves, each once, from left to right
	 */
	public abstract List<VariableExpression> getVariableExpressions();

	/**
	 * @return true when every variable is instantiated or has a temporary value
	 */
	public abstract boolean isReady();

	/**
	 * @param fromIndex the index of the first variable leaf
	 * @return the expression in functional form, such as ne(X0,X1), the variables named X<i>fromIndex</i>,
	 *         X<i>fromIndex+1</i>...
	 */
	public abstract String getFunctionalExpression(int fromIndex);

	/**
	 * @return the number of variable leaves
	 */
	public int getNbVariableExpression() {
		return getVariableExpressions().size();
	}

	@Override
	public String toString() {
		return getFunctionalExpression(0);
	}
}
