/*
 * Marker interface with no members; TreeAO implements it.
 */
package kernel.order;

public interface TreeOrder {

}
