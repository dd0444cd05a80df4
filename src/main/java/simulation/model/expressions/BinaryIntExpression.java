/*
 * Base of add and sub: holds both operands, takes its leaves as their union, and is ready only
 * when both sides are ready.
 */
package simulation.model.expressions;

import java.util.List;

/**
 * An integer operator applied to two integer expressions.
 */
abstract class BinaryIntExpression extends IntegerExpression {

	protected final IntegerExpression left;
	protected final IntegerExpression right;

	BinaryIntExpression(IntegerExpression left, IntegerExpression right) {
		this.left = left;
		this.right = right;
	}

	public IntegerExpression getLeft() {
		return left;
	}

	public IntegerExpression getRight() {
		return right;
	}

	@Override
	public List<VariableExpression> getVariableExpressions() {
		return union(left, right);
	}

	@Override
	public boolean isReady() {
		return left.isReady() && right.isReady();
	}

	@Override
	public String getFunctionalExpression(int fromIndex) {
		// The right side's leaves are numbered after the left side's count, so add(a,b) from index
		// 2 prints add(X2,X3).
		return functional(getSymbol(), left, right, fromIndex);
	}
}
