package util.parser;

/**
 * A constraint given by a predicate and its effective parameters (variable names of the scope or integers).
 */
public class PIntensionConstraint extends PConstraint {

	private final PPredicate predicate;
	private final String[] parameters;

	/** A constraint named name over scope, referring to predicate with the effective parameters. */
	public PIntensionConstraint(String name, PVariable[] scope, PPredicate predicate, String[] parameters) {
		super(name, scope);
		this.predicate = predicate;
		this.parameters = parameters;
	}

	/** @return the predicate */
	public PPredicate getPredicate() {
		return predicate;
	}

	/** @return the effective parameters, in the order of the predicate's formal ones */
	public String[] getParameters() {
		return parameters;
	}

	/**
	 * @return the predicate's functional expression, without whitespace, where each formal parameter is
	 *         replaced by its effective one: a variable name of the scope or an integer, e.g.
	 *         "ne(abs(sub(X0,X1)),1)"
	 */
	public String getFunctionalExpression() {
		return predicate.getExpression(parameters);
	}
}
