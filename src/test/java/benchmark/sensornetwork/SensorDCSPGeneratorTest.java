/*
 * Runs a one-instance sensor network experiment and reads its results line, including the default
 * ordering and communication. It then parses the instance and decodes each value as a triple of
 * sensors. Every triple must hold three distinct sensors, and the only constraint must forbid
 * exactly the value pairs whose triples share a sensor.
 */
package benchmark.sensornetwork;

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
import util.parser.PExtensionConstraint;
import util.parser.PVariable;

/**
 * Runs a tiny sensor network experiment and checks the instance it generated.
 */
public class SensorDCSPGeneratorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 60000)
	public void targetsTakeDisjointTriplesOfSensors() throws Exception {
		File xp = ExperimentFiles.write(tmp.getRoot(), "type=\"SensorNetworks\" nbSensors=\"7\" nbTargets=\"2\" visibility=\"0.9\""
				+ " compatibility=\"0.8\" nbInstances=\"1\"", null, "AFCDomDeg");
		SensorDCSPGenerator.lunchXP(xp);

		// The name is built from the sensors, targets, visibility, compatibility and instance
		// index 0.
		File instance = new File(ExperimentRunner.getInstancesDirectory(xp), "Sensor_7_2_0.9_0.8_0.xml");
		String[] run = ExperimentFiles.results(xp, 1, "AFCDomDeg")[0];
		// The experiment file gave no communication element, yet the row names LexicoAO and
		// Fast_Communication in columns 2 and 3.
		assertEquals(instance.getName() + " AFCDomDeg LexicoAO Fast_Communication " + Solvable.endState(instance),
				String.join(" ", run[0], run[1], run[2], run[3], run[4]));

		InstanceParser parser = Solvable.parse(instance);
		assertEquals(2, parser.getMapOfAgents().size());
		// This expects two variables, one per target, taken in the map's iteration order.
		PVariable[] x = parser.getMapOfVariables().values().toArray(new PVariable[0]);
		int overlapping = 0;
		// Counts every pair of values, one per target, whose triples share a sensor.
		for (int a : x[0].getDomain().getValues())
			for (int b : x[1].getDomain().getValues())
				if (overlap(triple(a), triple(b)))
					overlapping++;
		for (PVariable v : x)
			for (int value : v.getDomain().getValues()) {
				int[] t = triple(value);
				// Strictly rising numbers below 7 mean three different sensors out of the 7.
				assertTrue(0 <= t[0] && t[0] < t[1] && t[1] < t[2] && t[2] < 7);
			}
		// a constraint exactly where two targets have triples sharing a sensor, forbidding those pairs
		assertEquals(overlapping > 0 ? 1 : 0, parser.getMapOfConstraints().size());
		for (PConstraint c : parser.getMapOfConstraints().values()) {
			PExtensionConstraint e = (PExtensionConstraint) c;
			assertEquals("conflicts", e.getRelation().getSemantics());
			// The constraint lists exactly the overlapping pairs counted above.
			assertEquals(overlapping, e.getRelation().getTuples().length);
			for (int[] pair : e.getRelation().getTuples())
				assertTrue(overlap(triple(pair[0]), triple(pair[1])));
		}
	}

	/**
	 * Reads the value as three base-7 digits; for example 19 gives {19 / 49, 19 / 7 % 7, 19 % 7} =
	 * {0, 2, 5}.
	 */
	private static int[] triple(int value) {
		return new int[] { value / 49, value / 7 % 7, value % 7 };
	}

	/**
	 * True as soon as any sensor appears in both triples.
	 */
	private static boolean overlap(int[] a, int[] b) {
		for (int s : a)
			for (int r : b)
				if (s == r)
					return true;
		return false;
	}
}
