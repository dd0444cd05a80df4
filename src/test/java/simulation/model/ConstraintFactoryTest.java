/*
 * Checks the comparison and distance builders of ConstraintFactory by pruning. Each builder
 * receives expressions over agent 1's x and its copy of y. After y is fixed at 2, the values of x
 * still allowed are compared with those computed in plain Java for all six operators. Two further
 * tests build constraints over three variables or larger domains, which become primitive
 * constraints. Those tests check what such constraints accept and how they prune x when y is
 * instantiated and then released.
 */
package simulation.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static simulation.model.expressions.ExpressionFactory.abs;
import static simulation.model.expressions.ExpressionFactory.constant;
import static simulation.model.expressions.ExpressionFactory.minus;
import static simulation.model.expressions.ExpressionFactory.plus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntUnaryOperator;

import kernel.Constraint;
import kernel.VarIdentifier;
import kernel.constraints.integer.SPrimitiveConstraint;
import kernel.vars.integer.IntVar;
import kernel.vars.integer.explain.Explanation;

import org.junit.Test;

import simple.ExplainedTestAgent;
import simple.SConstraint;
import simple.SimpleAgent;
import simulation.model.expressions.ExpressionFactory;
import simulation.model.expressions.IntVariableExpression;
import simulation.model.expressions.IntegerExpression;

/**
 * Each builder posts, in agent 1 owning x in [0, 5], a constraint that keeps exactly the values of
 * x satisfying it once agent 1's copy of y (the variable of agent 2, in [0, 5], higher in the
 * order) is 2.
 */
public class ConstraintFactoryTest {

	/**
	 * A builder taking the agent and both leaves. ConstraintFactory's method references and the
	 * lambdas of check both fit it.
	 */
	private interface Post {
		Constraint post(SimpleAgent a, IntegerExpression x, IntegerExpression y);
	}

	/** the two sides of a comparison, built from the leaves x and y */
	private interface Sides {
		IntegerExpression[] of(IntegerExpression x, IntegerExpression y);
	}

	/**
	 * The Java meaning of a comparison, used to compute the expected values.
	 */
	private interface Cmp {
		boolean holds(int l, int r);
	}

	/**
	 * NAMES, OPS and HOLDS are parallel arrays: index i is the same operator in all three. Adding
	 * an operator means adding it to all three in the same position.
	 */
	private static final String[] NAMES = { "eq", "neq", "lt", "leq", "gt", "geq" };
	private static final Post[] OPS = { ConstraintFactory::eq, ConstraintFactory::neq, ConstraintFactory::lt,
			ConstraintFactory::leq, ConstraintFactory::gt, ConstraintFactory::geq };
	private static final Cmp[] HOLDS = { (l, r) -> l == r, (l, r) -> l != r, (l, r) -> l < r, (l, r) -> l <= r,
			(l, r) -> l > r, (l, r) -> l >= r };

	private static IntegerExpression[] sides(IntegerExpression l, IntegerExpression r) {
		return new IntegerExpression[] { l, r };
	}

	/**
	 * Posts, instantiates y to 2 and propagates (a unary constraint is propagated itself).
	 * @return the values of x kept: left in its domain and, for a primitive constraint, accepted by
	 *         it
	 */
	private static String kept(Post p) {
		// x is agent 1's own variable in [0, 5]. y is agent 1's external copy of agent 2's
		// variable in the same range.
		ExplainedTestAgent a = new ExplainedTestAgent(1, 0, 5);
		IntVariableExpression y = ExpressionFactory.variable(a.makeExternalVar(new ExplainedTestAgent(2, 0, 5).var));
		Constraint c = p.post(a, ExpressionFactory.variable(a.var), y);
		// The builder must also register the constraint with the agent under its index.
		assertSame("posted", c, a.constraintHandler.getConstraint(c.getIndex()));
		a.orderLast(2);
		y.getVariable().instantiate(2);
		// A constraint with no external variable is on x alone. It is woken and propagated here so
		// that its pruning appears in x's domain.
		if (c.getNbExternalVars() == 0) {
			a.constraintHandler.postConstAwake(c, false);
			a.constraintHandler.propagate();
		}
		List<Integer> kept = new ArrayList<Integer>();
		// A primitive constraint may leave values in the domain. Those values count only if
		// isConsistent accepts them with y at 2.
		for (int v : a.var.getDomain().toArray())
			if (!(c instanceof SPrimitiveConstraint) || ((SConstraint) c).isConsistent(v))
				kept.add(v);
		return kept.toString();
	}

