package util.graph;

import java.util.HashSet;
import java.util.Set;

/**
 * SKELETON (to be completed).
 */
public class Graph<V> {

	public Graph() {
	}

	public void addVertex(V v) {
	}

	public void addEdge(V a, V b) {
	}

	public PriorityTree buildDFS(V root) {
		return null;
	}

	public PriorityTree buildMaxDynDegDFS(V root) {
		return null;
	}

	public int degree(V v) {
		return 0;
	}

	public Set<V> getNeighbors(V v) {
		return new HashSet<V>();
	}

	public static String toMsg(Graph<Integer> g) {
		return "";
	}
}
