/*
 * Addition node, written add: it evaluates both sides on each call, so a=3 and b=4 give 7.
 */
package simulation.model.expressions;

/**
 * left + right
 */
public class PlusIntExpression extends BinaryIntExpression {

	public PlusIntExpression(IntegerExpression left, IntegerExpression right) {
		super(left, right);
	}

	@Override
	public Integer evaluate() {
		return left.evaluate() + right.evaluate();
	}

	@Override
	public String getSymbol() {
		return "add";
	}
}
