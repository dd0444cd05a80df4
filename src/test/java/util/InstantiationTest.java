/*
 * Checks the Instantiation rules the agents depend on. A merge keeps whichever assignment has the
 * newer time counter. Compatibility compares only the variables both sides share. A custom
 * comparator's order survives a clone. Equality and hash codes ignore the order, and an assignment
 * updated in place by add can still be removed. Each test builds small instantiations through the
 * helper a(agent, value, time counter).
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Comparator;

import kernel.VarIdentifier;

import org.junit.Test;

/**
 * The rules of Instantiation and VarAssignment that the agents rely on.
 */
public class InstantiationTest {

	private static VarAssignment a(int agent, int value, int counter) {
		return new VarAssignment(new VarIdentifier(agent), value, counter);
	}

	/** agents 3, 1, 2 in this order */
	private static final Comparator<IVarIdentifier> ORDER = new Comparator<IVarIdentifier>() {
		public int compare(IVarIdentifier x, IVarIdentifier y) {
			// rank maps agent 3 to 0 and the others to their own id, giving the order 3, 1, 2.
			return rank(x.getAgentId()) - rank(y.getAgentId());
		}

		private int rank(int agent) {
			return agent == 3 ? 0 : agent;
		}
	};

	@Test
	public void priorityMergeKeepsTheNewerTimeCounter() {
		Instantiation inst = new Instantiation();
		inst.add(a(1, 5, 3));
		Instantiation other = new Instantiation();
		other.add(a(1, 7, 2)); // older: ignored
		other.add(a(2, 4, 1));
		inst.priorityMerge(other);
		assertEquals(5, inst.getVarAssignment(new VarIdentifier(1)).getValue());
		assertEquals(2, inst.size());

		Instantiation newer = new Instantiation();
		newer.add(a(1, 8, 4));
		inst.priorityMerge(newer);
		assertEquals(8, inst.getVarAssignment(new VarIdentifier(1)).getValue());
		// The two-argument identifier with 0 finds the same assignment as VarIdentifier(1).
		assertEquals(4, inst.getVarAssignment(new VarIdentifier(1, 0)).getTimeCounter());
	}

	@Test
	public void compatibleComparesOnlySharedVariables() {
		Instantiation inst = new Instantiation();
		inst.add(a(1, 5, 0));
		inst.add(a(2, 6, 0));
		// Agent 3 is absent, so it is compatible. A differing time counter does not matter, but a
		// differing value does.
		assertTrue(inst.compatible((Assignment) a(3, 1, 0)));
		assertTrue(inst.compatible((Assignment) a(2, 6, 9)));
		assertFalse(inst.compatible((Assignment) a(2, 7, 0)));
		Instantiation other = new Instantiation();
		other.add(a(1, 5, 2));
		// other shares only agent 1, with the same value.
		assertTrue(other.compatible((Assignment) inst));
		other.add(a(2, 0, 0));
		assertFalse(other.compatible((Assignment) inst));
		assertFalse(a(2, 0, 0).compatible(inst));
	}

	@Test
	public void theOrderOfAComparatorIsKeptByAClone() {
		Instantiation inst = new Instantiation(ORDER);
		inst.add(a(1, 0, 0));
		inst.add(a(2, 0, 0));
		inst.add(a(3, 0, 0));
		assertEquals(3, inst.first().getAgentId());
		assertEquals(2, inst.last().getAgentId());
		// a clone carries a comparator rebuilt from the string, not the original one
		Instantiation clone = inst.clone();
		assertEquals(inst.toString(), clone.toString());
		assertEquals(inst.getAgentIds(), clone.getAgentIds());
		clone.add(a(4, 0, 0));
		// Agent 4 ranks 4, after agent 2. The head set before it is therefore the original three
		// assignments.
		assertEquals(4, clone.last().getAgentId());
		assertEquals(inst, clone.headSet(a(4, 0, 0)));
	}

	@Test
	public void equalInstantiationsHaveTheSameHashCodeWhateverTheirOrder() {
		Instantiation inst = new Instantiation(ORDER);
		Instantiation natural = new Instantiation();
		for (int agent = 1; agent <= 3; agent++) {
			inst.add(a(agent, agent, 0));
			natural.add(a(agent, agent, 0));
		}
		assertEquals(inst, natural);
		// The two use different comparators but hold the same assignments, so they must hash
		// alike.
		assertEquals(inst.hashCode(), natural.hashCode());
	}

	/** ordered by time counter, agent 1 then made the newest by add, in place */
	private static Instantiation updatedInPlace() {
		Instantiation inst = new Instantiation(new Comparator<VarAssignment>() {
			public int compare(VarAssignment x, VarAssignment y) {
				return x.getTimeCounter() - y.getTimeCounter();
			}
		});
		inst.add(a(1, 0, 1));
		inst.add(a(2, 0, 2));
		inst.add(a(3, 0, 3));
		inst.add(a(1, 4, 5));
		return inst;
	}

	@Test
	public void removeFindsAnAssignmentThatAddUpdatedInPlace() {
		Instantiation inst = updatedInPlace();
		// The stored assignment was re-sorted from counter 1 to counter 5 by add. A lookup by
		// agent must still find it whatever the counter it is given, and it returns the stored
		// counter 5.
		assertEquals(5, inst.remove(a(1, 0, 0)).getTimeCounter());
		assertFalse(inst.contains(new VarIdentifier(1)));
		inst = updatedInPlace();
		inst.remove(new VarIdentifier(1));
		assertEquals(2, inst.size());
	}
}
