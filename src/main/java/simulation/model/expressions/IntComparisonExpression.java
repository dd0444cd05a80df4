package simulation.model.expressions;

import java.util.List;

/**
 * A comparison between two integer expressions.
 */
abstract class IntComparisonExpression extends BooleanExpression {

	protected final IntegerExpression left;
	protected final IntegerExpression right;

	IntComparisonExpression(IntegerExpression left, IntegerExpression right) {
		this.left = left;
		this.right = right;
	}

	IntComparisonExpression(IntegerExpression left, int right) {
		this(left, new IntConstantExpression(right));
	}

	/**
	 * @return true when the value of the left side and that of the right side satisfy the comparison
	 */
	protected abstract boolean compare(int l, int r);

	@Override
	public Boolean evaluate() {
		return compare(left.evaluate(), right.evaluate());
	}

	@Override
	public List<VariableExpression> getVariableExpressions() {
		return IntegerExpression.union(left, right);
	}

	@Override
	public boolean isReady() {
		return left.isReady() && right.isReady();
	}

	@Override
	public String getFunctionalExpression(int fromIndex) {
		return IntegerExpression.functional(getSymbol(), left, right, fromIndex);
	}
}
