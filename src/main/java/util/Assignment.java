package util;

/**
 * A (partial) assignment of variables that can be checked against another one.
 */
public interface Assignment {

	/**
	 * @return true when no variable gets different values in this and a
	 */
	public boolean compatible(Assignment a);
}
