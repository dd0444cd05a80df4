package util.parser;

/**
 * A constraint given by a relation: the tuples list values in the order of the scope.
 */
public class PExtensionConstraint extends PConstraint {

	private final PRelation relation;

	/** A constraint named name over scope, referring to relation. */
	public PExtensionConstraint(String name, PVariable[] scope, PRelation relation) {
		super(name, scope);
		this.relation = relation;
	}

	/** @return the relation */
	public PRelation getRelation() {
		return relation;
	}
}
