package util.parser;

/**
 * A constraint of an instance: a name and a scope of variables.
 */
public abstract class PConstraint {

	private final String name;
	private final PVariable[] scope;

	/** A constraint named name over scope. */
	protected PConstraint(String name, PVariable[] scope) {
		this.name = name;
		this.scope = scope;
	}

	/** @return the variables of the constraint, in the order of the file */
	public PVariable[] getScope() {
		return scope;
	}

	/** @return the number of variables */
	public int getArity() {
		return scope.length;
	}

	/** @return the name */
	public String getName() {
		return name;
	}
}
