package benchmark.graphcoloring;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.jdom.Element;

import benchmark.InstanceBuilder;
import benchmark.random.RBDisCSPGenerator;
import simulation.ExperimentRunner;

/**
 * Uniform random graph colouring: one agent per node, whose variable is its colour 0..k-1; among the
 * n(n-1)/2 pairs of nodes, round(density * n(n-1)/2) pairs, drawn at random, are edges, and the two ends of
 * an edge take different colours (a relation forbidding the pairs of equal colours).
 */
public class URGCGenerator {

	private final int nbNodes;
	private final int nbColors;
	private final double density;
	private final Random random;

	public URGCGenerator(int nbNodes, int nbColors, double density, Random random) {
		this.nbNodes = nbNodes;
		this.nbColors = nbColors;
		this.density = density;
		this.random = random;
	}

	/** Writes a new random instance of this name to file. */
	public void generate(File file, String name) {
		InstanceBuilder instance = new InstanceBuilder(name);
		for (int i = 1; i <= nbNodes; i++)
			instance.addAgent(i, "A" + i, "node " + i);
		instance.addDomain("D0", 0, nbColors - 1);
		for (int i = 1; i <= nbNodes; i++)
			instance.addVariable("X" + i, "D0", "A" + i);
		List<int[]> equalColors = new ArrayList<int[]>();
		for (int k = 0; k < nbColors; k++)
			equalColors.add(new int[] { k, k });
		instance.addRelation("R0", "conflicts", equalColors);
		int c = 0;
		for (int[] pair : RBDisCSPGenerator.randomPairs(nbNodes, density, random))
			instance.addConstraint("C" + c++, new String[] { "X" + (pair[0] + 1), "X" + (pair[1] + 1) }, "R0", null);
		instance.write(file);
	}

	/**
	 * Generates nbInstances instances from the root attributes of the experiment file (nbAgents, nbColors,
	 * density, nbInstances) into its instances folder, and runs them with ExperimentRunner.runXP.
	 */
	public static void lunchXP(File experimentFile) {
		Element root = ExperimentRunner.readExperiment(experimentFile);
		int nbAgents = ExperimentRunner.getInt(root, "nbAgents");
		int nbColors = ExperimentRunner.getInt(root, "nbColors");
		double density = ExperimentRunner.getDouble(root, "density");
		URGCGenerator generator = new URGCGenerator(nbAgents, nbColors, density, new Random());
		ExperimentRunner.generateAndRun(experimentFile, root, "GC_" + nbAgents + "_" + nbColors + "_" + density,
				generator::generate);
	}
}
