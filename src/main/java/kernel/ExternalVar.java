package kernel;

/**
 * Marks the copy an agent holds of a variable owned by another agent.
 */
public interface ExternalVar {
}
