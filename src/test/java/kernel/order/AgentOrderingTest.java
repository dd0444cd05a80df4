/*
 * Checks that an agent's view and an Instantiation sort variables by the order received in an
 * AgentOrdering message, that setNewOrder reports whether the order changed, and how getLowerAgent
 * treats a set and an empty set.
 */
package kernel.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;

import kernel.TestAgent;
import kernel.VarIdentifier;
import kernel.com.Message;
import kernel.vars.integer.IntExternalVar;

import org.junit.Test;

import util.Instantiation;
import util.IntArray;
import util.VarAssignment;

public class AgentOrderingTest {

	/**
	 * Joins the identifiers in iteration order with spaces, so the assertions read the order the
	 * collection keeps.
	 */
	private static String ids(Iterable<? extends util.IVarIdentifier> vars) {
		StringBuffer sb = new StringBuffer();
		for (util.IVarIdentifier v : vars)
			sb.append(v.getVarIdentifier()).append(" ");
		return sb.toString().trim();
	}

	@Test
	public void agentViewAndInstantiationFollowTheOrder() {
		TestAgent me = new TestAgent(2, 0, 1);
		Message msg = new Message("AgentOrdering");
		msg.addContents("order", IntArray.fromString("3 1 2"));
		me.agentOrder.processOrder(msg);

		me.agentView.refresh(new HashSet<IntExternalVar>());
		// Added out of order; the view sorts them by owner position in 3 1 2, and within agent 3
		// puts variable 0 before 1.
		me.agentView.add(me.makeExternalVar(new VarIdentifier(4, 0)));
		me.agentView.add(me.makeExternalVar(new VarIdentifier(1, 0)));
		me.agentView.add(me.makeExternalVar(new VarIdentifier(3, 1)));
		me.agentView.add(me.makeExternalVar(new VarIdentifier(3, 0)));
		// agent 4 is not in the order: last
		assertEquals("3.0 3.1 1.0 4.0", ids(me.agentView));

		Instantiation inst = new Instantiation(me.agentOrder);
		inst.add(new VarAssignment(new VarIdentifier(1, 0), 5));
		inst.add(new VarAssignment(new VarIdentifier(3, 1), 5));
		inst.add(new VarAssignment(new VarIdentifier(3, 0), 5));
		assertEquals("3.0 3.1 1.0", ids(inst));

		// A different order returns true and re-sorts the view; the same order again returns
		// false.
		assertTrue(me.agentOrder.setNewOrder(IntArray.fromString("1 3 2")));
		assertEquals("1.0 3.0 3.1 4.0", ids(me.agentView));
		assertFalse(me.agentOrder.setNewOrder(IntArray.fromString("1 3 2")));
	}

	@Test
	public void lowerAgentOfAnEmptySetIsNone() {
		TestAgent me = new TestAgent(2, 0, 1);
		Message msg = new Message("AgentOrdering");
		msg.addContents("order", IntArray.fromString("3 1 2"));
		me.agentOrder.processOrder(msg);

		// Of 1 and 3, agent 1 comes later in 3 1 2; an empty set yields -1.
		assertEquals(1, me.agentOrder.getLowerAgent(IntArray.fromString("1 3")));
		assertEquals(-1, me.agentOrder.getLowerAgent(new IntArray()));
	}
}
