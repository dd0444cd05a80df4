/*
 * Forward cursor over int values; call hasNext before each next.
 */
package kernel.vars.integer;

public interface IntDomainIterator {
	
	public boolean hasNext();
	
	public int next();
	
}
