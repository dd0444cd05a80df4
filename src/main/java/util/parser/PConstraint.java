package util.parser;

/**
 * SKELETON (to be completed).
 */
public abstract class PConstraint {

	public PVariable[] getScope() {
		return null;
	}

	public String getName() {
		return null;
	}
}
