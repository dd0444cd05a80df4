package kernel.constraints.integer.explain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.function.BiFunction;

import kernel.Constraint;
import kernel.TestAgent;
import kernel.VarIdentifier;
import kernel.vars.integer.IntDomainIterator;
import kernel.vars.integer.IntExternalVar;
import kernel.vars.integer.IntVar;
import kernel.vars.integer.explain.ExplainedBitSetIntDomain;
import kernel.vars.integer.explain.ExplainedIntExternalVar;
import kernel.vars.integer.explain.ExplainedIntVariable;
import kernel.vars.integer.explain.Explanation;

import org.junit.Test;

import simple.ExplainedTestAgent;
import simple.Nogood;

import util.Instantiation;
import util.IntArray;
import util.VarAssignment;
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
		a.agentView.refresh(new HashSet<IntExternalVar>());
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
	public void equality() {
		undo((x, y) -> new SEEqualXYC(x, y), 0, 4, 3, "[3]", 1, "[0, 2, 3, 4]");
	}

	@Test
	public void notEqual() {
		undo((x, y) -> new SENotEqualXYC(x, y, 1), 0, 4, 1, "[0, 1, 3, 4]", 2, "[0, 1, 3, 4]");
	}

	@Test
	public void lessOrEqual() {
		undo((x, y) -> new SELessThanEqualXYC(x, y), 0, 4, 2, "[0, 1, 2]", 4, "[0, 1, 2, 3]");
	}

	@Test
	public void greaterOrEqual() {
		undo((x, y) -> new SEGreaterThanEqualXYC(x, y, 0), 0, 4, 2, "[2, 3, 4]", 0, "[1, 2, 3, 4]");
	}

	@Test
	public void lessThanIsStrict() {
		undo((x, y) -> new SELessThanXYC(x, y, 1), 0, 4, 2, "[0, 1, 2]", 3, "[0, 1, 2, 4]");
	}

	/** a bound of y (or z) cuts x: the removal is explained by why y (or z) lost its values */
	@Test
	public void distanceOnBoundsTakesTheExplanationsOfTheChangedVariable() {
		y = new ExplainedIntExternalVar(a, new VarIdentifier(2), 0, 4);
		a.addConstraint(new SEDistanceXYC(x, y, 2, -1)); // |x - y| < 2
		a.addConstraint(new SEDistanceXYC(x, z, 1, 1)); // |x - z| > 1
		a.listen(VarEventMask.EXTERNAL_VAR_HIGHER_THAN_LOCAL_VAR, 6);
		a.constraintHandler.update();

		y.updateSup(1, -1, 7);
		a.constraintHandler.propagate();
		assertEquals("[0, 1, 2]", dom(x));
		assertEquals(Collections.singletonList(new Explanation(7)), x.getExplanation(3));
		z.updateSup(1, -1, 8);
		a.constraintHandler.propagate();
		assertEquals("[2]", dom(x));
		assertEquals(Collections.singletonList(new Explanation(8)), x.getExplanation(0));
	}

	/** |x - y| = 1: once y >= 3, x = 0 and x = 1, below that bound, have no support left */
	@Test
	public void distanceOnARaisedInfRechecksTheWholeLowerPart() {
		y = new ExplainedIntExternalVar(a, new VarIdentifier(2), 0, 4);
		a.addConstraint(new SEDistanceXYC(x, y, 1, 0));
		a.listen(VarEventMask.EXTERNAL_VAR_HIGHER_THAN_LOCAL_VAR, 7);
		a.constraintHandler.update();

		y.updateInf(3, -1, 7);
		a.constraintHandler.propagate();
		assertEquals("[2, 3, 4]", dom(x));
	}

	@Test
	public void distance() {
		undo((x, y) -> new SEDistanceXYC(x, y, 1, 0), 0, 4, 2, "[1, 3]", 0, "[1, 2, 3, 4]");
	}

	/**
	 * Freeing y (or z) gives back the values of x that |x - y| = 1 (or |x - z| < 3) pruned and that
	 * have a support left: across the whole of x, also once x was wiped out, and for "less than" a
	 * value whose support is closer than cste
	 */
	@Test
	public void distanceGivesBackEverySupportedValue() {
		y = new ExplainedIntExternalVar(a, new VarIdentifier(2), 0, 4);
		a.addConstraint(new SEDistanceXYC(x, y, 1, 0));
		a.addConstraint(new SEDistanceXYC(x, z, 3, -1));
		a.constraintHandler.update();

		y.instantiate(3);
		assertEquals("[2, 4]", dom(x));
		y.desinstanciate(-1);
		assertEquals("[0, 1, 2, 3, 4]", dom(x));

		z.removeValue(3, -1, 9);
		z.instantiate(4);
		assertEquals("[2, 3, 4]", dom(x));
		y.instantiate(0);
		assertEquals("[]", dom(x));
		y.desinstanciate(-1);
		assertEquals("[2, 3, 4]", dom(x));
		z.desinstanciate(-1);
		assertEquals("[0, 1, 2, 3, 4]", dom(x));
	}

	@Test
	public void absolute() {
		undo((x, y) -> new SEAbsolute(x, y), -4, 4, -3, "[3]", 0, "[1, 2, 3, 4]");
	}

	/** x = |y + 1|, listening to the bounds of x and y too */
	@Test
	public void absoluteOnTheInstantiationOfXAndOnBounds() {
		y = new ExplainedIntExternalVar(a, new VarIdentifier(2), -4, 4);
		a.addConstraint(new SEAbsolute(x, y, 1));
		a.listen(VarEventMask.LOCAL_VAR_IS_THE_LAST, 5, 1, 7);
		a.listen(VarEventMask.EXTERNAL_VAR_HIGHER_THAN_LOCAL_VAR, 6);
		a.constraintHandler.update();

		x.instantiate(2);
		assertEquals("[-3, 1]", dom(y));
		x.desinstanciate(-1);
		assertEquals("[-4, -3, -2, -1, 0, 1, 2, 3, 4]", dom(y));

		y.updateSup(2, -1); // |y + 1| <= 3
		a.constraintHandler.propagate();
		assertEquals("[0, 1, 2, 3]", dom(x));
		x.updateInf(2, -1); // y + 1 <= -2 or y + 1 >= 2
		a.constraintHandler.propagate();
		assertEquals("[-4, -3, 1, 2]", dom(y));
	}

	/** x = |y + 1|: y loses -3 (7), then 1 (8): x = 2 has lost both of its supports */
	@Test
	public void absoluteOnRemovalsOfYLooksAtTheOtherPreimage() {
		y = new ExplainedIntExternalVar(a, new VarIdentifier(2), -4, 4);
		a.addConstraint(new SEAbsolute(x, y, 1));
		a.listen(VarEventMask.EXTERNAL_VAR_HIGHER_THAN_LOCAL_VAR, 8);
		a.constraintHandler.update();

		y.removeValue(-3, -1, 7);
		a.constraintHandler.propagate();
		assertEquals("[0, 1, 2, 3, 4]", dom(x));
		y.removeValue(1, -1, 8);
		a.constraintHandler.propagate();
		assertEquals("[0, 1, 3, 4]", dom(x));
		assertEquals(Arrays.asList(new Explanation(8), new Explanation(7)), x.getExplanation(2));
	}

	@Test
	public void forwardChecking() {
		List<int[]> forbidden = Arrays.asList(new int[] { 0, 1 }, new int[] { 3, 1 }, new int[] { 4, 1 });
		Constraint c = undo((x, y) -> new FCBinConstraint("infeasible pairs", x, y, forbidden), 0, 2, 1, "[1, 2]", 3,
				"[0, 1, 2, 4]");
		// removing the constraint gives its values back and detaches it from its variables
		y.instantiate(1);
		assertEquals("[1, 2]", dom(x));
		a.constraintHandler.removeMe(c);
		assertEquals("[0, 1, 2, 4]", dom(x));
		assertTrue(y.getEventsType(c.getIndex()).isEmpty());
	}

	@Test
	public void arcConsistency2001() {
		List<int[]> allowed = Arrays.asList(new int[] { 0, 0 }, new int[] { 1, 1 }, new int[] { 2, 1 }, new int[] { 4, 2 });
		undo((x, y) -> new SEAC2001BinConstraint("feasible pairs", x, y, allowed), 0, 2, 1, "[1, 2]", 4, "[0, 1, 2]");
	}

	/** removing the AC2001 constraint gives back x = 3, which it pruned for lack of support */
	@Test
	public void arcConsistency2001GivesBackItsRevisionsWhenRemoved() {
		y = new ExplainedIntExternalVar(a, new VarIdentifier(2), 0, 2);
		List<int[]> allowed = Arrays.asList(new int[] { 0, 0 }, new int[] { 1, 1 }, new int[] { 4, 2 });
		Constraint c = new SEAC2001BinConstraint("feasible pairs", x, y, allowed);
		a.addConstraint(c);
		a.constraintHandler.update();
		assertEquals("[0, 1, 4]", dom(x));
		a.constraintHandler.removeMe(c);
		assertEquals("[0, 1, 2, 3, 4]", dom(x));
	}

	/**
	 * The nogood y = 2 => x != 1 and the unary x # 1 posted after it: freeing y withdraws the
	 * nogood, and the unary removes 1 again; removing the unary gives 1 back.
	 */
	@Test
	public void nogoodAndUnary() {
		ExplainedTestAgent ag = new ExplainedTestAgent(1, 0, 4);
		ExplainedIntVariable x = ag.getMyVar();
		IntExternalVar y = ag.makeExternalVar(new VarIdentifier(2), 0, 4);
		Constraint neq = ag.neqC(1);
		ag.orderLast(2);

		y.instantiate(2);
		Instantiation lhs = new Instantiation(ag.agentOrder);
		lhs.add(y.getVarAssignment());
		SENoGoodConstraint ng = (SENoGoodConstraint) ag.makeNoGoodConstraint(new Nogood(lhs, new VarAssignment(x
				.getVarIdentifier(), 1)));
		assertEquals("[0, 2, 3, 4]", dom(x));
		assertFalse(ng.isConsistent(x, 1));
		assertTrue(ng.isConsistent(x, 2));
		ag.constraintHandler.postConstAwake(neq, false);
		ag.constraintHandler.propagate();

		y.desinstanciate(-1);
		assertEquals("[0, 2, 3, 4]", dom(x));
		assertEquals(expl(neq), x.getExplanation(1));
		assertNull(ag.constraintHandler.getConstraint(ng.getIndex()));
		ag.constraintHandler.removeMe(neq);
		assertEquals("[0, 1, 2, 3, 4]", dom(x));
	}

	/** a value given back leaves the frozen delta: removed again, it goes to the pending one */
	@Test
	public void restoredValueLeavesTheDelta() {
		ExplainedBitSetIntDomain d = new ExplainedBitSetIntDomain("d", 0, 4);
		List<Explanation> e = Collections.singletonList(new Explanation(0));
		for (int v = 1; v <= 3; v++)
			d.remove(v, e);
		d.freezeDeltaDomain();
		d.removeExplanationForInterval(2, 2, 0);
		assertEquals("[0, 2, 4]", Arrays.toString(d.toArray()));
		d.remove(2, e);
		IntArray delta = new IntArray();
		for (IntDomainIterator it = d.getDeltaIterator(); it.hasNext();)
			delta.add(it.next());
		assertEquals(new IntArray(new int[] { 3, 1 }), delta);
	}
}
