package simulation.model.expressions;

import kernel.vars.integer.IntVar;

/**
 * Builders of expressions, named after the functional operators of instance predicates (eq, ne,
 * lt, le, gt, ge, add, sub, abs).
 */
public final class ExpressionFactory {

	private ExpressionFactory() {
	}

	public static IntegerExpression constant(int value) {
		return new IntConstantExpression(value);
	}

	/**
	 * Use the returned object for every occurrence of v in one predicate.
	 */
	public static IntVariableExpression variable(IntVar v) {
		return new IntVariableExpression(v);
	}

	public static IntegerExpression plus(IntegerExpression a, IntegerExpression b) {
		return new PlusIntExpression(a, b);
	}

	public static IntegerExpression minus(IntegerExpression a, IntegerExpression b) {
		return new MinusIntExpression(a, b);
	}

	public static IntegerExpression abs(IntegerExpression a) {
		return new AbsIntExpression(a);
	}

	public static BooleanExpression eq(IntegerExpression a, IntegerExpression b) {
		return new EqualIntExpression(a, b);
	}

	public static BooleanExpression neq(IntegerExpression a, IntegerExpression b) {
		return new NotEqualIntExpression(a, b);
	}

	public static BooleanExpression lt(IntegerExpression a, IntegerExpression b) {
		return new LessThanExpression(a, b);
	}

	public static BooleanExpression leq(IntegerExpression a, IntegerExpression b) {
		return new LessOrEqualIntExpression(a, b);
	}

	public static BooleanExpression gt(IntegerExpression a, IntegerExpression b) {
		return new GreateThanExpression(a, b);
	}

	public static BooleanExpression geq(IntegerExpression a, IntegerExpression b) {
		return new GreaterOrEqualExpression(a, b);
	}
}
