package benchmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import simulation.ExperimentRunner;

/**
 * Writes tiny experiment files for the benchmark tests and checks the results lines of their runs.
 */
public class ExperimentFiles {

	/**
	 * @return a new experiment file in dir with these root attributes, one communication row (no
	 *         Communications element when null) and one algorithm row of the protocol with LexicoAO
	 */
	public static File write(File dir, String rootAttributes, String communication, String protocol) throws IOException {
		File file = new File(dir, "xp.xml");
		String xml = "<experiments " + rootAttributes + ">\n"
				+ (communication == null ? "" : "<Communications nbCommunications=\"1\">" + communication + "</Communications>\n")
				+ "<Algorithms nbAlgorithms=\"1\"><Algorithm AgentOrdering=\"LexicoAO\">" + protocol + "</Algorithm></Algorithms>\n"
				+ "</experiments>\n";
		Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/**
	 * Checks that the results file of experimentFile has a header and nbRuns lines of the protocol,
	 * each ending in Success or Failure (the fifth column).
	 * @return the columns of each run's line
	 */
	public static String[][] results(File experimentFile, int nbRuns, String protocol) throws IOException {
		List<String> lines = Files.readAllLines(ExperimentRunner.getResultsFile(experimentFile).toPath());
		assertEquals(nbRuns + 1, lines.size());
		assertTrue(lines.get(0).startsWith("instance\tprotocol\tordering\tcommunication\tendState\tmsg\t"));
		String[][] runs = new String[nbRuns][];
		for (int i = 0; i < nbRuns; i++) {
			runs[i] = lines.get(i + 1).split("\t");
			assertEquals(protocol, runs[i][1]);
			assertTrue(runs[i][4], runs[i][4].equals("Success") || runs[i][4].equals("Failure"));
		}
		return runs;
	}

	/** Checks the results of nbRuns AFCDomDeg runs, as results does, and returns their end states. */
	public static String[] checkResults(File experimentFile, int nbRuns) throws IOException {
		String[][] runs = results(experimentFile, nbRuns, "AFCDomDeg");
		String[] states = new String[nbRuns];
		for (int i = 0; i < nbRuns; i++)
			states[i] = runs[i][4];
		return states;
	}
}
