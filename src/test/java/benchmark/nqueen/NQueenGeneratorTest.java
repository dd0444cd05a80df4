package benchmark.nqueen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;

import benchmark.ExperimentFiles;
import benchmark.Solvable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import util.parser.InstanceParser;
import util.parser.PIntensionConstraint;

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

	/** 4 queens have solutions: one line, Success */
	@Test(timeout = 60000)
	public void lunchXPWritesOneLinePerRun() throws IOException {
		File xp = ExperimentFiles.write(folder.getRoot(), "type=\"NQueen\" nbQueens=\"4\"",
				"<Communication>Fast_Communication</Communication>", "AFCDomDeg");
		NQueenGenerator.lunchXP(xp);
		assertArrayEquals(new String[] { "Success" }, ExperimentFiles.checkResults(xp, 1));
	}
}
