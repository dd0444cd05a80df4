/*
 * Parses an instance through InstanceParser and decides by plain backtracking whether it has a
 * solution. Variables are assigned in the order of the file. After each assignment, every
 * constraint whose first two scope variables both have values is checked again: an intension one
 * by evaluating its functional expression, an extension one by matching its tuples against the
 * relation's semantics.
 */
package benchmark;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import simulation.DisProblem;
import simulation.model.expressions.ExpressionFactory;
import simulation.model.expressions.IntegerExpression;
import util.parser.InstanceParser;
import util.parser.PConstraint;
import util.parser.PExtensionConstraint;
import util.parser.PIntensionConstraint;
import util.parser.PVariable;

/**
 * For the benchmark tests: parses an instance of binary constraints and tells by backtracking whether it has a
 * solution (the end state a run must report).
 */
public class Solvable {

	/**
	 * loadInstance must come before parse, which reads the document it loaded; display is off so
	 * tests print nothing.
	 */
	public static InstanceParser parse(File file) {
		InstanceParser parser = new InstanceParser(file.getPath());
		parser.loadInstance(file.getPath());
		parser.parse(false);
		return parser;
	}

	/** @return "Success" when the instance has a solution, "Failure" otherwise */
	public static String endState(File instance) {
		InstanceParser parser = parse(instance);
		List<PVariable> variables = new ArrayList<PVariable>(parser.getMapOfVariables().values());
		return solve(variables, 0, new HashMap<PVariable, Integer>(), parser.getMapOfConstraints().values())
				? "Success" : "Failure";
	}

	/**
	 * Assigns variable i and recurses; the values map is shared by all levels, so each failed
	 * value is removed before the next one is tried.
	 */
	private static boolean solve(List<PVariable> variables, int i, Map<PVariable, Integer> values,
			Iterable<PConstraint> constraints) {
		if (i == variables.size())
			return true;
		PVariable x = variables.get(i);
		for (int v : x.getDomain().getValues()) {
			values.put(x, v);
			if (consistent(values, constraints) && solve(variables, i + 1, values, constraints))
				return true;
			values.remove(x);
		}
		return false;
	}

	/**
	 * Only the first two scope variables are read, so constraints are taken as binary; a
	 * constraint with an unassigned variable is skipped.
	 */
	private static boolean consistent(Map<PVariable, Integer> values, Iterable<PConstraint> constraints) {
		for (PConstraint c : constraints) {
			Integer a = values.get(c.getScope()[0]);
			Integer b = values.get(c.getScope()[1]);
			if (a == null || b == null)
				continue;
			if (c instanceof PIntensionConstraint) {
				Map<String, IntegerExpression> vars = new HashMap<String, IntegerExpression>();
				vars.put(c.getScope()[0].getName(), ExpressionFactory.constant(a));
				vars.put(c.getScope()[1].getName(), ExpressionFactory.constant(b));
				if (!DisProblem.toExpression(((PIntensionConstraint) c).getFunctionalExpression(), vars).evaluate())
					return false;
				continue;
			}
			// A pair is allowed when being listed matches "supports": for a conflicts relation
			// listing (1,1), a=b=1 gives listed true against false, so it fails.
			boolean listed = false;
			for (int[] t : ((PExtensionConstraint) c).getRelation().getTuples())
				listed |= t[0] == a && t[1] == b;
			if (listed != ((PExtensionConstraint) c).getRelation().getSemantics().equals("supports"))
				return false;
		}
		return true;
	}
}
