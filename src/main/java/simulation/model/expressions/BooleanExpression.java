package simulation.model.expressions;

import java.util.List;

/**
 * A predicate over constants and variables.
 */
public abstract class BooleanExpression {

	/**
	 * @return the truth value with the current (or temporary) values of the variables
	 */
	public abstract Boolean evaluate();

	/**
	 * @return the operator of the predicate
	 */
	public abstract String getSymbol();

	/**
	 * @return the variable leaves of both sides, each once, from left to right
	 */
	public abstract List<VariableExpression> getVariableExpressions();

	/**
	 * @return true when every variable is instantiated or has a temporary value
	 */
	public abstract boolean isReady();

	/**
	 * @param fromIndex the index of the first variable leaf
	 * @return the predicate in functional form, such as ne(X0,X1)
	 */
	public abstract String getFunctionalExpression(int fromIndex);

	/**
	 * @return the number of variable leaves
	 */
	public abstract int getNbVariableExpression();

	@Override
	public String toString() {
		return getFunctionalExpression(0);
	}
}
