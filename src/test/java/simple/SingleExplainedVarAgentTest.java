package simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import kernel.Constraint;
import kernel.VarIdentifier;
import kernel.vars.integer.IntExternalVar;
import kernel.vars.integer.IntVar;

import org.junit.Test;

import util.Instantiation;

/**
 * Agent 1 owns x and comes after agent 2, whose variable it copies as y.
 */
public class SingleExplainedVarAgentTest {

	private static String dom(IntVar v) {
		return Arrays.toString(v.getDomain().toArray());
	}

	@Test
	public void allowedPairsWithEitherConsistencyMethod() {
		for (int ac = 1; ac <= 2; ac++) {
			ExplainedTestAgent a = new ExplainedTestAgent(1, 0, 5);
			IntExternalVar y = a.makeExternalVar(new VarIdentifier(2), 0, 5);
			a.setAC(ac);
			a.makePairAC(y, Arrays.asList(new int[] { 1, 2 }, new int[] { 4, 2 }, new int[] { 3, 0 }), true);
			a.orderLast(2);
			y.instantiate(2);
			assertEquals("ac " + ac, "[1, 4]", dom(a.var));
		}
	}

	/** x >= 3 removes again a value given back when y, which had removed it first, is freed */
	@Test
	public void unaryBoundHoldsOnRestoredValues() {
		ExplainedTestAgent a = new ExplainedTestAgent(1, 0, 5);
		IntExternalVar y = a.makeExternalVar(new VarIdentifier(2), 0, 5);
		a.neqY(y);
		Constraint geq = a.geqC(3);
		a.orderLast(2);
		y.instantiate(1);
		a.constraintHandler.postConstAwake(geq, false);
		a.constraintHandler.propagate();
		y.desinstanciate(-1);
		assertEquals("[3, 4, 5]", dom(a.var));
	}

	/**
	 * x = y with y = 2 wipes out x in [0, 1]: the nogood resolved from the explanations of its
	 * values forbids 2 to agent 2, which then loses that value.
	 */
	@Test
	public void nogoodFromExplanationsForbidsItsValue() {
		ExplainedTestAgent a = new ExplainedTestAgent(1, 0, 1);
		ExplainedTestAgent b = new ExplainedTestAgent(2, 0, 5);
		a.eqY(a.makeExternalVar(b.var));
		a.orderLast(2);
		a.getExternalVar(2).instantiate(2);
		assertEquals("[]", dom(a.var));

		Instantiation store = a.solveMyNogoodStore();
		Nogood ng = new Nogood(store);
		assertEquals("[x2.0=2/1]", store.toString());
		assertTrue(ng.getLhs().isEmpty());
		assertEquals(2, ng.getRhsAgentId());
		b.makeNoGoodConstraint(ng);
		assertEquals("[0, 1, 3, 4, 5]", dom(b.var));
	}
}
