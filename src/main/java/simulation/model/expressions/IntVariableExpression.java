package simulation.model.expressions;

import java.util.ArrayList;
import java.util.List;

import kernel.vars.integer.IntVar;

/**
 * An integer variable. While a temporary value is set, the expression reads it in place of the
 * variable's value. A variable occurring several times in a predicate should be one object, so
 * that a temporary value reaches every occurrence.
 */
public class IntVariableExpression extends IntegerExpression implements VariableExpression {

	protected final IntVar var;
	private boolean hasTemporaryValue = false;
	private int temporaryValue;

	public IntVariableExpression(IntVar var) {
		this.var = var;
	}

	@Override
	public IntVar getVariable() {
		return var;
	}

	@Override
	public void setTemporaryValue(int val) {
		temporaryValue = val;
		hasTemporaryValue = true;
	}

	@Override
	public void removeTemporaryValue() {
		hasTemporaryValue = false;
	}

	@Override
	public Integer evaluate() {
		return hasTemporaryValue ? temporaryValue : var.getValue();
	}

	@Override
	public String getSymbol() {
		return var.getName();
	}

	@Override
	public List<VariableExpression> getVariableExpressions() {
		List<VariableExpression> l = new ArrayList<VariableExpression>();
		l.add(this);
		return l;
	}

	@Override
	public boolean isReady() {
		return hasTemporaryValue || var.isInstantiated();
	}

	@Override
	public String getFunctionalExpression(int fromIndex) {
		return "X" + fromIndex;
	}
}
