package util.parser;

/**
 * SKELETON (to be completed).
 */
public class PVariable {

	public PAgent getAgent() {
		return null;
	}
}
