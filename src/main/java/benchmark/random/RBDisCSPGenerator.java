package benchmark.random;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.jdom.Element;

import benchmark.InstanceBuilder;
import benchmark.meetingscheduling.URMeetingScheduling;
import simulation.ExperimentRunner;

/**
 * Random binary distributed CSPs in extension, one variable per agent. Among the n(n-1)/2 pairs of agents,
 * round(density * n(n-1)/2) pairs, drawn at random, are constrained. Each constraint forbids pairs of values:
 * exactly round(tightness * d * d) pairs drawn at random in the TKC model, each pair with probability
 * tightness in the PKC model.
 */
public class RBDisCSPGenerator {

	private final int nbAgents;
	private final int domainSize;
	private final double density;
	private final double tightness;
	/** true for the TKC model, false for the PKC model */
	private final boolean tkc;
	private final Random random;

	public RBDisCSPGenerator(int nbAgents, int domainSize, double density, double tightness, boolean tkc, Random random) {
		this.nbAgents = nbAgents;
		this.domainSize = domainSize;
		this.density = density;
		this.tightness = tightness;
		this.tkc = tkc;
		this.random = random;
	}

	/** Writes a new random instance of this name to file. */
	public void generate(File file, String name) {
		InstanceBuilder instance = new InstanceBuilder(name);
		for (int i = 1; i <= nbAgents; i++)
			instance.addAgent(i, "A" + i, null);
		instance.addDomain("D0", 0, domainSize - 1);
		for (int i = 1; i <= nbAgents; i++)
			instance.addVariable("X" + i, "D0", "A" + i);
		int c = 0;
		for (int[] pair : randomPairs(nbAgents, density, random)) {
			instance.addRelation("R" + c, "conflicts", forbiddenPairs(domainSize, tightness, tkc, random));
			instance.addConstraint("C" + c, new String[] { "X" + (pair[0] + 1), "X" + (pair[1] + 1) }, "R" + c, null);
			c++;
		}
		instance.write(file);
	}

	/**
	 * @return round(density * n(n-1)/2) distinct pairs {i, j}, 0 &lt;= i &lt; j &lt; n, drawn at random, in
	 *         increasing order
	 */
	public static List<int[]> randomPairs(int n, double density, Random random) {
		List<int[]> all = new ArrayList<int[]>();
		for (int i = 0; i < n; i++)
			for (int j = i + 1; j < n; j++)
				all.add(new int[] { i, j });
		return draw(all, (int) Math.round(density * all.size()), random);
	}

	/**
	 * @return the forbidden pairs of values of one constraint on domains 0..d-1: exactly
	 *         round(tightness * d * d) pairs drawn at random when tkc, else each pair with probability tightness
	 */
	static List<int[]> forbiddenPairs(int d, double tightness, boolean tkc, Random random) {
		List<int[]> all = new ArrayList<int[]>();
		for (int a = 0; a < d; a++)
			for (int b = 0; b < d; b++)
				if (tkc || random.nextDouble() < tightness)
					all.add(new int[] { a, b });
		return tkc ? draw(all, (int) Math.round(tightness * d * d), random) : all;
	}

	/** @return count elements of list drawn at random, kept in the order of list */
	private static List<int[]> draw(List<int[]> list, int count, Random random) {
		List<int[]> result = new ArrayList<int[]>();
		for (int i : URMeetingScheduling.draw(list.size(), count, random))
			result.add(list.get(i));
		return result;
	}

	/**
	 * Generates nbInstances instances from the root attributes of the experiment file (type "RandomTKC" or
	 * "RandomPKC", nbAgents, domainSize, density, tightness, nbInstances) into its instances folder, and runs
	 * them with ExperimentRunner.runXP.
	 */
	public static void lunchXP(File experimentFile) {
		Element root = ExperimentRunner.readExperiment(experimentFile);
		String type = ExperimentRunner.getParameter(root, "type");
		int nbAgents = ExperimentRunner.getInt(root, "nbAgents");
		int domainSize = ExperimentRunner.getInt(root, "domainSize");
		double density = ExperimentRunner.getDouble(root, "density");
		double tightness = ExperimentRunner.getDouble(root, "tightness");
		RBDisCSPGenerator generator = new RBDisCSPGenerator(nbAgents, domainSize, density, tightness,
				!type.equals("RandomPKC"), new Random());
		ExperimentRunner.generateAndRun(experimentFile, root,
				type + "_" + nbAgents + "_" + domainSize + "_" + density + "_" + tightness, generator::generate);
	}
}