	/**
	 * For each comparison op, "left op right" keeps the x where l(x) op r(x).
	 */
	private static void check(String what, Sides s, IntUnaryOperator l, IntUnaryOperator r) {
		// y's value 2 is built into l and r. For "x ? y+1", r gives 3 for every v, so lt expects
		// [0, 1, 2] and geq expects [3, 4, 5].
		for (int i = 0; i < OPS.length; i++) {
			List<Integer> expected = new ArrayList<Integer>();
			for (int v = 0; v <= 5; v++)
				if (HOLDS[i].holds(l.applyAsInt(v), r.applyAsInt(v)))
					expected.add(v);
			Post op = OPS[i];
			// The message names the failing case, e.g. "x lt y" for index 2.
			assertEquals(what.replace("?", NAMES[i]), expected.toString(), kept((a, x, y) -> {
				IntegerExpression[] e = s.of(x, y);
				return op.post(a, e[0], e[1]);
			}));
		}
	}

	@Test
	public void twoVariables() {
		check("x ? y", (x, y) -> sides(x, y), v -> v, v -> 2);
		check("y ? x", (x, y) -> sides(y, x), v -> 2, v -> v);
	}

	@Test
	public void variableAndConstant() {
		check("x ? 3", (x, y) -> sides(x, constant(3)), v -> v, v -> 3);
		check("3 ? x", (x, y) -> sides(constant(3), x), v -> 3, v -> v);
		check("x+1 ? 3", (x, y) -> sides(plus(x, constant(1)), constant(3)), v -> v + 1, v -> 3);
	}

	@Test
	public void offsets() {
		check("x ? y+1", (x, y) -> sides(x, plus(y, constant(1))), v -> v, v -> 3);
		check("1+y ? x", (x, y) -> sides(plus(constant(1), y), x), v -> 3, v -> v);
		check("x ? 5-y", (x, y) -> sides(x, minus(constant(5), y)), v -> v, v -> 3);
		check("x-1 ? y+1", (x, y) -> sides(minus(x, constant(1)), plus(y, constant(1))), v -> v - 1, v -> 3);
		// With y=2 the left side is 5, so gt keeps v+1 < 5, giving [0, 1, 2, 3].
		check("y+3 ? x+1", (x, y) -> sides(plus(y, constant(3)), plus(x, constant(1))), v -> 5, v -> v + 1);
		check("x+1 ? 4-y", (x, y) -> sides(plus(x, constant(1)), minus(constant(4), y)), v -> v + 1, v -> 2);
		check("4-y ? x-1", (x, y) -> sides(minus(constant(4), y), minus(x, constant(1))), v -> 2, v -> v - 1);
	}

	@Test
	public void twoVariablesOnOneSide() {
		// With y=2, eq keeps only x=2 and lt keeps [0, 1].
		check("x+y ? 4", (x, y) -> sides(plus(x, y), constant(4)), v -> v + 2, v -> 4);
		check("1 ? y-x", (x, y) -> sides(constant(1), minus(y, x)), v -> 1, v -> 2 - v);
		// |x-2| ? 2: leq keeps [0..4] and gt keeps nothing in [0, 5].
		check("|x-y| ? 2", (x, y) -> sides(abs(minus(x, y)), constant(2)), v -> Math.abs(v - 2), v -> 2);
		check("1 ? |y-x|", (x, y) -> sides(constant(1), abs(minus(y, x))), v -> 1, v -> Math.abs(2 - v));
	}

