/*
 * Subtraction node, written sub: the right value is taken from the left one, so a=7 and b=2 give
 * 5.
 */
package simulation.model.expressions;

/**
 * left - right
 */
public class MinusIntExpression extends BinaryIntExpression {

	public MinusIntExpression(IntegerExpression left, IntegerExpression right) {
		super(left, right);
	}

	@Override
	public Integer evaluate() {
		return left.evaluate() - right.evaluate();
	}

	@Override
	public String getSymbol() {
		return "sub";
	}
}
