/*
 * Non-strict greater-or-equal test, written ge: built with right side 3, a left value of 3 gives
 * true and a left value of 2 gives false.
 */
package simulation.model.expressions;

/**
 * left >= right
 */
public class GreaterOrEqualExpression extends IntComparisonExpression {

	public GreaterOrEqualExpression(IntegerExpression left, IntegerExpression right) {
		super(left, right);
	}

	public GreaterOrEqualExpression(IntegerExpression left, int right) {
		super(left, right);
	}

	@Override
	protected boolean compare(int l, int r) {
		return l >= r;
	}

	@Override
	public String getSymbol() {
		return "ge";
	}
}
