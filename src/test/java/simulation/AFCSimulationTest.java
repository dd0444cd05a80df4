package simulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static simulation.Runs.problem;
import static simulation.Runs.solve;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import kernel.com.Message;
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

	/** A stop asked while the agents are still working ends the polling loop. */
	@Test(timeout = 20000)
	public void stopEndsTheRun() throws InterruptedException {
		final AtomicInteger polls = new AtomicInteger();
		final DisSolverSimulator solver = new DisSolverSimulator(problem("queens_4.xml", "AFCDomDeg")) {
			@Override
			public boolean checkEnd() {
				// the agents never report finished
				polls.incrementAndGet();
				return false;
			}
		};
		Thread run = new Thread(solver::solve);
		run.start();
		while (polls.get() == 0)
			Thread.sleep(10);
		solver.stoptRunning();
		run.join(2000);
		assertFalse(run.isAlive());
	}

	/** With message loss on, messages sent within one millisecond are lost each on its own draw. */
	@Test(timeout = 20000)
	public void messagesAreLostIndependently() {
		DisSolverSimulator solver = new DisSolverSimulator(problem("queens_4.xml", "AFCDomDeg"));
		solver.setMailerAsCommunicationInterface();
		solver.evaluateMessageLoss = true;
		solver.msgLossProbability = 0.5;
		int changes = 0;
		boolean last = false;
		for (int i = 0; i < 1000; i++) {
			int lost = solver.getNbLossMsgs();
			Message m = new Message("test");
			m.setReceiverId(1);
			solver.sendMessage(m);
			boolean dropped = solver.getNbLossMsgs() > lost;
			if (dropped != last)
				changes++;
			last = dropped;
		}
		// independent draws change outcome about 500 times; one draw per millisecond, a few times
		assertTrue("" + changes, changes > 300 && changes < 700);
	}
}
