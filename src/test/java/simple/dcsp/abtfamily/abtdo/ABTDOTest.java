package simple.dcsp.abtfamily.abtdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static simulation.Runs.problem;
import static simulation.Runs.solve;

import java.util.HashMap;

import kernel.order.AgentOrdering;

import org.junit.Test;

import simulation.DisSolverSimulator;

import util.VarAssignment;

/**
 * ABT-DO runs, as the program joins them: each heuristic on a solvable instance, under various
 * orderings and communications, and runs on an instance without solution.
 */
public class ABTDOTest {

	/** Success with a value for each agent; getStatistics throws on a violated constraint */
	private static void assertSolved(DisSolverSimulator solver, int nbAgents) {
		assertEquals("Success", solver.getEndState());
		assertEquals(nbAgents, solver.getSolution().size());
		for (VarAssignment ass : solver.getSolution())
			assertNotEquals(Integer.MIN_VALUE, ass.getValue());
		HashMap<String, Double> statistics = solver.getStatistics();
		assertEquals(100.0, statistics.get("solvability"), 0);
		assertTrue(statistics.get("msg") > 0);
		assertTrue(statistics.get("ok") > 0);
		assertTrue(statistics.get("ncccs") > 0);
	}

	@Test(timeout = 30000)
	public void nogoodTriggered() {
		assertSolved(solve("queens_4.xml", "ABTDO_Nogood_triggered", "LexicoAO", false), 4);
	}

	@Test(timeout = 30000)
	public void minDom() {
		assertSolved(solve("gc_5.xml", "ABTDO_MinDom", "MinDomDegAO", true), 5);
	}

	/**
	 * Agent 4's only neighbor, 5, comes after it in the first order, so 4 reports to the master.
	 * When agent 3 then puts 5 before 4, 4 stops reporting to the master, which leaves its last
	 * report out only once the reports of 3, 2 and 1 bring it that order. The delays make this
	 * happen in about half of the runs.
	 */
	@Test(timeout = 30000)
	public void rootLeftBehindAReorder() {
		for (int i = 0; i < 8; i++)
			assertSolved(solve("gc_path.xml", "ABTDO_MinDom", "LexicoAO", true), 5);
	}

	@Test(timeout = 30000)
	public void random() {
		assertSolved(solve("queens_4.xml", "ABTDO_Random", "RandomAO", true), 4);
	}

	@Test(timeout = 30000)
	public void minDomSingle() {
		assertSolved(solve("queens_4.xml", "ABTDO_MinDom_Single", "MaxDegPlusMinDomAO", false), 4);
	}

	@Test(timeout = 30000)
	public void randomSingle() {
		assertSolved(solve("gc_5.xml", "ABTDO_Random_Single", "TreeAO", true), 5);
	}

	@Test(timeout = 30000)
	public void failure() {
		String[] protocols = { "ABTDO_Nogood_triggered", "ABTDO_MinDom", "ABTDO_Random", "ABTDO_MinDom_Single",
				"ABTDO_Random_Single" };
		String[] orderings = AgentOrdering.getOrderTypes();
		for (int i = 0; i < protocols.length; i++) {
			DisSolverSimulator solver = solve("gc_unsat.xml", protocols[i], orderings[i], i % 2 == 1);
			assertEquals(protocols[i], "Failure", solver.getEndState());
			// the agents' order is read from the master's termination detector
			assertEquals(3, solver.getSolution().size());
			HashMap<String, Double> statistics = solver.getStatistics();
			assertEquals(0.0, statistics.get("solvability"), 0);
			assertTrue(statistics.get("ngd") > 0);
		}
	}

	/**
	 * Agent 1's only neighbor, 5, comes after all the others, so 1's report to the master holds 5's
	 * view of agents 2 to 4. The master must also wait for the report of 2, or it takes that view
	 * for a solution, while agents 2 to 5, all linked, cannot have three colors.
	 */
	@Test(timeout = 30000)
	public void failureUnderTwoRoots() {
		for (int i = 0; i < 3; i++)
			assertEquals("Failure", solve(problem("gc_k4.xml", "ABTDO_MinDom"), "LexicoAO", 10).getEndState());
	}
}
