/*
 * Tests the meeting-scheduling generator. It sets each property range, generates into a temporary
 * folder, then reads the problems file and every instance file that file lists. The first test
 * checks which combinations and instances come out, and the domains and constraints of each
 * instance. The second test adds an algorithm row to the problems file, runs that file through
 * Experimentation, and compares the results line with the end state the instance itself reaches.
 */
package benchmark.meetingscheduling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import benchmark.ExperimentFiles;
import benchmark.Solvable;
import simulation.Experimentation;
import util.parser.InstanceParser;
import util.parser.PConstraint;
import util.parser.PIntensionConstraint;
import util.parser.PVariable;

/**
 * Drives the generator as the generator screen does, parses what it wrote and runs its problems file.
 */
public class URMeetingSchedulingTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 20000)
	public void generatesEachCombinationAndTheProblemsFile() throws Exception {
		File dir = tmp.getRoot();
		URMeetingScheduling msp = new URMeetingScheduling(dir, 2, 2);
		// Meetings from 4 to 5 in steps of 1 give the two meeting counts, 4 and 5, that appear as
		// the second number in the file names.
		msp.setMeetingsProperties(4, 5, 1);
		msp.setAgentsProperties(3, 9, 0); // step 0: 3 agents only
		msp.setMeetingsPerAgentsProperties(3, 2, 1); // min above max: 3 only
		msp.setGeographyProperties(3, 2);
		msp.setCalendarProperties(2, 5, 50);
		msp.generate();

		Element root = new SAXBuilder().build(new File(dir, "MeetingScheduling.xml")).getRootElement();
		assertEquals("MeetingScheduling", root.getAttributeValue("type"));
		List<String> listed = new ArrayList<String>();
		for (Object e : root.getChild("Instances").getChildren())
			listed.add(((Element) e).getText());
		// 1 agent count × 2 meeting counts × 1 meetings-per-agent value × 2 instances gives these
		// 4 names, in this order.
		assertEquals(Arrays.asList("MS_3_4_3_0.xml", "MS_3_4_3_1.xml", "MS_3_5_3_0.xml", "MS_3_5_3_1.xml"), listed);
		// The 4 instance files plus the problems file.
		assertEquals(5, dir.list().length);

		for (String name : listed) {
			InstanceParser parser = Solvable.parse(new File(dir, name));
			assertEquals(3, parser.getMapOfAgents().size());
			// 3 agents, each holding one variable for each of its 3 meetings, gives 3 × 3 = 9
			// variables.
			assertEquals(9, parser.getMapOfVariables().size());
			assertTrue(parser.isComplexModel());
			// 2 days of 5 hours, meetings of 2 hours: starts at hours 0..3 of each day, half of them free
			for (PVariable v : parser.getMapOfVariables().values()) {
				// 2 days × 4 possible starts = 8 candidate start times, and 50% of them kept gives
				// 4.
				assertEquals(4, v.getDomain().getNbValues());
				for (int t : v.getDomain().getValues())
					assertTrue(t % 5 <= 3 && t < 10);
			}
			Map<String, Integer> attendees = new HashMap<String, Integer>();
			for (PVariable v : parser.getMapOfVariables().values())
				attendees.merge(meeting(v), 1, Integer::sum);
			int copies = 0;
			int gaps = 0;
			for (PConstraint c : parser.getMapOfConstraints().values()) {
				PVariable x = c.getScope()[0];
				PVariable y = c.getScope()[1];
				String functional = ((PIntensionConstraint) c).getFunctionalExpression();
				if (x.getAgent() == y.getAgent()) {
					// two meetings of an agent: apart by duration + travel (2 + 0..3)
					gaps++;
					String prefix = "ge(abs(sub(" + x.getName() + "," + y.getName() + ")),";
					assertTrue(functional, functional.startsWith(prefix));
					// Takes the number between the prefix and the closing parenthesis; for example
					// "ge(abs(sub(A,B)),4)" gives 4.
					int gap = Integer.parseInt(functional.substring(prefix.length(), functional.length() - 1));
					assertTrue(functional, 2 <= gap && gap <= 5);
				} else {
					// copies of one meeting: the same start time
					copies++;
					assertEquals(meeting(x), meeting(y));
					assertEquals("eq(" + x.getName() + "," + y.getName() + ")", functional);
				}
			}
			// Each agent has 3 meetings, so it needs C(3,2) = 3 separation constraints; 3 agents
			// give 9.
			assertEquals(3 * 3, gaps);
			int expected = 0;
			for (int n : attendees.values())
				expected += n * (n - 1) / 2;
			assertEquals(expected, copies);
		}
	}

	@Test(timeout = 60000)
	public void theProblemsFileRunsItsInstances() throws Exception {
		File dir = tmp.getRoot();
		URMeetingScheduling msp = new URMeetingScheduling(dir, 1, 1);
		msp.setMeetingsProperties(4, 4, 1);
		msp.setAgentsProperties(3, 3, 1);
		msp.setMeetingsPerAgentsProperties(2, 2, 1);
		msp.setGeographyProperties(2, 2);
		msp.setCalendarProperties(1, 6, 80);
		// One combination and one instance, so the only file is MS_3_4_2_0.xml.
		msp.generate();
		// the algorithm row, as the experiments screen merges it
		File problems = new File(dir, "MeetingScheduling.xml");
		Document document = new SAXBuilder().build(problems);
		document.getRootElement().addContent(new Element("Algorithms").addContent(
				new Element("Algorithm").setAttribute("AgentOrdering", "LexicoAO").setText("AFCDomDeg")));
		try (FileOutputStream out = new FileOutputStream(problems)) {
			new XMLOutputter().output(document, out);
		}
		// The constructor runs the instances the file lists with its algorithm rows; the results
		// are read only after it returns.
		new Experimentation(new String[] { problems.getPath() });

		// Columns 0, 1 and 4 are the instance, the algorithm and the end state. Columns 2 and 3,
		// the ordering and the communication, are not compared.
		String[] run = ExperimentFiles.results(problems, 1, "AFCDomDeg")[0];
		assertEquals("MS_3_4_2_0.xml AFCDomDeg " + Solvable.endState(new File(dir, "MS_3_4_2_0.xml")),
				String.join(" ", run[0], run[1], run[4]));
	}

	/**
	 * Returns the name from its first underscore onward, so copies of one meeting held by
	 * different agents give the same key. A name with no underscore makes substring(-1) throw.
	 */
	private static String meeting(PVariable v) {
		return v.getName().substring(v.getName().indexOf('_'));
	}
}
