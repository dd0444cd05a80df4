package util.parser;

/**
 * SKELETON (to be completed).
 */
public class PRelation {

	public int[][] getTuples() {
		return null;
	}
}
