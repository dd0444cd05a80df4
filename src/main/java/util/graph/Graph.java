package util.graph;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import util.IntArray;
import util.Tools;

/**
 * An undirected graph (the agents' constraint graph), with the depth-first spanning trees the tree orderings use.
 */
public class Graph<V> {

	/** the neighbours of each vertex, in insertion order */
	private final LinkedHashMap<V, LinkedHashSet<V>> adjacency = new LinkedHashMap<V, LinkedHashSet<V>>();

	public Graph() {
	}

	/**
	 * Adds v, unless it is already a vertex.
	 */
	public void addVertex(V v) {
		if (!adjacency.containsKey(v))
			adjacency.put(v, new LinkedHashSet<V>());
	}

	/**
	 * Adds the undirected edge a-b, and its end vertices when missing; an existing edge is kept once.
	 */
	public void addEdge(V a, V b) {
		addVertex(a);
		addVertex(b);
		adjacency.get(a).add(b);
		adjacency.get(b).add(a);
	}

	/**
	 * @return a depth-first spanning tree from root, children in insertion order; the root costs the
	 *         number of vertices, a child its parent's cost - 1. Each other connected component hangs
	 *         under the root from its first vertex, with cost number of vertices - 2.
	 */
	public PriorityTree buildDFS(V root) {
		return buildTree(root, false);
	}

	/**
	 * @return a depth-first spanning tree from root that always goes on to the unvisited neighbour
	 *         having the most unvisited neighbours (costs and other components as in buildDFS, a
	 *         component starting at the unvisited vertex having the most unvisited neighbours).
	 */
	public PriorityTree buildMaxDynDegDFS(V root) {
		return buildTree(root, true);
	}

	private PriorityTree buildTree(V root, boolean maxDynDeg) {
		int n = adjacency.size();
		HashSet<V> visited = new HashSet<V>();
		HashMap<V, PriorityTree> nodes = new HashMap<V, PriorityTree>();
		HashMap<V, V> parents = new HashMap<V, V>();

		PriorityTree tree = new PriorityTree(id(root), n);
		visited.add(root);
		nodes.put(root, tree);
		V current = root;
		while (current != null) {
			V next = next(adjacency.get(current), visited, maxDynDeg);
			if (next != null) {
				PriorityTree t = new PriorityTree(id(next), nodes.get(current).getCost(id(current)) - 1);
				nodes.get(current).addSubTree(t);
				nodes.put(next, t);
				parents.put(next, current);
				visited.add(next);
				current = next;
			} else {
				current = parents.get(current);
				if (current == null && visited.size() < n) {
					// another connected component: under the root
					current = next(adjacency.keySet(), visited, maxDynDeg);
					PriorityTree t = new PriorityTree(id(current), n - 2);
					tree.addSubTree(t);
					nodes.put(current, t);
					visited.add(current);
				}
			}
		}
		return tree;
	}

	/**
	 * @return the first unvisited candidate, or the one with the most unvisited neighbours; null if none
	 */
	private V next(Set<V> candidates, Set<V> visited, boolean maxDynDeg) {
		V best = null;
		int bestDeg = -1;
		for (V v : candidates) {
			if (visited.contains(v))
				continue;
			if (!maxDynDeg)
				return v;
			int deg = 0;
			for (V w : adjacency.get(v))
				if (!visited.contains(w))
					deg++;
			if (deg > bestDeg) {
				best = v;
				bestDeg = deg;
			}
		}
		return best;
	}

	private static int id(Object v) {
		return (Integer) v;
	}

	/**
	 * @return the number of neighbours of v (0 if v is not a vertex)
	 */
	public int degree(V v) {
		return getNeighbors(v).size();
	}

	/**
	 * @return the neighbours of v (empty if v is not a vertex)
	 */
	public Set<V> getNeighbors(V v) {
		Set<V> neighbors = adjacency.get(v);
		if (neighbors == null)
			return new HashSet<V>();
		return neighbors;
	}

	/**
	 * @return the graph as the text of a map from each vertex to its neighbours, e.g. "{1=[ 2 3 ], 4=[ ]}"
	 */
	public static String toMsg(Graph<Integer> g) {
		HashMap<Integer, IntArray> map = new LinkedHashMap<Integer, IntArray>();
		for (Integer v : g.adjacency.keySet()) {
			IntArray neighbors = new IntArray();
			for (int w : g.adjacency.get(v))
				neighbors.add(w);
			map.put(v, neighbors);
		}
		return map.toString();
	}

	/**
	 * @return the graph written by toMsg
	 */
	public static Graph<Integer> fromMsg(String msg) {
		Graph<Integer> g = new Graph<Integer>();
		HashMap<Integer, IntArray> map = Tools.mapIntegerIntArrayfromString(msg);
		for (int v : map.keySet()) {
			g.addVertex(v);
			for (int w : map.get(v))
				g.addEdge(v, w);
		}
		return g;
	}
}
