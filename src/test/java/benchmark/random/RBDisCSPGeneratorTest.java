/*
 * Tests the simple random generator. A seeded TKC instance must have exact counts of constrained
 * agent pairs and of distinct forbidden value pairs. A RandomPKC experiment whose value pairs are
 * all forbidden must end in Failure for each of its instances.
 */
package benchmark.random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import benchmark.ExperimentFiles;
import benchmark.Solvable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import util.parser.InstanceParser;
import util.parser.PConstraint;
import util.parser.PExtensionConstraint;
import util.parser.PRelation;

public class RBDisCSPGeneratorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** TKC: round(p1*n(n-1)/2) distinct agent pairs, each forbidding exactly round(p2*d*d) distinct pairs */
	@Test(timeout = 10000)
	public void tkcInstanceHasExactCounts() {
		File file = new File(folder.getRoot(), "tkc.xml");
		// There are 6 agents with domain size 4. The constraints are round(0.4 × 6 × 5 / 2) = 6,
		// and the forbidden pairs per constraint are round(0.3 × 16) = round(4.8) = 5.
		new RBDisCSPGenerator(6, 4, 0.4, 0.3, true, new Random(1)).generate(file, "tkc");
		InstanceParser parser = Solvable.parse(file);
		assertEquals(6, parser.getMapOfAgents().size());
		assertTrue(parser.isSimpleModel());
		assertEquals(6, parser.getMapOfConstraints().size());
		Set<String> agentPairs = new HashSet<String>();
		for (PConstraint c : parser.getMapOfConstraints().values()) {
			// The key keeps the scope order, so 6 distinct keys show that no ordered agent pair is
			// constrained twice.
			agentPairs.add(c.getScope()[0].getAgent().getId() + "-" + c.getScope()[1].getAgent().getId());
			PRelation r = ((PExtensionConstraint) c).getRelation();
			assertEquals("conflicts", r.getSemantics());
			Set<String> tuples = new HashSet<String>();
			for (int[] t : r.getTuples()) {
				// Both values must lie in the domain 0..3.
				assertTrue(t[0] >= 0 && t[0] < 4 && t[1] >= 0 && t[1] < 4);
				tuples.add(t[0] + " " + t[1]);
			}
			// The set drops duplicate tuples, so a size of 5 proves the 5 pairs are distinct.
			assertEquals(5, tuples.size());
		}
		assertEquals(6, agentPairs.size());
	}

	/** RandomPKC of tightness 1 forbids every pair: each of the two instances runs and ends in Failure */
	@Test(timeout = 60000)
	public void lunchXPWritesOneLinePerRun() throws IOException {
		// Density 1 constrains every pair of the 3 agents. Tightness 1 forbids all 4 value pairs
		// of domain 2, so no instance has a solution.
		File xp = ExperimentFiles.write(folder.getRoot(), "type=\"RandomPKC\" nbAgents=\"3\" domainSize=\"2\" density=\"1\" "
				+ "tightness=\"1\" nbInstances=\"2\"", "<Communication>Fast_Communication</Communication>", "AFCDomDeg");
		RBDisCSPGenerator.lunchXP(xp);
		// checkResults returns the end state of each of the 2 runs, in order.
		assertArrayEquals(new String[] { "Failure", "Failure" }, ExperimentFiles.checkResults(xp, 2));
	}
}
