package benchmark.meetingscheduling;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.jdom.Element;

import benchmark.InstanceBuilder;
import simulation.ExperimentRunner;

/**
 * Uniform random meeting scheduling (complex model: an agent owns one variable per meeting it attends).
 * The meetings take place on a grid of xAxis by yAxis places, each meeting at a random place; the travel
 * time between two meetings is the grid (Manhattan) distance of their places, in hours. The calendar has
 * nbDays days of nbHours hours, hour h of day d being the time d*nbHours+h; a meeting lasts duration hours
 * and starts at an hour that lets it end the same day. Each agent attends meetingsPerAgent meetings (all of
 * them when there are fewer) drawn at random and is free at round(disponibility% of the start times), drawn
 * at random (at least one): these free start times are the domain of its variables. The copies of a meeting take the same start time, and
 * two meetings of an agent start at least duration + travel time apart.
 */
public class URMeetingScheduling {

	/** The name of the problems file that generate() writes beside the instances. */
	private static final String PROBLEMS_FILE = "MeetingScheduling.xml";

	private final File directory;
	private final int nbInstances;
	private final int duration;
	private int minMeetings, maxMeetings, stepMeetings;
	private int minAgents, maxAgents, stepAgents;
	private int minMeetingsPerAgent, maxMeetingsPerAgent, stepMeetingsPerAgent;
	private int xAxis, yAxis;
	private int nbDays, nbHours, disponibility;
	private final Random random = new Random();

	/**
	 * A generator of nbInstances instances per combination of the parameters, written into directory.
	 * @param duration the length of a meeting, in hours
	 */
	public URMeetingScheduling(File directory, int nbInstances, int duration) {
		this.directory = directory;
		this.nbInstances = nbInstances;
		this.duration = duration;
	}

	/** The range of the number of meetings. */
	public void setMeetingsProperties(int min, int max, int step) {
		minMeetings = min;
		maxMeetings = max;
		stepMeetings = step;
	}

	/** The range of the number of agents. */
	public void setAgentsProperties(int min, int max, int step) {
		minAgents = min;
		maxAgents = max;
		stepAgents = step;
	}

	/** The range of the number of meetings each agent attends. */
	public void setMeetingsPerAgentsProperties(int min, int max, int step) {
		minMeetingsPerAgent = min;
		maxMeetingsPerAgent = max;
		stepMeetingsPerAgent = step;
	}

	/** The grid of the meeting places. */
	public void setGeographyProperties(int xAxis, int yAxis) {
		this.xAxis = xAxis;
		this.yAxis = yAxis;
	}

	/**
	 * The calendar.
	 * @param disponibility the percentage of the start times at which each agent is free
	 */
	public void setCalendarProperties(int nbDays, int nbHours, int disponibility) {
		this.nbDays = nbDays;
		this.nbHours = nbHours;
		this.disponibility = disponibility;
	}

	/**
	 * Writes into the directory nbInstances instances MS_&lt;agents&gt;_&lt;meetings&gt;_&lt;meetingsPerAgent&gt;_&lt;i&gt;.xml
	 * for each number of meetings, of agents and of meetings per agent of the ranges, and the problems file
	 * MeetingScheduling.xml (type MeetingScheduling) that lists them.
	 */
	public void generate() {
		List<File> files = new ArrayList<File>();
		for (int nbMeetings : range(minMeetings, maxMeetings, stepMeetings)) {
			for (int nbAgents : range(minAgents, maxAgents, stepAgents)) {
				for (int perAgent : range(minMeetingsPerAgent, maxMeetingsPerAgent, stepMeetingsPerAgent)) {
					for (int i = 0; i < nbInstances; i++) {
						String name = "MS_" + nbAgents + "_" + nbMeetings + "_" + perAgent + "_" + i;
						File file = new File(directory, name + ".xml");
						generate(file, name, nbAgents, nbMeetings, perAgent);
						files.add(file);
					}
				}
			}
		}
		writeProblemsFile(new File(directory, PROBLEMS_FILE), files);
	}

	/** Writes one random instance of these sizes to file. */
	private void generate(File file, String name, int nbAgents, int nbMeetings, int perAgent) {
		int[][] gap = new int[nbMeetings][nbMeetings];
		int[] x = new int[nbMeetings];
		int[] y = new int[nbMeetings];
		for (int j = 0; j < nbMeetings; j++) {
			x[j] = random.nextInt(Math.max(1, xAxis));
			y[j] = random.nextInt(Math.max(1, yAxis));
		}
		for (int j = 0; j < nbMeetings; j++)
			for (int l = 0; l < nbMeetings; l++)
				gap[j][l] = duration + Math.abs(x[j] - x[l]) + Math.abs(y[j] - y[l]);
		int startsPerDay = Math.max(1, nbHours - duration + 1);
		int[] starts = new int[nbDays * startsPerDay];
		for (int d = 0; d < nbDays; d++)
			for (int h = 0; h < startsPerDay; h++)
				starts[d * startsPerDay + h] = d * nbHours + h;
		int nbFree = Math.max(1, Math.round(disponibility * starts.length / 100f));
		int[][] meetings = new int[nbAgents][];
		int[][] freeSlots = new int[nbAgents][];
		for (int a = 0; a < nbAgents; a++) {
			meetings[a] = draw(nbMeetings, perAgent, random);
			int[] free = draw(starts.length, nbFree, random);
			for (int i = 0; i < free.length; i++)
				free[i] = starts[free[i]];
			freeSlots[a] = free;
		}
		writeInstance(file, name, meetings, freeSlots, gap);
	}

