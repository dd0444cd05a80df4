package kernel.order;

/**
 * Marks the orderings that give a total order (a chain) of the agents.
 * Implementing it only marks a class.
 */
public interface ChainOrder {

}
