/*
 * Non-strict less-or-equal test, written le: built with right side 3, a left value of 3 gives true
 * and a left value of 4 gives false.
 */
package simulation.model.expressions;

/**
 * left <= right
 */
public class LessOrEqualIntExpression extends IntComparisonExpression {

	public LessOrEqualIntExpression(IntegerExpression left, IntegerExpression right) {
		super(left, right);
	}

	public LessOrEqualIntExpression(IntegerExpression left, int right) {
		super(left, right);
	}

	@Override
	protected boolean compare(int l, int r) {
		return l <= r;
	}

	@Override
	public String getSymbol() {
		return "le";
	}
}