	/**
	 * @return min, min+step, ... up to max; min alone when the step is not positive or max is below min
	 */
	private static List<Integer> range(int min, int max, int step) {
		List<Integer> values = new ArrayList<Integer>();
		values.add(min);
		if (step > 0)
			for (int v = min + step; v <= max; v += step)
				values.add(v);
		return values;
	}

	/** @return min(k, n) distinct numbers of 0..n-1 drawn at random, in increasing order */
	public static int[] draw(int n, int k, Random random) {
		List<Integer> all = new ArrayList<Integer>();
		for (int i = 0; i < n; i++)
			all.add(i);
		Collections.shuffle(all, random);
		int[] drawn = new int[Math.min(k, n)];
		for (int i = 0; i < drawn.length; i++)
			drawn[i] = all.get(i);
		Arrays.sort(drawn);
		return drawn;
	}

	/**
	 * Writes a meeting scheduling instance: agent Aa (a = 1..n) owns the variable Xa_j (domain Da, its free
	 * start times) for each meeting j (1..m) it attends; each two copies of a meeting take the same start
	 * time (predicate eq(X,Y)) and each two meetings j, l of an agent start at least gap[j-1][l-1] apart
	 * (predicate ge(abs(sub(X,Y)),G)).
	 * @param meetings meetings[a-1] = the meetings (0..m-1) agent a attends, increasing
	 * @param freeSlots freeSlots[a-1] = the start times at which agent a is free
	 */
	public static void writeInstance(File file, String name, int[][] meetings, int[][] freeSlots, int[][] gap) {
		InstanceBuilder instance = new InstanceBuilder(name);
		int nbAgents = meetings.length;
		for (int a = 1; a <= nbAgents; a++) {
			instance.addAgent(a, "A" + a, null);
			instance.addDomain("D" + a, freeSlots[a - 1]);
		}
		for (int a = 1; a <= nbAgents; a++)
			for (int j : meetings[a - 1])
				instance.addVariable("X" + a + "_" + (j + 1), "D" + a, "A" + a);
		instance.addPredicate("P0", "int X int Y", "eq(X,Y)");
		instance.addPredicate("P1", "int X int Y int G", "ge(abs(sub(X,Y)),G)");
		int c = 0;
		for (int j = 0; j < gap.length; j++) {
			for (int a = 1; a <= nbAgents; a++) {
				for (int b = a + 1; b <= nbAgents; b++) {
					if (Arrays.binarySearch(meetings[a - 1], j) < 0 || Arrays.binarySearch(meetings[b - 1], j) < 0)
						continue;
					String x = "X" + a + "_" + (j + 1);
					String y = "X" + b + "_" + (j + 1);
					instance.addConstraint("C" + c++, new String[] { x, y }, "P0", x + " " + y);
				}
			}
		}
		for (int a = 1; a <= nbAgents; a++) {
			int[] attended = meetings[a - 1];
			for (int p = 0; p < attended.length; p++) {
				for (int q = p + 1; q < attended.length; q++) {
					String x = "X" + a + "_" + (attended[p] + 1);
					String y = "X" + a + "_" + (attended[q] + 1);
					instance.addConstraint("C" + c++, new String[] { x, y }, "P1",
							x + " " + y + " " + gap[attended[p]][attended[q]]);
				}
			}
		}
		instance.write(file);
	}

	/** Writes the problems file of type MeetingScheduling listing these instances by file name. */
	private static void writeProblemsFile(File file, List<File> instances) {
		Element root = new Element("experiments");
		root.setAttribute("type", "MeetingScheduling");
		Element list = new Element("Instances");
		list.setAttribute("nbInstances", String.valueOf(instances.size()));
		for (File instance : instances)
			list.addContent(new Element("Instance").setText(instance.getName()));
		root.addContent(list);
		InstanceBuilder.writeXML(root, file);
	}

	/**
	 * Runs the instances listed in the Instances element of the problems file (file names, in its folder),
	 * as generate() wrote it, with ExperimentRunner.runXP.
	 */
	public static void lunchXP(File experimentFile) {
		Element root = ExperimentRunner.readExperiment(experimentFile);
		File dir = experimentFile.getAbsoluteFile().getParentFile();
		List<File> files = new ArrayList<File>();
		Element instances = root.getChild("Instances");
		if (instances != null)
			for (Object instance : instances.getChildren("Instance"))
				files.add(new File(dir, ((Element) instance).getTextTrim()));
		ExperimentRunner.runXP(experimentFile, files);
	}
}
