package simulation.model.expressions;

import java.util.ArrayList;
import java.util.List;

/**
 * An integer-valued expression over constants and variables.
 */
public abstract class IntegerExpression extends Expression<Integer> {

	/**
	 * @return the variable leaves of l then those of r, each once
	 */
	static List<VariableExpression> union(IntegerExpression l, IntegerExpression r) {
		List<VariableExpression> vars = new ArrayList<VariableExpression>(l.getVariableExpressions());
		for (VariableExpression v : r.getVariableExpressions())
			if (!vars.contains(v))
				vars.add(v);
		return vars;
	}

	/**
	 * @return symbol(l,r) in functional form, the variables of l numbered from fromIndex, then those of r
	 */
	static String functional(String symbol, IntegerExpression l, IntegerExpression r, int fromIndex) {
		return symbol + "(" + l.getFunctionalExpression(fromIndex) + ","
				+ r.getFunctionalExpression(fromIndex + l.getNbVariableExpression()) + ")";
	}
}
