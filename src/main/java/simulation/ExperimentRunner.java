package simulation;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BiConsumer;

import kernel.order.AgentOrdering;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

import util.Tools;
import util.parser.InstanceParser;

/**
 * The run loop shared by the benchmark generators that Experimentation starts: reads an experiment file's
 * parameters, Communications and Algorithms, runs the generated instances and writes their statistics.
 */
public class ExperimentRunner {

	/**
	 * @return the root element of an experiment file
	 * @throws IllegalArgumentException when the file cannot be read
	 */
	public static Element readExperiment(File experimentFile) {
		try {
			return new SAXBuilder().build(experimentFile).getRootElement();
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot read the experiment file " + experimentFile, e);
		}
	}

	/**
	 * @return the value of the root attribute name (a generator parameter)
	 * @throws IllegalArgumentException when the attribute is missing
	 */
	public static String getParameter(Element root, String name) {
		String value = root.getAttributeValue(name);
		if (value == null)
			throw new IllegalArgumentException("The experiment file has no attribute " + name);
		return value.trim();
	}

	/** @return the integer value of the root attribute name (getParameter) */
	public static int getInt(Element root, String name) {
		return Integer.parseInt(getParameter(root, name));
	}

	/** @return the decimal value of the root attribute name (getParameter) */
	public static double getDouble(Element root, String name) {
		return Double.parseDouble(getParameter(root, name));
	}

	/**
	 * Writes as many instances as the root attribute nbInstances gives, named prefix_0, prefix_1..., with
	 * generate (which writes an instance of the name to the file) into the instances folder of the experiment
	 * file, and runs them with runXP.
	 */
	public static void generateAndRun(File experimentFile, Element root, String prefix, BiConsumer<File, String> generate) {
		int nbInstances = getInt(root, "nbInstances");
		File dir = getInstancesDirectory(experimentFile);
		List<File> files = new ArrayList<File>();
		for (int i = 0; i < nbInstances; i++) {
			String name = prefix + "_" + i;
			File file = new File(dir, name + ".xml");
			generate.accept(file, name);
			files.add(file);
		}
		runXP(experimentFile, files);
	}

	/**
	 * @return the folder of the instances generated for an experiment file: beside it, named after it
	 *         with the suffix "_instances"
	 */
	public static File getInstancesDirectory(File experimentFile) {
		return new File(experimentFile.getAbsoluteFile().getParentFile(), baseName(experimentFile) + "_instances");
	}

	/**
	 * @return the file of the statistics lines of an experiment file: beside it, named after it with the
	 *         suffix "_results.txt"
	 */
	public static File getResultsFile(File experimentFile) {
		return new File(experimentFile.getAbsoluteFile().getParentFile(), baseName(experimentFile) + "_results.txt");
	}

	private static String baseName(File file) {
		String name = file.getName();
		return name.endsWith(".xml") ? name.substring(0, name.length() - 4) : name;
	}

	/**
	 * Solves each instance with each algorithm of the experiment file (the protocol name, and the
	 * AgentOrdering attribute, "LexicoAO" when absent) under each of its communications (the type; the
	 * minDelay and maxDelay attributes for the slow and medium ones; fast communication when there is no
	 * Communications element). Prints one statistics line per run, after a header line each time the
	 * statistics keys change, and writes the same lines to the results file of the experiment file.
	 */
	public static void runXP(File experimentFile, List<File> instanceFiles) {
		Element root = readExperiment(experimentFile);
		List<Element> algorithms = getRows(root, "Algorithms");
		List<Element> communications = getRows(root, "Communications");
		if (communications.isEmpty())
			communications.add(new Element("Communication").setText("Fast_Communication"));
		File resultsFile = getResultsFile(experimentFile);
		try (PrintWriter results = new PrintWriter(new FileWriter(resultsFile))) {
			ArrayList<String> header = null;
			for (File instance : instanceFiles) {
				String path = instance.getPath();
				InstanceParser parser = new InstanceParser(path);
				parser.loadInstance(path);
				for (Element algorithm : algorithms) {
					String protocol = algorithm.getTextTrim();
					String ordering = algorithm.getAttributeValue("AgentOrdering");
					if (ordering == null)
						ordering = "LexicoAO";
					for (Element communication : communications) {
						String type = communication.getTextTrim();
						// each run builds its problem from a fresh parse, which DisProblem changes
						parser.parse(false);
						DisProblem dp = new DisProblem(parser, protocol);
						DisSolverSimulator solver = new DisSolverSimulator(dp);
						solver.setCentralizedAO(AgentOrdering.getCentralizedAO(ordering));
						String commName = type;
						if (type.equals("Slow_Communication") || type.equals("Medium_Communication")) {
							int minDelay = getDelay(communication, "minDelay", 0);
							int maxDelay = getDelay(communication, "maxDelay", 100);
							solver.setSlowCommunication();
							solver.setMessageDelay(minDelay, maxDelay);
							commName = type + "(" + minDelay + "-" + maxDelay + ")";
						} else {
							solver.setFastCommunication();
						}
						solver.addCommunicationMetric();
						solver.addNCCCMetric();
						solver.solve();

						HashMap<String, Double> statistics = solver.getStatistics();
						ArrayList<String> keys = dp.master.getStatisticsKeys();
						List<String> lines = new ArrayList<String>();
						if (!keys.equals(header)) {
							header = keys;
							lines.add(String.join(Tools.SEPARATOR, "instance", "protocol", "ordering", "communication",
									"endState", Tools.toString(keys)));
						}
						lines.add(String.join(Tools.SEPARATOR, instance.getName(), protocol, ordering, commName,
								solver.getEndState(), Tools.statisticsToString(keys, statistics)));
						for (String line : lines) {
							System.out.println(line);
							results.println(line);
						}
						results.flush();
					}
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot write the results file " + resultsFile, e);
		}
	}

	/** @return a copy of the children of root's child named section, none when it is absent */
	@SuppressWarnings("unchecked")
	private static List<Element> getRows(Element root, String section) {
		Element e = root.getChild(section);
		return e == null ? new ArrayList<Element>() : new ArrayList<Element>(e.getChildren());
	}

	private static int getDelay(Element communication, String name, int defaultValue) {
		String value = communication.getAttributeValue(name);
		return value == null ? defaultValue : Integer.parseInt(value.trim());
	}
}
