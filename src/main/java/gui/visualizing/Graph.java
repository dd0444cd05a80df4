package gui.visualizing;

import java.util.ArrayList;
import java.util.List;

/**
 * A graph to draw: its vertices and its edges, in insertion order.
 */
public class Graph<V, E> {

	private final List<V> vertices = new ArrayList<V>();
	private final List<E> edges = new ArrayList<E>();

	/** Adds a vertex. */
	public void addVertex(V v) {
		vertices.add(v);
	}

	/** Adds an edge. */
	public void addEdge(E e) {
		edges.add(e);
	}

	/** @return the vertices */
	public List<V> getVertices() {
		return vertices;
	}

	/** @return the edges */
	public List<E> getEdges() {
		return edges;
	}
}
