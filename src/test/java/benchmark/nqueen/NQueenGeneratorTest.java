package benchmark.nqueen;

import static org.junit.Assert.assertEquals;

import java.io.File;

import benchmark.Solvable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import util.parser.InstanceParser;
import util.parser.PIntensionConstraint;

/**
 * NQueen's lunchXP run is tested through simulation.ExperimentationTest, which starts it from main.
 */
public class NQueenGeneratorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** every two rows: columns differ, and the diagonal distance is the row distance */
	@Test(timeout = 10000)
	public void queensInstanceHasColumnAndDiagonalConstraints() {
		File file = new File(folder.getRoot(), "queens.xml");
		new NQueenGenerator(5).generate(file, "queens_5");
		InstanceParser parser = Solvable.parse(file);
		assertEquals(5, parser.getMapOfAgents().size());
		assertEquals(20, parser.getMapOfConstraints().size());
		assertEquals("ne(X2,X5)", ((PIntensionConstraint) parser.getMapOfConstraints().get("C12")).getFunctionalExpression());
		assertEquals("ne(abs(sub(X2,X5)),3)",
				((PIntensionConstraint) parser.getMapOfConstraints().get("C13")).getFunctionalExpression());
	}
}
