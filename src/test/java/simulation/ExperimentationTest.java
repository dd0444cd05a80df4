package simulation;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import benchmark.ExperimentFiles;

public class ExperimentationTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * main runs the experiment file named on the command line, through the generator of its type (here
	 * NQueen's lunchXP: 4 queens have solutions, one line, Success)
	 */
	@Test(timeout = 60000)
	public void mainRunsTheFileGivenAsArgument() throws IOException {
		File xp = ExperimentFiles.write(folder.getRoot(), "type=\"NQueen\" nbQueens=\"4\"",
				"<Communication>Fast_Communication</Communication>", "AFCDomDeg");
		Experimentation.main(new String[] { xp.getPath() });
		assertArrayEquals(new String[] { "Success" }, ExperimentFiles.checkResults(xp, 1));
	}
}
