/*
 * Equality test between two integer expressions, written eq in functional form. The int
 * constructor turns the right side into a constant.
 */
package simulation.model.expressions;

/**
 * left = right
 */
public class EqualIntExpression extends IntComparisonExpression {

	public EqualIntExpression(IntegerExpression left, IntegerExpression right) {
		super(left, right);
	}

	public EqualIntExpression(IntegerExpression left, int right) {
		super(left, right);
	}

	@Override
	protected boolean compare(int l, int r) {
		return l == r;
	}

	@Override
	public String getSymbol() {
		return "eq";
	}
}
