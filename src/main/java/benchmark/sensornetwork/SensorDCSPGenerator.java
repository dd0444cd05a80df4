package benchmark.sensornetwork;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.jdom.Element;

import benchmark.InstanceBuilder;
import simulation.ExperimentRunner;

/**
 * Sensor networks (SensorDCSP): nbSensors sensors (0..n-1) and nbTargets targets; each sensor sees each
 * target with probability visibility, and each two sensors are compatible with probability compatibility.
 * One agent per target, whose variable's values are the triples s1 &lt; s2 &lt; s3 of sensors that all see
 * the target and are compatible with one another, the triple being the value (s1*n + s2)*n + s3; the draw
 * is made again until every target has a triple. Two targets may not use the same sensor: wherever two
 * targets have triples sharing a sensor, a constraint forbids those pairs of triples.
 */
public class SensorDCSPGenerator {

	private final int nbSensors;
	private final int nbTargets;
	private final double visibility;
	private final double compatibility;
	private final Random random;

	public SensorDCSPGenerator(int nbSensors, int nbTargets, double visibility, double compatibility, Random random) {
		this.nbSensors = nbSensors;
		this.nbTargets = nbTargets;
		this.visibility = visibility;
		this.compatibility = compatibility;
		this.random = random;
	}

	/**
	 * Writes a new random instance of this name to file.
	 * @throws IllegalArgumentException when 1000 draws leave some target without a triple
	 */
	public void generate(File file, String name) {
		List<List<int[]>> triples = null;
		for (int draw = 0; triples == null; draw++) {
			if (draw == 1000)
				throw new IllegalArgumentException("1000 draws left some target without three compatible sensors");
			triples = drawTriples();
		}
		InstanceBuilder instance = new InstanceBuilder(name);
		for (int t = 1; t <= nbTargets; t++)
			instance.addAgent(t, "A" + t, "target " + t);
		for (int t = 1; t <= nbTargets; t++) {
			List<int[]> fit = triples.get(t - 1);
			int[] values = new int[fit.size()];
			for (int i = 0; i < values.length; i++)
				values[i] = value(fit.get(i));
			instance.addDomain("D" + t, values);
			instance.addVariable("X" + t, "D" + t, "A" + t);
		}
		int c = 0;
		for (int t = 0; t < nbTargets; t++) {
			for (int u = t + 1; u < nbTargets; u++) {
				List<int[]> shared = new ArrayList<int[]>();
				for (int[] a : triples.get(t))
					for (int[] b : triples.get(u))
						if (overlap(a, b))
							shared.add(new int[] { value(a), value(b) });
				if (shared.isEmpty())
					continue;
				instance.addRelation("R" + c, "conflicts", shared);
				instance.addConstraint("C" + c, new String[] { "X" + (t + 1), "X" + (u + 1) }, "R" + c, null);
				c++;
			}
		}
		instance.write(file);
	}

	/** @return the triples of each target, drawn at random; null when a target has none */
	private List<List<int[]>> drawTriples() {
		int n = nbSensors;
		boolean[][] compatible = new boolean[n][n];
		for (int s = 0; s < n; s++)
			for (int r = s + 1; r < n; r++)
				compatible[s][r] = compatible[r][s] = random.nextDouble() < compatibility;
		List<List<int[]>> triples = new ArrayList<List<int[]>>();
		for (int t = 0; t < nbTargets; t++) {
			boolean[] sees = new boolean[n];
			for (int s = 0; s < n; s++)
				sees[s] = random.nextDouble() < visibility;
			List<int[]> fit = new ArrayList<int[]>();
			for (int s1 = 0; s1 < n; s1++)
				for (int s2 = s1 + 1; s2 < n; s2++)
					for (int s3 = s2 + 1; s3 < n; s3++)
						if (sees[s1] && sees[s2] && sees[s3] && compatible[s1][s2] && compatible[s1][s3]
								&& compatible[s2][s3])
							fit.add(new int[] { s1, s2, s3 });
			if (fit.isEmpty())
				return null;
			triples.add(fit);
		}
		return triples;
	}

	private int value(int[] triple) {
		return (triple[0] * nbSensors + triple[1]) * nbSensors + triple[2];
	}

	private static boolean overlap(int[] a, int[] b) {
		for (int s : a)
			for (int r : b)
				if (s == r)
					return true;
		return false;
	}

	/**
	 * Generates nbInstances instances from the root attributes of the experiment file (nbSensors, nbTargets,
	 * visibility, compatibility, nbInstances) into its instances folder, and runs them with
	 * ExperimentRunner.runXP.
	 */
	public static void lunchXP(File experimentFile) {
		Element root = ExperimentRunner.readExperiment(experimentFile);
		int nbSensors = ExperimentRunner.getInt(root, "nbSensors");
		int nbTargets = ExperimentRunner.getInt(root, "nbTargets");
		double visibility = ExperimentRunner.getDouble(root, "visibility");
		double compatibility = ExperimentRunner.getDouble(root, "compatibility");
		SensorDCSPGenerator generator = new SensorDCSPGenerator(nbSensors, nbTargets, visibility, compatibility,
				new Random());
		ExperimentRunner.generateAndRun(experimentFile, root,
				"Sensor_" + nbSensors + "_" + nbTargets + "_" + visibility + "_" + compatibility, generator::generate);
	}
}
