/*
 * Inequality test, written ne: it is false only when both sides evaluate to the same integer, for
 * example 2 and 2.
 */
package simulation.model.expressions;

/**
 * left != right
 */
public class NotEqualIntExpression extends IntComparisonExpression {

	public NotEqualIntExpression(IntegerExpression left, IntegerExpression right) {
		super(left, right);
	}

	public NotEqualIntExpression(IntegerExpression left, int right) {
		super(left, right);
	}

	@Override
	protected boolean compare(int l, int r) {
		return l != r;
	}

	@Override
	public String getSymbol() {
		return "ne";
	}
}
