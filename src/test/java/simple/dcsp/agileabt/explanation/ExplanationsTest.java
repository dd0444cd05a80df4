package simple.dcsp.agileabt.explanation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import kernel.VarIdentifier;
import kernel.com.Message;
import kernel.order.AgentOrdering;

import org.junit.Test;

import util.Instantiation;
import util.IntArray;
import util.VarAssignment;

/**
 * The best order computed from the explanations, and the explanations an order or an assignment
 * makes obsolete.
 */
public class ExplanationsTest {

	/** agents 1..n, agent i with max domain size maxDom[i-1] and degree deg[i-1] */
	private static Explanations explanations(int[] maxDom, int[] deg, int heuristic) {
		HashMap<Integer, Integer> sizes = new HashMap<Integer, Integer>();
		HashMap<Integer, Integer> degrees = new HashMap<Integer, Integer>();
		IntArray ids = new IntArray();
		for (int i = 0; i < maxDom.length; i++) {
			ids.add(i + 1);
			sizes.put(i + 1, maxDom[i]);
			degrees.put(i + 1, deg[i]);
		}
		return new Explanations(ids, sizes, degrees, (short) heuristic);
	}

	/** each agent of agents assigned the value 0 */
	private static Instantiation lhs(int... agents) {
		Instantiation inst = new Instantiation();
		for (int a : agents)
			inst.add(new VarAssignment(new VarIdentifier(a), 0));
		return inst;
	}

	private static IntArray order(int... agents) {
		return new IntArray(agents);
	}

	/** rhs of agents 1..n */
	private static int[] rhs(Explanations e, int n) {
		int[] r = new int[n];
		for (int i = 0; i < n; i++)
			r[i] = e.getRhs(i + 1);
		return r;
	}

	@Test
	public void bestOrderPlacesThePredecessorsOfALowRhsAgentFirst() {
		// roots 1 and 4 tie on rhs 4; agent 3 (rhs 1) waits on 2, which waits on 4: 4, 2, 3 go first
		Explanations e = explanations(new int[] { 4, 5, 5, 4 }, new int[] { 1, 1, 1, 1 }, 5);
		e.setExplanation(2, lhs(4), 4);
		e.setExplanation(3, lhs(2), 1);
		IntArray best = e.getBestOrder();
		assertEquals(order(4, 2, 3, 1), best);
		assertArrayEquals(new double[] { 4, 4, 1, 4 }, e.computeTV(best), 0);
	}

	@Test
	public void bestOrderKeepsPredecessorsFirstWhenLowRhsAgentsTie() {
		// agents 3 and 4 (rhs 1) wait on roots 1 and 2 (rhs 4); 3 wins the tie and needs 1 before it
		Explanations e = explanations(new int[] { 4, 4, 5, 5 }, new int[] { 1, 1, 1, 1 }, 5);
		e.setExplanation(3, lhs(1), 1);
		e.setExplanation(4, lhs(2), 1);
		IntArray best = e.getBestOrder();
		assertEquals(order(1, 3, 2, 4), best);
		e.removeIncompatibleLhsWithOrder(best);
		assertArrayEquals(new int[] { 4, 4, 1, 1 }, rhs(e, 4));
	}

	@Test
	public void topologicalOrderBreaksTiesByTypeAndHeuristic() {
		// roots 1, 2, 3 tie on rhs 3; 4 (rhs 2) waits on 2; degrees 1, 2, 3, 1
		int[] maxDom = { 3, 3, 3, 2 };
		int[] deg = { 1, 2, 3, 1 };
		Explanations e = explanations(maxDom, deg, 5);
		e.setExplanation(4, lhs(2), 2);
		assertEquals(order(1, 2, 4, 3), e.getTopologicalOrder((short) 1)); // lower id
		assertEquals(order(3, 2, 4, 1), e.getTopologicalOrder((short) 2)); // higher degree
		assertEquals(order(2, 4, 1, 3), e.getTopologicalOrder((short) 3)); // more successors
		// heuristic 6 ranks by rhs per degree: 3, 1.5, 1, 2
		Explanations perDegree = explanations(maxDom, deg, 6);
		perDegree.setExplanation(4, lhs(2), 2);
		assertEquals(order(3, 2, 4, 1), perDegree.getTopologicalOrder((short) 1));
		assertArrayEquals(new double[] { 1, 1.5, 2, 3 }, perDegree.computeTV(order(3, 2, 4, 1)), 0);
	}

