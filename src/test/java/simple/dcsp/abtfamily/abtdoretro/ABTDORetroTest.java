package simple.dcsp.abtfamily.abtdoretro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import kernel.AbstractAgent;
import kernel.com.Message;

import org.junit.Test;

import simulation.DisProblem;
import simulation.DisSolverSimulator;
import simulation.Runs;

/**
 * ABT-DO-Retro runs as the program joins them: each heuristic, a run without solution, and a
 * run where the short nogoods are kept by every agent involved.
 */
public class ABTDORetroTest {

	/**
	 * Solve the instance, with the returned solution checked, and expect this end state.
	 * @param k if above 0, the length bound of the nogoods sent to every agent involved
	 */
	private static void solve(String file, String protocol, String ordering, boolean slow, int k, String endState) {
		DisProblem dp = Runs.problem(file, protocol);
		// the protocol names build masters with K = 0; this is what ABTDORetroMaster(heuristic, K) gives its agents
		if (k > 0)
			for (AbstractAgent agent : dp.getAgents().values())
				((ABTDORetroAgent) agent).K = k;
		DisSolverSimulator solver = Runs.solve(dp, ordering, slow);
		assertEquals(endState, solver.getEndState());
		HashMap<String, Double> statistics = solver.getStatistics();
		assertTrue(statistics.get("msg") > 0);
		assertTrue(statistics.get("ncccs") > 0);
		assertTrue(statistics.containsKey(ABTDORetroAgent.CHANGE_ORDER));
	}

	@Test(timeout = 60000)
	public void minDomain() {
		solve("gc_5.xml", "ABTDORetro_MinDomain", "LexicoAO", false, 0, "Success");
	}

	@Test(timeout = 60000)
	public void afterSecondLast() {
		solve("queens_4.xml", "ABTDORetro_After_Second_Last", "RandomAO", true, 0, "Success");
	}

	@Test(timeout = 60000)
	public void domPosSingle() {
		solve("queens_4.xml", "ABTDORetro_Dom_Pos_Single", "MinDomDegAO", false, 0, "Success");
	}

	@Test(timeout = 60000)
	public void domPosAll() {
		solve("complex_3.xml", "ABTDORetro_Dom_Pos_All", "TreeAO", true, 0, "Success");
	}

	@Test(timeout = 60000)
	public void highest() {
		solve("queens_4.xml", "ABTDORetro_Highest", "LexicoAO", false, 0, "Success");
	}

	@Test(timeout = 60000)
	public void failure() {
		solve("gc_unsat.xml", "ABTDORetro_MinDomain", "MaxDegPlusMinDomAO", true, 0, "Failure");
	}

	@Test(timeout = 60000)
	public void shortNogoodsKeptByAll() {
		solve("queens_4.xml", "ABTDORetro_After_Second_Last", "LexicoAO", true, 3, "Success");
	}

	/** an agent made without K counts the size of its messages as one made with it */
	@Test
	public void agentWithoutKCountsItsMessages() {
		ABTDORetroAgent agent = new ABTDORetroAgent(1, "a1", "", (short) 0);
		Message msg = new Message("adl");
		msg.addContents("link", 12345);
		agent.storeStatisticsFor(msg);
		assertEquals(5, agent.auxiliaryStatistics.get("MaxMsgsSize").value);
	}
}
