package benchmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Writes tiny experiment files for the benchmark tests and checks the results lines of their runs.
 */
public class ExperimentFiles {

	/**
	 * @return a new experiment file in dir with these root attributes, one communication row and one
	 *         AFCDomDeg algorithm row
	 */
	public static File write(File dir, String rootAttributes, String communication) throws IOException {
		File file = new File(dir, "xp.xml");
		String xml = "<experiments " + rootAttributes + ">\n"
				+ "<Communications nbCommunications=\"1\">" + communication + "</Communications>\n"
				+ "<Algorithms nbAlgorithms=\"1\"><Algorithm AgentOrdering=\"LexicoAO\">AFCDomDeg</Algorithm></Algorithms>\n"
				+ "</experiments>\n";
		Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/**
	 * Checks that the results file beside experimentFile has a header and nbRuns lines, each ending in
	 * Success or Failure (the fifth column), and returns the end states.
	 */
	public static String[] checkResults(File experimentFile, int nbRuns) throws IOException {
		List<String> lines = Files.readAllLines(new File(experimentFile.getParentFile(), "xp_results.txt").toPath());
		assertEquals(nbRuns + 1, lines.size());
		assertTrue(lines.get(0).startsWith("instance\tprotocol\tordering\tcommunication\tendState\tmsg\t"));
		String[] states = new String[nbRuns];
		for (int i = 0; i < nbRuns; i++) {
			String[] columns = lines.get(i + 1).split("\t");
			assertEquals("AFCDomDeg", columns[1]);
			states[i] = columns[4];
			assertTrue(states[i], states[i].equals("Success") || states[i].equals("Failure"));
		}
		return states;
	}
}
