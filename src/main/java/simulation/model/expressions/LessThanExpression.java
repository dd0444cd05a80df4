/*
 * Strict less-than test, written lt: built with right side 3, a left value of 2 gives true and a
 * left value of 3 gives false.
 */
package simulation.model.expressions;

/**
 * left < right
 */
public class LessThanExpression extends IntComparisonExpression {

	public LessThanExpression(IntegerExpression left, IntegerExpression right) {
		super(left, right);
	}

	public LessThanExpression(IntegerExpression left, int right) {
		super(left, right);
	}

	@Override
	protected boolean compare(int l, int r) {
		return l < r;
	}

	@Override
	public String getSymbol() {
		return "lt";
	}
}
