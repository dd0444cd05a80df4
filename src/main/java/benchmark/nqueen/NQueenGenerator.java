package benchmark.nqueen;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

import benchmark.InstanceBuilder;
import simulation.ExperimentRunner;

/**
 * The n-queens problem: one agent per row, whose variable is the column 1..n of its queen; for every two
 * rows i &lt; j, the columns differ (predicate ne(X,Y)) and the queens share no diagonal (predicate
 * ne(abs(sub(X,Y)),D) with D = j - i).
 */
public class NQueenGenerator {

	private final int nbQueens;

	public NQueenGenerator(int nbQueens) {
		this.nbQueens = nbQueens;
	}

	/** Writes the instance, named name, to file. */
	public void generate(File file, String name) {
		InstanceBuilder instance = new InstanceBuilder(name);
		for (int i = 1; i <= nbQueens; i++)
			instance.addAgent(i, "A" + i, "queen " + i);
		instance.addDomain("D0", 1, nbQueens);
		for (int i = 1; i <= nbQueens; i++)
			instance.addVariable("X" + i, "D0", "A" + i);
		instance.addPredicate("P0", "int X int Y", "ne(X,Y)");
		instance.addPredicate("P1", "int X int Y int D", "ne(abs(sub(X,Y)),D)");
		int c = 0;
		for (int i = 1; i <= nbQueens; i++) {
			for (int j = i + 1; j <= nbQueens; j++) {
				String[] scope = { "X" + i, "X" + j };
				instance.addConstraint("C" + c++, scope, "P0", "X" + i + " X" + j);
				instance.addConstraint("C" + c++, scope, "P1", "X" + i + " X" + j + " " + (j - i));
			}
		}
		instance.write(file);
	}

	/**
	 * Generates the instance of the root attribute nbQueens of the experiment file into its instances folder,
	 * and runs it with ExperimentRunner.runXP.
	 */
	public static void lunchXP(File experimentFile) {
		Element root = ExperimentRunner.readExperiment(experimentFile);
		int nbQueens = ExperimentRunner.getInt(root, "nbQueens");
		String name = "queens_" + nbQueens;
		File file = new File(ExperimentRunner.getInstancesDirectory(experimentFile), name + ".xml");
		new NQueenGenerator(nbQueens).generate(file, name);
		List<File> files = new ArrayList<File>();
		files.add(file);
		ExperimentRunner.runXP(experimentFile, files);
	}
}
