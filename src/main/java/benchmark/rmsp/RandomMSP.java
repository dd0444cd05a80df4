package benchmark.rmsp;

import java.io.File;
import java.util.Random;

import org.jdom.Element;

import benchmark.meetingscheduling.URMeetingScheduling;
import simulation.ExperimentRunner;

/**
 * Random meeting scheduling without geography nor calendar: meetings last one time slot among nbSlots
 * (0..nbSlots-1), at which every agent is free; each agent attends meetingsPerAgent meetings drawn at random
 * among nbMeetings; the travel time between every two meetings is drawn uniformly in 0..maxTravelTime. The
 * instance is written by URMeetingScheduling.writeInstance (complex model), two meetings of an agent
 * starting at least 1 + their travel time apart.
 */
public class RandomMSP {

	private final int nbAgents;
	private final int nbMeetings;
	private final int meetingsPerAgent;
	private final int nbSlots;
	private final int maxTravelTime;
	private final Random random;

	public RandomMSP(int nbAgents, int nbMeetings, int meetingsPerAgent, int nbSlots, int maxTravelTime,
			Random random) {
		this.nbAgents = nbAgents;
		this.nbMeetings = nbMeetings;
		this.meetingsPerAgent = meetingsPerAgent;
		this.nbSlots = nbSlots;
		this.maxTravelTime = maxTravelTime;
		this.random = random;
	}

	/** Writes a new random instance of this name to file. */
	public void generate(File file, String name) {
		int[][] gap = new int[nbMeetings][nbMeetings];
		for (int j = 0; j < nbMeetings; j++)
			for (int l = j + 1; l < nbMeetings; l++)
				gap[j][l] = gap[l][j] = 1 + random.nextInt(maxTravelTime + 1);
		int[] slots = new int[nbSlots];
		for (int t = 0; t < nbSlots; t++)
			slots[t] = t;
		int[][] meetings = new int[nbAgents][];
		int[][] freeSlots = new int[nbAgents][];
		for (int a = 0; a < nbAgents; a++) {
			meetings[a] = URMeetingScheduling.draw(nbMeetings, meetingsPerAgent, random);
			freeSlots[a] = slots;
		}
		URMeetingScheduling.writeInstance(file, name, meetings, freeSlots, gap);
	}

	/**
	 * Generates nbInstances instances from the root attributes of the experiment file (nbAgents, nbMeetings,
	 * meetingsPerAgent, nbSlots, maxTravelTime, nbInstances) into its instances folder, and runs them with
	 * ExperimentRunner.runXP.
	 */
	public static void lunchXP(File experimentFile) {
		Element root = ExperimentRunner.readExperiment(experimentFile);
		int nbAgents = ExperimentRunner.getInt(root, "nbAgents");
		int nbMeetings = ExperimentRunner.getInt(root, "nbMeetings");
		int meetingsPerAgent = ExperimentRunner.getInt(root, "meetingsPerAgent");
		int nbSlots = ExperimentRunner.getInt(root, "nbSlots");
		int maxTravelTime = ExperimentRunner.getInt(root, "maxTravelTime");
		RandomMSP generator = new RandomMSP(nbAgents, nbMeetings, meetingsPerAgent, nbSlots, maxTravelTime,
				new Random());
		ExperimentRunner.generateAndRun(experimentFile, root, "RandomMSP_" + nbAgents + "_" + nbMeetings + "_"
				+ meetingsPerAgent + "_" + nbSlots + "_" + maxTravelTime, generator::generate);
	}
}
