package benchmark.random;

import java.io.File;
import java.util.Random;

import org.jdom.Element;

import benchmark.InstanceBuilder;
import simulation.ExperimentRunner;

/**
 * Random binary distributed CSPs in extension in the complex model: each agent owns several variables.
 * Among the N(N-1)/2 pairs of the N variables, round(density * N(N-1)/2) pairs, drawn at random, are
 * constrained, whether the two variables belong to the same agent or not; each constraint forbids exactly
 * round(tightness * d * d) pairs of values drawn at random (TKC model).
 */
public class RBCDisCSPGenerator {

	private final int nbAgents;
	private final int nbVariablesPerAgent;
	private final int domainSize;
	private final double density;
	private final double tightness;
	private final Random random;

	public RBCDisCSPGenerator(int nbAgents, int nbVariablesPerAgent, int domainSize, double density,
			double tightness, Random random) {
		this.nbAgents = nbAgents;
		this.nbVariablesPerAgent = nbVariablesPerAgent;
		this.domainSize = domainSize;
		this.density = density;
		this.tightness = tightness;
		this.random = random;
	}

	/** Writes a new random instance of this name to file; variable Xa_j is the j-th variable of agent Aa. */
	public void generate(File file, String name) {
		InstanceBuilder instance = new InstanceBuilder(name);
		for (int a = 1; a <= nbAgents; a++)
			instance.addAgent(a, "A" + a, null);
		instance.addDomain("D0", 0, domainSize - 1);
		String[] variables = new String[nbAgents * nbVariablesPerAgent];
		for (int a = 1; a <= nbAgents; a++) {
			for (int j = 1; j <= nbVariablesPerAgent; j++) {
				String variable = "X" + a + "_" + j;
				variables[(a - 1) * nbVariablesPerAgent + j - 1] = variable;
				instance.addVariable(variable, "D0", "A" + a);
			}
		}
		int c = 0;
		for (int[] pair : RBDisCSPGenerator.randomPairs(variables.length, density, random)) {
			instance.addRelation("R" + c, "conflicts", RBDisCSPGenerator.forbiddenPairs(domainSize, tightness, true, random));
			instance.addConstraint("C" + c, new String[] { variables[pair[0]], variables[pair[1]] }, "R" + c, null);
			c++;
		}
		instance.write(file);
	}

	/**
	 * Generates nbInstances instances from the root attributes of the experiment file (nbAgents,
	 * nbVariablesPerAgent, domainSize, density, tightness, nbInstances) into its instances folder, and runs
	 * them with ExperimentRunner.runXP.
	 */
	public static void lunchXP(File experimentFile) {
		Element root = ExperimentRunner.readExperiment(experimentFile);
		int nbAgents = ExperimentRunner.getInt(root, "nbAgents");
		int nbVariablesPerAgent = ExperimentRunner.getInt(root, "nbVariablesPerAgent");
		int domainSize = ExperimentRunner.getInt(root, "domainSize");
		double density = ExperimentRunner.getDouble(root, "density");
		double tightness = ExperimentRunner.getDouble(root, "tightness");
		RBCDisCSPGenerator generator = new RBCDisCSPGenerator(nbAgents, nbVariablesPerAgent, domainSize, density,
				tightness, new Random());
		ExperimentRunner.generateAndRun(experimentFile, root, "ComplexRandomTKC_" + nbAgents + "_" + nbVariablesPerAgent
				+ "_" + domainSize + "_" + density + "_" + tightness, generator::generate);
	}
}