	@Test
	public void absoluteValue() {
		check("x ? |y-3|", (x, y) -> sides(x, abs(minus(y, constant(3)))), v -> v, v -> 1);
		check("|x-1| ? y", (x, y) -> sides(abs(minus(x, constant(1))), y), v -> Math.abs(v - 1), v -> 2);
		check("|x| ? y+1", (x, y) -> sides(abs(x), plus(y, constant(1))), v -> v, v -> 3);
	}

	/** beyond two variables, or from domains of 30 values, a primitive constraint */
	@Test
	public void primitiveConstraints() {
		// Domains of 41 values. x+y > 32 has two variables, and x+y-z <= 3 has three.
		ExplainedTestAgent a = new ExplainedTestAgent(1, 0, 40);
		IntVar y = a.makeExternalVar(new VarIdentifier(2), 0, 40);
		IntVar z = a.makeExternalVar(new VarIdentifier(3), 0, 40);
		IntegerExpression x = ExpressionFactory.variable(a.var);
		SConstraint two = (SConstraint) ConstraintFactory.gt(a, plus(x, ExpressionFactory.variable(y)), constant(32));
		SConstraint three = (SConstraint) ConstraintFactory.leq(a,
				minus(plus(x, ExpressionFactory.variable(y)), ExpressionFactory.variable(z)), constant(3));
		// Both constraints are posted, even though they are primitive.
		assertEquals(2, a.constraintHandler.getNumConstraints());
		y.instantiate(2);
		z.instantiate(1);
		// With y=2, x+2 > 32 needs x > 30, so 30 is rejected and 31 accepted.
		assertEquals("[false, true]", Arrays.toString(new boolean[] { two.isConsistent(30), two.isConsistent(31) }));
		// With y=2 and z=1, x+1 <= 3 needs x <= 2, so 0 is accepted and 3 rejected.
		assertEquals("[true, false]", Arrays.toString(new boolean[] { three.isConsistent(0), three.isConsistent(3) }));
	}

	/** a primitive constraint prunes x: on x alone at once, else while y is instantiated */
	@Test
	public void primitiveConstraintsPrune() {
		ExplainedTestAgent a = new ExplainedTestAgent(1, 0, 5);
		IntVar y = a.makeExternalVar(new VarIdentifier(2), -3, 3);
		IntegerExpression x = ExpressionFactory.variable(a.var);
		Constraint c = ConstraintFactory.gt(a, x, abs(ExpressionFactory.variable(y)));
		// x+1 > 2 is on x alone and removes 0 and 1 at once.
		ConstraintFactory.gt(a, plus(x, constant(1)), constant(2));
		a.orderLast(2);
		assertEquals("[2, 3, 4, 5]", Arrays.toString(a.var.getDomain().toArray()));
		// x > |-3| removes 3 as well, and c is recorded as the explanation for that removal.
		y.instantiate(-3);
		assertEquals("[4, 5]", Arrays.toString(a.var.getDomain().toArray()));
		assertEquals(Arrays.asList(new Explanation(c.getIndex())), a.getMyVar().getExplanation(3));
		// Releasing y gives back the values c removed. The pruning of x+1 > 2 remains.
		y.desinstanciate(-1);
		assertEquals("[2, 3, 4, 5]", Arrays.toString(a.var.getDomain().toArray()));
	}

	@Test
	public void distances() {
		// With y=2, |x-2| = 2 holds at 0 and 4. The other cases follow: NEQ gives the rest of [0,
		// 5] and GT only 5. LT keeps 1 to 3, and with x+1 on the left it keeps 0 to 2.
		assertEquals("[0, 4]", kept((a, x, y) -> ConstraintFactory.distanceEQ(a, x, y, 2)));
		assertEquals("[1, 2, 3, 5]", kept((a, x, y) -> ConstraintFactory.distanceNEQ(a, y, x, 2)));
		assertEquals("[5]", kept((a, x, y) -> ConstraintFactory.distanceGT(a, x, y, 2)));
		assertEquals("[1, 2, 3]", kept((a, x, y) -> ConstraintFactory.distanceLT(a, y, x, 2)));
		assertEquals("[0, 1, 2]", kept((a, x, y) -> ConstraintFactory.distanceLT(a, plus(x, constant(1)), y, 2)));
	}
}
