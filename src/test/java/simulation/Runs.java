package simulation;

import java.io.File;

import kernel.order.AgentOrdering;

import benchmark.Solvable;

/**
 * Runs a sample instance with a protocol, an agent ordering and a communication, as the simulation
 * screen joins the parser, the problem and the simulator.
 */
public class Runs {

	/** @return the problem of the sample file (in samples/), with the protocol's agents */
	public static DisProblem problem(String sample, String protocol) {
		return new DisProblem(Solvable.parse(new File("samples/" + sample)), protocol);
	}

	/**
	 * Solves the problem with the ordering, over slow communication (delays 0 to 100) or fast, with
	 * the communication and NCCC metrics and the returned solution checked.
	 * @return the solver once the run has ended
	 */
	public static DisSolverSimulator solve(DisProblem dp, String ordering, boolean slow) {
		return solve(dp, ordering, slow ? 100 : 0);
	}

	/** Solves as above, over slow communication with delays 0 to maxDelay, or fast for 0 */
	public static DisSolverSimulator solve(DisProblem dp, String ordering, int maxDelay) {
		DisSolverSimulator solver = new DisSolverSimulator(dp);
		solver.setCentralizedAO(AgentOrdering.getCentralizedAO(ordering));
		if (maxDelay > 0) {
			solver.setSlowCommunication();
			solver.setMessageDelay(0, maxDelay);
		}
		solver.addCommunicationMetric();
		solver.addNCCCMetric();
		solver.CheckTheReturnedSolution(true);
		solver.solve();
		return solver;
	}

	public static DisSolverSimulator solve(String sample, String protocol, String ordering, boolean slow) {
		return solve(problem(sample, protocol), ordering, slow);
	}
}
