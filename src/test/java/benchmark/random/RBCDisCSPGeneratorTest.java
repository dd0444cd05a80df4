/*
 * Tests the complex random generator two ways. One test builds a seeded instance and checks the
 * agents, the variables per agent, the number of constraints and the tuples per relation. The
 * other writes a one-instance experiment file, runs it through lunchXP and checks that it writes
 * one results line.
 */
package benchmark.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.Random;

import benchmark.ExperimentFiles;
import benchmark.Solvable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import util.parser.InstanceParser;
import util.parser.PConstraint;
import util.parser.PExtensionConstraint;
import util.parser.PVariable;

public class RBCDisCSPGeneratorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** each agent owns nbVariablesPerAgent variables; the constraints join round(p1*N(N-1)/2) variable pairs */
	@Test(timeout = 10000)
	public void complexInstanceGivesAgentsSeveralVariables() {
		File file = new File(folder.getRoot(), "complex.xml");
		// With 3 agents × 2 variables, N = 6. The constraints are round(0.4 × 6 × 5 / 2) = 6, and
		// the tuples are round(0.3 × 3 × 3) = round(2.7) = 3.
		new RBCDisCSPGenerator(3, 2, 3, 0.4, 0.3, new Random(1)).generate(file, "complex");
		InstanceParser parser = Solvable.parse(file);
		assertEquals(3, parser.getMapOfAgents().size());
		assertEquals(6, parser.getMapOfVariables().size());
		assertTrue(parser.isComplexModel());
		for (PVariable v : parser.getMapOfVariables().values())
			assertTrue(v.getName().startsWith("X" + v.getAgent().getId() + "_"));
		assertEquals(6, parser.getMapOfConstraints().size());
		for (PConstraint c : parser.getMapOfConstraints().values())
			assertEquals(3, ((PExtensionConstraint) c).getRelation().getTuples().length);
	}

	/** one instance, one algorithm, slow communication: one results line */
	@Test(timeout = 60000)
	public void lunchXPWritesOneLinePerRun() throws IOException {
		// The arguments are the generator attributes, the communication element and the algorithm
		// to run.
		File xp = ExperimentFiles.write(folder.getRoot(), "type=\"Complex Random TKC\" nbAgents=\"2\" nbVariablesPerAgent=\"2\" "
				+ "domainSize=\"3\" density=\"0.5\" tightness=\"0.3\" nbInstances=\"1\"",
				"<Communication minDelay=\"0\" maxDelay=\"10\">Slow_Communication</Communication>", "AFCDomDeg");
		RBCDisCSPGenerator.lunchXP(xp);
		// One instance with one algorithm gives exactly one line.
		ExperimentFiles.checkResults(xp, 1);
	}
}
