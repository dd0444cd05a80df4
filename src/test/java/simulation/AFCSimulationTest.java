package simulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static simulation.Runs.solve;

import java.util.HashMap;

import kernel.order.AgentOrdering;

import org.junit.Test;

import simple.SimpleAgent;

/**
 * The AFC protocols solve instances end to end, as the simulation screen joins the parser, the
 * problem and the simulator, with every agent ordering (TreeAO among them).
 */
public class AFCSimulationTest {

	/** Success, a solution of every variable, and the statistics of the run */
	static void assertSolved(DisSolverSimulator solver, int nbAgents) {
		assertEquals("Success", solver.getEndState());
		assertEquals(nbAgents, solver.getSolution().size());
		// throws an Error when a constraint is violated
		HashMap<String, Double> stats = solver.getStatistics();
		assertEquals(100.0, stats.get("solvability"), 0);
		assertTrue(stats.get("msg") > 0);
		assertNotNull(stats.get("ncccs"));
	}

	@Test(timeout = 20000)
	public void afcDomDeg() {
		for (String o : AgentOrdering.getOrderTypes())
			assertSolved(solve("queens_4.xml", "AFCDomDeg", o, false), 4);
	}

	@Test(timeout = 20000)
	public void afcMinDom() {
		for (String o : AgentOrdering.getOrderTypes())
			assertSolved(solve("gc_5.xml", "AFCMinDom", o, false), 5);
	}

	@Test(timeout = 20000)
	public void afcEstimatedMinDom() {
		for (String o : AgentOrdering.getOrderTypes())
			assertSolved(solve("complex_3.xml", "AFCEstimated_MinDom", o, false), 5);
	}

	@Test(timeout = 20000)
	public void afcEstimatedDomDeg() {
		for (String o : AgentOrdering.getOrderTypes())
			assertSolved(solve("queens_4.xml", "AFCEstimated_DomDeg", o, false), 4);
	}

	@Test(timeout = 20000)
	public void failure() {
		for (String p : new String[] { "AFCDomDeg", "AFCMinDom", "AFCEstimated_MinDom", "AFCEstimated_DomDeg" }) {
			DisSolverSimulator solver = solve("gc_unsat.xml", p, "LexicoAO", false);
			assertEquals(p, "Failure", solver.getEndState());
			assertEquals(0.0, solver.getStatistics().get("solvability"), 0);
		}
	}

	@Test(timeout = 60000)
	public void slowCommunication() {
		for (String p : new String[] { "AFCDomDeg", "AFCMinDom", "AFCEstimated_MinDom", "AFCEstimated_DomDeg" })
			for (String o : AgentOrdering.getOrderTypes())
				assertSolved(solve("queens_4.xml", p, o, true), 4);
	}

	/**
	 * The check of the returned solution covers intension constraints: a solution spoiled after
	 * the run breaks ne(X1,X2).
	 */
	@Test(timeout = 20000)
	public void spoiledSolutionIsReported() {
		DisSolverSimulator solver = solve("queens_4.xml", "AFCDomDeg", "LexicoAO", false);
		assertNull(solver.isSolution());
		SimpleAgent a1 = (SimpleAgent) solver.getDisProblem().getAgent(1);
		SimpleAgent a2 = (SimpleAgent) solver.getDisProblem().getAgent(2);
		a2.var.instantiate(a1.var.getValue());
		assertNotNull(solver.isSolution());
	}
}
