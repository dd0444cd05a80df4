package gui.visualizing;

/**
 * A link between two agents that share at least one constraint.
 */
public class Edge {

	private final Vertex source;
	private final Vertex target;

	/** A link between source and target. */
	public Edge(Vertex source, Vertex target) {
		this.source = source;
		this.target = target;
	}

	/** @return one end (the agent with the smaller id) */
	public Vertex getSource() {
		return source;
	}

	/** @return the other end */
	public Vertex getTarget() {
		return target;
	}

	@Override
	public String toString() {
		return source.getId() + "-" + target.getId();
	}
}
