package simulation.model.expressions;

/**
 * A predicate over constants and variables.
 */
public abstract class BooleanExpression extends Expression<Boolean> {
}
