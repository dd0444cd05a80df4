/*
 * Strict greater-than test, written gt: built with right side 3, a left value of 4 gives true and
 * a left value of 3 gives false.
 */
package simulation.model.expressions;

/**
 * left > right
 */
public class GreateThanExpression extends IntComparisonExpression {

	public GreateThanExpression(IntegerExpression left, IntegerExpression right) {
		super(left, right);
	}

	public GreateThanExpression(IntegerExpression left, int right) {
		super(left, right);
	}

	@Override
	protected boolean compare(int l, int r) {
		return l > r;
	}

	@Override
	public String getSymbol() {
		return "gt";
	}
}
