package util.parser;

/**
 * A domain of an instance: a name and its values, in the order of the file.
 */
public class PDomain {

	private final String name;
	private final int[] values;

	/** A domain named name holding values. */
	public PDomain(String name, int[] values) {
		this.name = name;
		this.values = values;
	}

	/** @return the name of the domain */
	public String getName() {
		return name;
	}

	/** @return the values of the domain */
	public int[] getValues() {
		return values;
	}

	/** @return the number of values */
	public int getNbValues() {
		return values.length;
	}
}
