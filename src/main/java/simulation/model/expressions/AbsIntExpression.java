/*
 * Wraps one integer expression and returns the absolute value of its result. Variables, readiness
 * and leaf numbering all pass straight through to the wrapped expression.
 */
package simulation.model.expressions;

import java.util.List;

/**
 * |expression|
 */
public class AbsIntExpression extends IntegerExpression {

	protected final IntegerExpression expression;

	public AbsIntExpression(IntegerExpression expression) {
		this.expression = expression;
	}

	public IntegerExpression getExpression() {
		return expression;
	}

	@Override
	public Integer evaluate() {
		return Math.abs(expression.evaluate());
	}

	@Override
	public String getSymbol() {
		return "abs";
	}

	@Override
	public List<VariableExpression> getVariableExpressions() {
		return expression.getVariableExpressions();
	}

	@Override
	public boolean isReady() {
		return expression.isReady();
	}

	@Override
	public String getFunctionalExpression(int fromIndex) {
		// Keeps fromIndex unchanged, since abs adds no leaves of its own: abs over sub(a,b) from
		// index 0 prints abs(sub(X0,X1)).
		return "abs(" + expression.getFunctionalExpression(fromIndex) + ")";
	}
}
