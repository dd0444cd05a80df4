package util.parser;

/**
 * SKELETON (to be completed).
 */
public class PExtensionConstraint extends PConstraint {

	public PRelation getRelation() {
		return null;
	}
}
