/*
 * Checks the centralized agent orderings, each of which turns a map from agent id to
 * AgentComplexity (id, domain size, neighbour ids) into an order of all agents. The lexicographic,
 * domain-over-degree, degree-then-domain and random orderings get the same five agents. TreeAO is
 * run with its static heuristic swapped for the test and restored afterwards. The order names are
 * then matched one by one to the classes they build.
 */
package kernel.order;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.TreeSet;

import org.junit.Test;

import util.IntArray;

public class OrderingsTest {

	/**
	 * The neighbours come as space-separated ids, and an empty string gives an agent without
	 * neighbours, as agent 5 and agent 8 are here.
	 */
	private static void put(HashMap<Integer, AgentComplexity> c, int agId, int dom, String neighbors) {
		c.put(agId, new AgentComplexity(agId, dom, IntArray.fromString(neighbors)));
	}

	@Test
	public void chainOrdersFromComplexities() {
		HashMap<Integer, AgentComplexity> c = new HashMap<Integer, AgentComplexity>();
		put(c, 4, 2, "2 3");
		put(c, 1, 3, "2");
		put(c, 5, 1, "");
		put(c, 2, 2, "1 3 4");
		put(c, 3, 1, "2 4");

		assertEquals("[ 1 2 3 4 5 ]", LexicographicAO.buildpriorityTree(c).toString());
		// dom/deg: 1 -> 3, 2 -> 0.67, 3 -> 0.5, 4 -> 1, 5 has no neighbour
		assertEquals("[ 3 2 4 1 5 ]", MinDomDegAO.buildpriorityTree(c).toString());
		// degree 3, then degree 2 with the smaller domain first
		assertEquals("[ 2 3 4 1 5 ]", MaxDegPlusMinDomAO.buildpriorityTree(c).toString());
		IntArray random = RandomAO.buildpriorityTree(c);
		assertEquals(5, random.size());
		// The size of 5 and the equal id set together prove a permutation, since a repeated id
		// would leave the set smaller than the key set.
		assertEquals(c.keySet(), new TreeSet<Integer>(Arrays.asList(random.toArray())));
	}

	@Test
	public void treeOrderByDynamicDegree() {
		// Heuristic is static and shared by every TreeAO, so the finally block puts the old value
		// back for the other tests.
		short old = TreeAO.Heuristic;
		TreeAO.Heuristic = TreeAO.MaxDynDeg;
		try {
			TreeAO ao = new TreeAO();
			put(ao.agentsComplexity, 1, 2, "2 3 4 7");
			put(ao.agentsComplexity, 2, 2, "1");
			put(ao.agentsComplexity, 3, 2, "1 5 6");
			put(ao.agentsComplexity, 4, 2, "1");
			put(ao.agentsComplexity, 5, 2, "3");
			put(ao.agentsComplexity, 6, 2, "3");
			put(ao.agentsComplexity, 7, 2, "1");
			put(ao.agentsComplexity, 8, 2, "");
			// from 1 the walk goes first to 3, the neighbour with unvisited neighbours; the isolated 8
			// hangs under the root
			assertEquals("[ 1 3 5 6 2 4 7 8 ]", ao.buildAgentsOrder().toString());
			assertEquals(1, ao.getParentOf(8));
		} finally {
			TreeAO.Heuristic = old;
		}
	}

	@Test
	public void orderNames() {
		String[] names = AgentOrdering.getOrderTypes();
		Class<?>[] classes = { LexicographicAO.class, RandomAO.class, MinDomDegAO.class, MaxDegPlusMinDomAO.class,
				TreeAO.class };
		// Name i must build class i, so the classes array follows the order of getOrderTypes.
		for (int i = 0; i < names.length; i++)
			assertEquals(classes[i], AgentOrdering.getCentralizedAO(names[i]).getClass());
		assertEquals(LexicographicAO.class, AgentOrdering.getCentralizedAO(null).getClass());
	}
}
