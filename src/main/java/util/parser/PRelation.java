package util.parser;

/**
 * A relation of an instance: its tuples are the allowed ones ("supports") or the forbidden ones ("conflicts").
 */
public class PRelation {

	private final String name;
	private final int arity;
	private final String semantics;
	private final int[][] tuples;

	/** A relation named name of the given arity, semantics and tuples. */
	public PRelation(String name, int arity, String semantics, int[][] tuples) {
		this.name = name;
		this.arity = arity;
		this.semantics = semantics;
		this.tuples = tuples;
	}

	/** @return the name of the relation */
	public String getName() {
		return name;
	}

	/** @return the number of values in each tuple */
	public int getArity() {
		return arity;
	}

	/** @return "supports" or "conflicts" */
	public String getSemantics() {
		return semantics;
	}

	/** @return the tuples, each one value per position of the scope */
	public int[][] getTuples() {
		return tuples;
	}
}
