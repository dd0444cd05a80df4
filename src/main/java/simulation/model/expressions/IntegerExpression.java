package simulation.model.expressions;

import java.util.ArrayList;
import java.util.List;

/**
 * An integer-valued expression over constants and variables.
 */
public abstract class IntegerExpression {

	/**
	 * @return the value of the expression with the current (or temporary) values of its variables
	 */
	public abstract Integer evaluate();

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
	 * @return the expression in functional form, the variables named X<i>fromIndex</i>, X<i>fromIndex+1</i>...
	 */
	public abstract String getFunctionalExpression(int fromIndex);

	/**
	 * @return the number of variable leaves
	 */
	public int getNbVariableExpression() {
		return getVariableExpressions().size();
	}

	/**
	 * @return the variable leaves of l then those of r, each once
	 */
	static List<VariableExpression> union(IntegerExpression l, IntegerExpression r) {
		List<VariableExpression> vars = new ArrayList<VariableExpression>(l.getVariableExpressions());
		for (VariableExpression v : r.getVariableExpressions())
			if (!vars.contains(v))
				vars.add(v);
		return vars;
	}

	@Override
	public String toString() {
		return getFunctionalExpression(0);
	}
}
