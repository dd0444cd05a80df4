package kernel.constraints.integer.explain;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BiFunction;

import kernel.Constraint;
import kernel.TestAgent;
import kernel.VarIdentifier;
import kernel.vars.integer.IntVar;
import kernel.vars.integer.explain.ExplainedIntExternalVar;
import kernel.vars.integer.explain.ExplainedIntVariable;
import kernel.vars.integer.explain.Explanation;

import org.junit.Test;

import util.IntArray;
import util.VarEventMask;

/**
 * A removal made by an explained constraint when a higher variable y is instantiated is undone
 * when y is freed: the values come back with event 4, and the partner constraint x != z, whose z
 * was instantiated meanwhile, removes its own value again.
 */
public class ExplainedConstraintsTest {

	/** agent 1 owns x in [0, 4], last in the order [2, 3, 1], with the events ABT-DO listens to */
	private final TestAgent a = new TestAgent(1, 0, 4);
	private final ExplainedIntVariable x = new ExplainedIntVariable(a, 0, 4);
	private final ExplainedIntExternalVar z = new ExplainedIntExternalVar(a, new VarIdentifier(3), 0, 4);
	private ExplainedIntExternalVar y;

	{
		a.var = x;
		a.agentOrder.setNewOrder(new IntArray(new int[] { 2, 3, 1 }));
		a.listen(VarEventMask.EXTERNAL_VAR_HIGHER_THAN_LOCAL_VAR, 5, 1);
		a.listen(VarEventMask.LOCAL_VAR_IS_THE_LAST, 4);
	}

	static String dom(IntVar v) {
		return Arrays.toString(v.getDomain().toArray());
	}

	static List<Explanation> expl(Constraint c) {
		return Collections.singletonList(new Explanation(c.getIndex()));
	}

	/** posts c and the partner x != z; y = yVal leaves pruned; z = k, k pruned; y freed leaves back */
	private Constraint undo(BiFunction<ExplainedIntVariable, ExplainedIntExternalVar, Constraint> make, int yMin, int yMax,
			int yVal, String pruned, int k, String back) {
		y = new ExplainedIntExternalVar(a, new VarIdentifier(2), yMin, yMax);
		Constraint c = make.apply(x, y);
		a.addConstraint(c);
		Constraint partner = new SENotEqualXYC(x, z);
		a.addConstraint(partner);
		a.constraintHandler.update();

		y.instantiate(yVal);
		assertEquals(pruned, dom(x));
		assertEquals(expl(c), x.getExplanation(k));
		z.instantiate(k);
		assertEquals(pruned, dom(x));
		y.desinstanciate(-1);
		assertEquals(back, dom(x));
		assertEquals(expl(partner), x.getExplanation(k));
		return c;
	}

	@Test
	public void equalityAndNotEqual() {
		undo((x, y) -> new SEEqualXYC(x, y), 0, 4, 3, "[3]", 1, "[0, 2, 3, 4]");
	}

	@Test
	public void notEqual() {
		undo((x, y) -> new SENotEqualXYC(x, y, 1), 0, 4, 1, "[0, 1, 3, 4]", 2, "[0, 1, 3, 4]");
	}

	@Test
	public void lessOrEqualAndGreaterOrEqual() {
		undo((x, y) -> new SELessThanEqualXYC(x, y), 0, 4, 2, "[0, 1, 2]", 4, "[0, 1, 2, 3]");
	}

	@Test
	public void greaterOrEqual() {
		undo((x, y) -> new SEGreaterThanEqualXYC(x, y, 1), 0, 4, 1, "[2, 3, 4]", 0, "[1, 2, 3, 4]");
	}

	@Test
	public void lessThanIsStrict() {
		undo((x, y) -> new SELessThanXYC(x, y, 1), 0, 4, 2, "[0, 1, 2]", 3, "[0, 1, 2, 4]");
	}

	@Test
	public void distance() {
		undo((x, y) -> new SEDistanceXYC(x, y, 1, 0), 0, 4, 2, "[1, 3]", 3, "[0, 1, 2, 4]");
	}

	@Test
	public void absolute() {
		undo((x, y) -> new SEAbsolute(x, y), -4, 4, -3, "[3]", 0, "[1, 2, 3, 4]");
	}

	@Test
	public void forwardChecking() {
		List<int[]> forbidden = Arrays.asList(new int[] { 0, 1 }, new int[] { 3, 1 }, new int[] { 4, 1 });
		undo((x, y) -> new FCBinConstraint("infeasible pairs", x, y, forbidden), 0, 2, 1, "[1, 2]", 2, "[0, 1, 3, 4]");
	}

	@Test
	public void arcConsistency2001() {
		List<int[]> allowed = Arrays.asList(new int[] { 0, 0 }, new int[] { 1, 1 }, new int[] { 2, 1 }, new int[] { 4, 2 });
		undo((x, y) -> new SEAC2001BinConstraint("feasible pairs", x, y, allowed), 0, 2, 1, "[1, 2]", 1, "[0, 2, 4]");
	}
}
