/*
 * Fixed integer leaf that is always ready, has no variable leaves, and prints as its own value.
 */
package simulation.model.expressions;

import java.util.ArrayList;
import java.util.List;

/**
 * An integer constant.
 */
public class IntConstantExpression extends IntegerExpression {

	protected final int value;

	public IntConstantExpression(int value) {
		this.value = value;
	}

	@Override
	public Integer evaluate() {
		return value;
	}

	@Override
	public String getSymbol() {
		return String.valueOf(value);
	}

	@Override
	public List<VariableExpression> getVariableExpressions() {
		return new ArrayList<VariableExpression>();
	}

	@Override
	public boolean isReady() {
		return true;
	}

	/**
	 * Ignores fromIndex because a constant takes no X number: lt over a and 5 prints lt(X0,5).
	 */
	@Override
	public String getFunctionalExpression(int fromIndex) {
		return String.valueOf(value);
	}
}
