/*
 * Runs a one-instance random meeting-scheduling experiment through lunchXP. It checks that the
 * single results line matches the instance's own end state, then parses the instance. The parsed
 * instance must have one variable per agent meeting, a domain of every slot, and separation or
 * equality constraints of the expected form.
 */
package benchmark.rmsp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import benchmark.ExperimentFiles;
import benchmark.Solvable;
import simulation.ExperimentRunner;
import util.parser.InstanceParser;
import util.parser.PConstraint;
import util.parser.PIntensionConstraint;
import util.parser.PVariable;

/**
 * Runs a tiny random meeting scheduling experiment and checks the instance it generated.
 */
public class RandomMSPTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 60000)
	public void agentsOwnOneVariablePerMeeting() throws Exception {
		File xp = ExperimentFiles.write(tmp.getRoot(), "type=\"RandomMSP\" nbAgents=\"3\" nbMeetings=\"4\" meetingsPerAgent=\"2\""
				+ " nbSlots=\"5\" maxTravelTime=\"2\" nbInstances=\"1\"", null, "AFCMinDom");
		RandomMSP.lunchXP(xp);

		// The instance name joins the agents, meetings, meetings per agent, slots and travel time
		// with the instance index 0.
		File instance = new File(ExperimentRunner.getInstancesDirectory(xp), "RandomMSP_3_4_2_5_2_0.xml");
		String[] run = ExperimentFiles.results(xp, 1, "AFCMinDom")[0];
		// Columns 0, 1 and 4 are the instance, the algorithm and the end state.
		assertEquals(instance.getName() + " AFCMinDom " + Solvable.endState(instance),
				String.join(" ", run[0], run[1], run[4]));

		InstanceParser parser = Solvable.parse(instance);
		assertEquals(3, parser.getMapOfAgents().size());
		// 3 agents × 2 meetings per agent = 6 variables.
		assertEquals(6, parser.getMapOfVariables().size());
		for (PVariable v : parser.getMapOfVariables().values())
			assertArrayEquals(new int[] { 0, 1, 2, 3, 4 }, v.getDomain().getValues());
		int gaps = 0;
		for (PConstraint c : parser.getMapOfConstraints().values()) {
			String functional = ((PIntensionConstraint) c).getFunctionalExpression();
			if (c.getScope()[0].getAgent() == c.getScope()[1].getAgent()) {
				// one slot per meeting plus a travel time of 0..2
				gaps++;
				// The regex keeps the last number before the closing parenthesis; for example
				// "ge(abs(sub(A,B)),3)" gives "3".
				int gap = Integer.parseInt(functional.replaceAll(".*,(\\d+)\\)$", "$1"));
				assertTrue(functional, functional.startsWith("ge(abs(sub(") && 1 <= gap && gap <= 3);
			} else {
				// Constraints between different agents are treated as equalities between copies of
				// one meeting.
				assertTrue(functional, functional.startsWith("eq("));
			}
		}
		// With 2 meetings, each agent has one pair to keep apart, so 3 agents give 3.
		assertEquals(3, gaps);
	}
}