	@Test
	public void isCyclicReportsTwoAgentsNamingEachOther() {
		Explanations e = explanations(new int[] { 3, 3, 3 }, new int[] { 1, 1, 1 }, 5);
		e.setExplanation(2, lhs(1), 2);
		e.setExplanation(3, lhs(2), 2);
		assertFalse(e.isCyclic());
		e.setExplanation(1, lhs(3, 2), 2);
		assertTrue(e.isCyclic());
	}

	@Test(timeout = 10000)
	public void aCycleOrAnUnknownTypeIsReported() {
		// 1 and 2 wait on each other; 3 is a root
		Explanations e = explanations(new int[] { 3, 3, 3 }, new int[] { 1, 1, 1 }, 5);
		e.setExplanation(1, lhs(2), 2);
		e.setExplanation(2, lhs(1), 2);
		assertThrows(Error.class, () -> e.getTopologicalOrder((short) 1));
		assertThrows(Error.class, () -> e.getBestOrder());
		assertThrows(Error.class, () -> explanations(new int[] { 3 }, new int[] { 1 }, 5).getTopologicalOrder((short) 4));
		// roots 1 and 2 tie; 5 (rhs 1) waits on 3, and 3 and 4 wait on each other
		Explanations behind = explanations(new int[] { 4, 4, 4, 4, 4 }, new int[] { 1, 1, 1, 1, 1 }, 5);
		behind.setExplanation(3, lhs(4), 4);
		behind.setExplanation(4, lhs(3), 4);
		behind.setExplanation(5, lhs(3), 1);
		assertThrows(Error.class, () -> behind.getBestOrder());
	}

	@Test
	public void anOrderPlacingLhsAgentsAfterDropsTheExplanation() {
		// 3 waits on 1, 4 waits on 2; 4's bound was lowered to 3 since
		Explanations e = explanations(new int[] { 5, 5, 5, 5 }, new int[] { 1, 1, 1, 1 }, 5);
		e.setExplanation(3, lhs(1), 2);
		e.setExplanation(4, lhs(2), 1);
		e.updateMaxDomainSize(4, 3);
		assertEquals(4, e.removeIncompatibleLhsWithOrder(order(1, 3, 2, 4)));
		assertArrayEquals(new int[] { 5, 5, 2, 1 }, rhs(e, 4));
		assertEquals(4, e.removeIncompatibleLhsWithOrder(order(1, 3, 4, 2)));
		assertArrayEquals(new int[] { 5, 5, 2, 3 }, rhs(e, 4));
		assertTrue(e.getLhs(4).isEmpty());
		// refresh takes the order of the agent's AgentOrdering
		AgentOrdering ao = new AgentOrdering(null);
		Message msg = new Message("AgentOrdering");
		msg.addContents("order", order(3, 1, 2, 4));
		ao.processOrder(msg);
		e.refresh(ao, 1);
		assertArrayEquals(new int[] { 5, 5, 5, 3 }, rhs(e, 4));
	}

	@Test
	public void anAssignmentContradictingTheLhsDropsTheExplanation() {
		// 2 waits on 1; 3 and 4 wait on 1 and 2 (all at value 0)
		Explanations e = explanations(new int[] { 5, 5, 5, 5 }, new int[] { 1, 1, 1, 1 }, 5);
		e.setExplanation(2, lhs(1), 1);
		e.setExplanation(3, lhs(1, 2), 2);
		e.setExplanation(4, lhs(1, 2), 3);
		Instantiation view = lhs(1);
		view.add(new VarAssignment(new VarIdentifier(2), 7));
		e.removeExplanationsIncompatibleWith(view);
		assertArrayEquals(new int[] { 5, 1, 5, 5 }, rhs(e, 4));
		assertEquals(1, e.remove(new VarAssignment(new VarIdentifier(1), 0)));
		assertArrayEquals(new int[] { 5, 5, 5, 5 }, rhs(e, 4));
	}
}
