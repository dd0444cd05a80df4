/*
 * Parses sample instances relative to the working directory. It checks the agents, variables,
 * domains and constraints, both in extension and in intension. It also checks each agent's
 * neighbours and largest domain, and the laid-out graph. Two further tests convert a model that is
 * not simple into a simple one, and load a bzip2-compressed file twice.
 */
package util.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import gui.visualizing.Edge;
import gui.visualizing.Graph;
import gui.visualizing.Vertex;
import kernel.order.AgentComplexity;

/**
 * Parses the instances of samples/ (read from the project root).
 */
public class InstanceParserTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The file name is given both to the constructor and to loadInstance before parsing.
	 */
	private static InstanceParser parse(String fileName) {
		InstanceParser parser = new InstanceParser(fileName);
		parser.loadInstance(fileName);
		parser.parse(false);
		return parser;
	}

	@Test
	public void graphColouringInExtension() {
		InstanceParser parser = parse("samples/gc_5.xml");
		assertEquals(5, parser.getMapOfAgents().size());
		PAgent a3 = parser.getMapOfAgents().get("A3");
		assertEquals(3, a3.getId());
		assertEquals("", a3.getDescription());
		PVariable x3 = parser.getMapOfVariables().get("X3");
		assertSame(a3, x3.getAgent());
		assertArrayEquals(new int[] { 0, 1, 2 }, x3.getDomain().getValues());
		assertTrue(parser.isSimpleModel());

		PExtensionConstraint c4 = (PExtensionConstraint) parser.getMapOfConstraints().get("C4");
		assertEquals("X5", c4.getScope()[0].getName());
		assertEquals("X1", c4.getScope()[1].getName());
		assertEquals("conflicts", c4.getRelation().getSemantics());
		// Under "conflicts" semantics, the tuples are the equal-value pairs of X5 and X1.
		assertArrayEquals(new int[][] { { 0, 0 }, { 1, 1 }, { 2, 2 } }, c4.getRelation().getTuples());

		AgentComplexity c1 = parser.getAgentsComplexity().get(1);
		// Agent 1 shares constraints with agents 2, 3 and 5. 3 is the size of its largest domain.
		assertArrayEquals(new int[] { 2, 3, 5 }, c1.getNeighbors().getArray());
		assertEquals(3, c1.getMaxDomain());

		Graph<Vertex, Edge> graph = parser.getGraph(new Dimension(650, 435));
		assertEquals(5, graph.getVertices().size());
		// All 5 vertices must be placed inside the given dimension.
		assertEquals(6, graph.getEdges().size());
		for (Vertex v : graph.getVertices()) {
			assertTrue(v.getX() >= 0 && v.getX() <= 650 && v.getY() >= 0 && v.getY() <= 435);
		}
	}

	@Test
	public void queensInIntension() {
		InstanceParser parser = parse("samples/queens_4.xml");
		assertEquals("queen 4", parser.getMapOfAgents().get("A4").getDescription());
		PIntensionConstraint c0 = (PIntensionConstraint) parser.getMapOfConstraints().get("C0");
		assertEquals("ne(X1,X2)", c0.getFunctionalExpression());
		PIntensionConstraint c5 = (PIntensionConstraint) parser.getMapOfConstraints().get("C5");
		assertEquals("ne(abs(sub(X1,X4)),3)", c5.getFunctionalExpression());
		// The predicate's formal parameters, which the expression shown in c5 does not repeat.
		assertArrayEquals(new String[] { "X", "Y", "D" }, c5.getPredicate().getParameters());
		assertEquals(3, parser.getAgentsComplexity().get(2).getNbNeighbors());
	}

	@Test
	public void complexModelToSimpleModel() {
		InstanceParser parser = parse("samples/complex_3.xml");
		assertTrue(parser.isComplexModel());
		assertFalse(parser.isSimpleModel());
		PVariable x22 = parser.getMapOfVariables().get("X22");
		assertArrayEquals(new int[] { 0, 2, 3, 4 }, x22.getDomain().getValues());
		assertEquals("supports", ((PExtensionConstraint) parser.getMapOfConstraints().get("C0")).getRelation().getSemantics());
		HashMap<Integer, AgentComplexity> before = parser.getAgentsComplexity();
		assertArrayEquals(new int[] { 2, 3 }, before.get(1).getNeighbors().getArray());
		assertEquals(4, before.get(2).getMaxDomain());
		assertEquals(3, before.get(3).getMaxDomain());

		// After conversion there are 5 agents. X22 moves to a new agent with id 4, whose
		// description is "A2". The new agent's map key is its own name. Agent 1's neighbours
		// change from [2, 3] to [2, 5], and agent 4 has the largest domain, 4, that agent 2 had
		// before.
		parser.convertToSimpleModel();
		assertTrue(parser.isSimpleModel());
		assertEquals(5, parser.getMapOfAgents().size());
		PAgent a = x22.getAgent();
		assertEquals(4, a.getId());
		assertEquals("A2", a.getDescription());
		assertSame(a, parser.getMapOfAgents().get(a.getName()));
		HashMap<Integer, AgentComplexity> after = parser.getAgentsComplexity();
		assertArrayEquals(new int[] { 2, 5 }, after.get(1).getNeighbors().getArray());
		assertArrayEquals(new int[] { 2 }, after.get(3).getNeighbors().getArray());
		assertEquals(4, after.get(4).getMaxDomain());
	}

	@Test
	public void compressedInstanceLoadedTwice() throws Exception {
		// The sample is copied to a temporary folder because bzip2 replaces its input with a .bz2
		// file. bzip2 must be on the PATH and exit with 0.
		File xml = tmp.newFile("gc_unsat.xml");
		Files.copy(new File("samples/gc_unsat.xml").toPath(), xml.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		assertEquals(0, new ProcessBuilder("bzip2", xml.getPath()).start().waitFor());
		String name = xml.getPath() + ".bz2";
		InstanceParser parser = new InstanceParser(name);
		parser.loadInstance(name);
		// A second load of the same file must not add to the counts checked below.
		parser.loadInstance(name);
		parser.parse(false);
		assertEquals(3, parser.getMapOfAgents().size());
		assertEquals(3, parser.getMapOfConstraints().size());
		assertEquals(2, parser.getAgentsComplexity().get(3).getNbNeighbors());
	}
}
