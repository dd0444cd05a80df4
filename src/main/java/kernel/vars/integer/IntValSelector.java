/*
 * Supplies candidate values; check hasNextValue before asking getNextValue.
 */
package kernel.vars.integer;

public  interface IntValSelector {

	public  int getNextValue();

	public boolean hasNextValue();
}
