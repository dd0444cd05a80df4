/*
 * Generates graph colouring instances with URGCGenerator and checks them by parsing the file and
 * by running a small experiment file through lunchXP.
 */
package benchmark.graphcoloring;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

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

public class URGCGeneratorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** round(density*n(n-1)/2) edges between distinct nodes, each forbidding equal colours */
	@Test(timeout = 10000)
	public void edgesForbidEqualColours() {
		File file = new File(folder.getRoot(), "gc.xml");
		// With 6 nodes and density 0.4 the rule gives round(0.4*6*5/2) = 6 edges, which is why 6
		// constraints are expected below.
		new URGCGenerator(6, 3, 0.4, new Random(1)).generate(file, "gc");
		InstanceParser parser = Solvable.parse(file);
		assertEquals(6, parser.getMapOfAgents().size());
		assertEquals(6, parser.getMapOfConstraints().size());
		for (PConstraint c : parser.getMapOfConstraints().values()) {
			assertNotSame(c.getScope()[0].getAgent(), c.getScope()[1].getAgent());
			assertEquals("conflicts", ((PExtensionConstraint) c).getRelation().getSemantics());
			// Three equal pairs with conflicts semantics forbid both ends taking the same colour,
			// for each of the 3 colours.
			assertArrayEquals(new int[][] { { 0, 0 }, { 1, 1 }, { 2, 2 } }, ((PExtensionConstraint) c).getRelation().getTuples());
		}
	}

	/** a triangle with 3 colours, twice, under medium communication: two lines, both Success */
	@Test(timeout = 60000)
	public void lunchXPWritesOneLinePerRun() throws IOException {
		File xp = ExperimentFiles.write(folder.getRoot(), "type=\"Graph Coloring\" nbAgents=\"3\" nbColors=\"3\" density=\"1\" "
				+ "nbInstances=\"2\"", "<Communication minDelay=\"0\" maxDelay=\"10\">Medium_Communication</Communication>", "AFCDomDeg");
		// A density of 1 joins all 3 agents, and 3 colours can colour a triangle, so both runs
		// must end in Success.
		URGCGenerator.lunchXP(xp);
		assertArrayEquals(new String[] { "Success", "Success" }, ExperimentFiles.checkResults(xp, 2));
	}
}
