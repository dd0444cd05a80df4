/*
 * Tests drive a TestAgent's constraint handler and communicator and check what each step leaves
 * behind. Most propagation tests build agent 1 through lastAgent, make external copies of higher
 * variables, add constraints, call constraintHandler.update, then instantiate or bound the copies
 * and read the own domain as a digit string through dom. A few tests call propagate,
 * postConstAwake or awakeOnVar directly to show when queued work runs. The rest check
 * BitSetIntDomain bookkeeping, CouplesTable counts, and message sending, type dispatch and waiting
 * through a RecordingCom.
 */
package kernel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kernel.com.Message;
import kernel.com.MessageHandler;
import kernel.com.RecordingCom;
import kernel.constraints.integer.CouplesTable;
import kernel.constraints.integer.ExtensionBinConstraint;
import kernel.constraints.integer.SAbsolute;
import kernel.constraints.integer.SEqualXYC;
import kernel.constraints.integer.SIntTernConstraint;
import kernel.constraints.integer.SLessThanEqualXYC;
import kernel.constraints.integer.SNotEqualXYC;
import kernel.vars.integer.BitSetIntDomain;
import kernel.vars.integer.IntDomain;
import kernel.vars.integer.IntDomainIterator;
import kernel.vars.integer.IntExternalVar;

import org.junit.Test;

import util.IntArray;
import util.VarEventMask;

/**
 * Propagation through the constraints handler, and the communicator's mailbox.
 */
public class KernelRuntimeTest {

	/** agent 1 owns x, last in the order [2, 3, 1]: its constraints listen to 5 on higher variables */
	private TestAgent lastAgent() {
		// Own variable x of agent 1 takes the values 0 to 4.
		TestAgent a = new TestAgent(1, 0, 4);
		a.agentView.initialize();
		a.agentOrder.setNewOrder(new IntArray(new int[] { 2, 3, 1 }));
		// Registers event 5 for the mask that covers external variables ordered above the own one;
		// the tests that instantiate y and z rely on this registration to reach the constraints.
		a.listen(VarEventMask.EXTERNAL_VAR_HIGHER_THAN_LOCAL_VAR, 5);
		return a;
	}

	/**
	 * Concatenates the values from inf to sup with no separator, so negative values read as runs
	 * like "-3-2-1"; the loop ends once getNextDomainValue steps past getSup.
	 */
	private static String dom(kernel.vars.integer.IntVariable v) {
		StringBuilder sb = new StringBuilder();
		for (int i = v.getInf(); i <= v.getSup(); i = v.getNextDomainValue(i))
			sb.append(i);
		return sb.toString();
	}

	@Test
	public void instantiatingHigherVariablesFiltersTheOwnVariable() {
		TestAgent a = lastAgent();
		IntExternalVar y = a.makeExternalVar(new VarIdentifier(2), 0, 4);
		IntExternalVar z = a.makeExternalVar(new VarIdentifier(3), 0, 4);
		a.addConstraint(new SLessThanEqualXYC(a.var, y, 1)); // x <= y + 1
		a.addConstraint(new SNotEqualXYC(a.var, z)); // x != z
		a.constraintHandler.update();
		// After update, the owners of the external variables in the added constraints, 2 and 3,
		// are the neighbors.
		assertEquals(new IntArray(new int[] { 2, 3 }), a.communicator.getNeighbors());

		// y = 2 gives x <= 3 and removes 4; z = 1 then removes 1 through x != z.
		y.instantiate(2);
		assertEquals("0123", dom(a.var));
		z.instantiate(1);
		assertEquals("023", dom(a.var));
	}

	@Test
	public void equalityAndExtensionPairsPropagateOnInstantiation() {
		TestAgent a = lastAgent();
		IntExternalVar y = a.makeExternalVar(new VarIdentifier(2), 0, 4);
		IntExternalVar z = a.makeExternalVar(new VarIdentifier(3), 0, 4);
		a.addConstraint(new SEqualXYC(a.var, y, 1)); // x = y + 1
		List<int[]> forbidden = new ArrayList<int[]>(Arrays.asList(new int[] { 3, 0 }, new int[] { 2, 0 }));
		a.addConstraint(new ExtensionBinConstraint("infeasible pairs", a.var, z, forbidden));
		a.constraintHandler.update();
		// update() runs the first propagation of the added constraints: x = y + 1 drops x = 0
		assertEquals("1234", dom(a.var));

		// The forbidden pairs (3, 0) and (2, 0) with z = 0 remove 3 and 2 from 1234, leaving 14; y
		// = 3 then forces x = 4.
		z.instantiate(0);
		assertEquals("14", dom(a.var));
		y.instantiate(3);
		assertEquals("4", dom(a.var));
	}

	@Test
	public void eventsReachOnlyTheConstraintsRegisteredForThem() {
		TestAgent a = new TestAgent(1, 0, 4);
		a.agentView.initialize();
		// agent 2 is higher than agent 1, agent 3 lower: only the higher variable sends events
		a.agentOrder.setNewOrder(new IntArray(new int[] { 2, 1, 3 }));
		a.listen(VarEventMask.EXTERNAL_VAR_HIGHER_THAN_LOCAL_VAR, 5);
		IntExternalVar higher = a.makeExternalVar(new VarIdentifier(2), 0, 4);
		IntExternalVar lower = a.makeExternalVar(new VarIdentifier(3), 0, 4);
		a.addConstraint(new SNotEqualXYC(a.var, higher));
		a.addConstraint(new SNotEqualXYC(a.var, lower));
		a.constraintHandler.update();

		// Agent 3 is lower, so x != lower hears nothing and x keeps all five values.
		lower.instantiate(1);
		assertEquals("01234", dom(a.var));
		higher.desinstanciate(-1);
		// x != higher with higher = 2 removes 2.
		higher.instantiate(2);
		assertEquals("0134", dom(a.var));

		// a re-registration after an order change follows the new order
		a.agentOrder.setNewOrder(new IntArray(new int[] { 3, 1, 2 }));
		// update re-registers the constraints under order [3, 1, 2], so lower now sends events:
		// its value 3 removes 3, while 2 stays removed.
		a.constraintHandler.update();
		lower.instantiate(3);
		assertEquals("014", dom(a.var));
	}

	@Test
	public void queuedConstraintsPropagateAtTheNextPropagation() {
		TestAgent a = lastAgent();
		IntExternalVar y = a.makeExternalVar(new VarIdentifier(2), 0, 4);
		// y is cut to [0, 1] before the constraint exists, so no constraint sees that change.
		y.updateSup(1, -1);
		SLessThanEqualXYC le = new SLessThanEqualXYC(a.var, y, 0); // x <= y
		a.addConstraint(le);
		// addConstraint alone does not filter: x stays whole until propagate runs x <= y and keeps
		// 0 and 1.
		assertEquals("01234", dom(a.var));
		a.constraintHandler.propagate();
		assertEquals("01", dom(a.var));
		y.updateSup(0, -1);
		// le is posted by hand after y drops to 0, so the next propagate cuts x to 0.
		a.constraintHandler.postConstAwake(le, false);
		a.constraintHandler.propagate();
		assertEquals("0", dom(a.var));
	}

	/** a bound change (8) of y, queued for x <= y, lowers the sup of x */
	@Test
	public void boundEventOfOneVariablePrunesTheOther() {
		TestAgent a = lastAgent();
		IntExternalVar y = a.makeExternalVar(new VarIdentifier(2), 0, 4);
		SLessThanEqualXYC le = new SLessThanEqualXYC(a.var, y, 0);
		// dynamicAdd plus the listener for event 8 on y make updateSup queue le; propagate then
		// turns y <= 1 into x <= 1.
		a.constraintHandler.dynamicAdd(le);
		y.addVariableEventListener(8, le);
		y.updateSup(1, -1);
		a.constraintHandler.propagate();
		assertEquals("01", dom(a.var));
	}

	/** x = |y + 1|: y = 4 (then 3 and 2) loses its support, its mirror -4 (-3, -2) keeps one */
	@Test
	public void absoluteKeepsTheMirrorOfAnUnsupportedValue() {
		TestAgent a = lastAgent();
		IntExternalVar y = a.makeExternalVar(new VarIdentifier(2), -5, 4);
		SAbsolute abs = new SAbsolute(a.var, y, 1);
		a.addConstraint(abs);
		a.constraintHandler.update();
		// update drops y = 4, since |4 + 1| = 5 lies outside x's 0 to 4; -5 stays, as |-5 + 1| =
		// 4.
		assertEquals("-5-4-3-2-10123", dom(y));
		a.var.updateSup(2, -1);
		// Calling awakeOnVar directly runs the revision without the queue: x <= 2 keeps the y with
		// |y + 1| <= 2, that is -3 to 1.
		abs.awakeOnVar(a.var);
		assertEquals("-3-2-101", dom(y));
	}

	/** y internal between the external x and z: the external variables are x and z */
	@Test
	public void ternaryConstraintGivesItsTwoExternalVariables() {
		TestAgent a = lastAgent();
		IntExternalVar x = a.makeExternalVar(new VarIdentifier(2), 0, 4);
		IntExternalVar z = a.makeExternalVar(new VarIdentifier(3), 0, 4);
		// Stub bodies let the abstract ternary constraint be built only to read its variable
		// accessors: a.var, in the middle, is internal variable 0, and x and z are external
		// variables 0 and 1.
		SIntTernConstraint c = new SIntTernConstraint(x, a.var, z) {
			public boolean isConsistent(int val0, int val1, int val2) { return true; }
			public int getCostOf(int val0, int val1, int val2) { return 0; }
			public AbstractVar getVar(int i) { return null; }
			public boolean isConsistent(Variable v, int val) { return true; }
			public void awake() { }
			public void propagate() { }
			public void awakeOnVariableEvent(Variable v, int evtType) { }
		};
		assertSame(a.var, c.getInternalVar(0));
		assertSame(x, c.getExternalVar(0));
		assertSame(z, c.getExternalVar(1));
	}

	/** the counts are those of the couples listed for a value, shared with the opposite relation */
	@Test
	public void couplesTableCountsTheListedCouples() {
		CouplesTable t = new CouplesTable(false, 0, 0, 3, 3);
		// Couple (2, 1) gives value 2 one support; the couple (2, 0) set on the opposite table
		// counts here too, making two, while the conflicts of 2 read 1.
		t.setCouple(2, 1);
		assertEquals(1, t.getNumberOfSupports(2));
		((CouplesTable) t.getOpposite()).setCouple(2, 0);
		assertEquals(2, t.getNumberOfSupports(2));
		assertEquals(1, t.getNumberOfConflicts(2));
	}

	/** a value added below or far above the bounds keeps the removals and the delta in place */
	@Test
	public void domainGrowsKeepingItsRemovals() {
		BitSetIntDomain d = new BitSetIntDomain("d", 2, 4);
		// With 3 removed, adding 0 below the old inf and 7 far above the sup keeps 3 out of the
		// values.
		d.remove(3);
		assertTrue(d.addValue(0));
		assertTrue(d.IsRemoved(3));
		assertEquals("[0, 2, 4]", Arrays.toString(d.toArray()));
		assertTrue(d.addValue(7));
		assertTrue(d.remove(7));
		// After freezing, the delta lists the removals latest first, 7 then 3; reset brings both
		// back alongside the added 0.
		d.freezeDeltaDomain();
		IntArray delta = new IntArray();
		for (IntDomainIterator it = d.getDeltaIterator(); it.hasNext();)
			delta.add(it.next());
		assertEquals("[ 7 3 ]", delta.toString());
		d.reset();
		assertEquals("[0, 2, 3, 4, 7]", Arrays.toString(d.toArray()));
	}

	/** a copy of the original domain spans all its values and keeps its number of values */
	@Test
	public void copyOfTheOriginalDomain() {
		BitSetIntDomain d = new BitSetIntDomain("d", new int[] { 2, 5, 9 });
		// The clone starts from the original values, so 5, removed from d, is back and three
		// values count as the original size; removing 9 then leaves [2, 5].
		d.remove(5);
		IntDomain c = d.cloneOriginalDomain();
		assertEquals(3, c.getOriginalDomainSize());
		assertTrue(c.remove(9));
		assertEquals("[2, 5]", Arrays.toString(c.toArray()));
		// A range domain from 3 to 5 also counts three original values.
		assertEquals(3, new BitSetIntDomain("d", 3, 5).cloneOriginalDomain().getOriginalDomainSize());
	}

	/**
	 * Records every message dispatched to it, so tests can count processing per type.
	 */
	static class Handler extends MessageHandler {
		final List<Message> got = new ArrayList<Message>();

		Handler(AbstractAgent a, String type) {
			super(a, type);
		}

		@Override
		public void processMessage(Message msg) {
			got.add(msg);
		}
	}

	@Test
	public void communicatorSendsAndDispatchesByType() throws Exception {
		TestAgent a = new TestAgent(4, 0, 1);
		RecordingCom rec = new RecordingCom();
		a.setCommunicationInterface(rec);
		Handler ok = new Handler(a, "ok");
		Handler ngd = new Handler(a, "ngd");
		a.communicator.addMsgHandler(ok);
		a.communicator.addMsgHandler(ngd);

		a.sendMessage(ok.createMessage());
		a.sendMessage(ok.createMessage());
		// The agent stamps its own id as sender, and each send gets a larger message id than the
		// one before.
		assertEquals(4, rec.sent.get(1).getSenderId());
		assertTrue(rec.sent.get(1).getMsgId() > rec.sent.get(0).getMsgId());

		a.notifyReception(new Message("ok"));
		a.notifyReception(new Message("ngd"));
		a.notifyReception(new Message("ok"));
		// only the awaited type is processed, the others stay queued in order
		assertTrue(a.blockingReceiveMessage("ngd", 100));
		assertEquals(1, ngd.got.size());
		assertEquals(0, ok.got.size());
		// No further ngd arrives, so the 20 ms wait fails while both ok messages stay queued;
		// waitForArrivalMessages sees them at once and processSomeMessages hands both to ok.
		assertFalse(a.blockingReceiveMessage("ngd", 20));
		assertTrue(a.waitForArrivalMessages(10));
		a.processSomeMessages();
		assertEquals(2, ok.got.size());

		a.notifyReception(new Message("unknown"));
		// A type with no registered handler stops processing with an Error whose message names the
		// type.
		try {
			a.processSomeMessages();
			fail("a message of an unknown type must be an error");
		} catch (Error e) {
			assertTrue(e.getMessage().contains("unknown"));
		}
	}

	@Test
	public void waitingEndsWhenAMessageArrives() throws Exception {
		final TestAgent a = new TestAgent(4, 0, 1);
		// The queue is empty, so the 20 ms wait ends with false.
		assertFalse(a.waitForArrivalMessages(20));
		new Thread() {
			public void run() {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
				}
				a.notifyReception(new Message("ok"));
			}
		}.start();
		long t = System.currentTimeMillis();
		// A limit of 0 must wait for the thread's message, posted after 50 ms; the 5000 ms bound
		// fails the test if the wait does not end on arrival.
		assertTrue(a.waitForArrivalMessages(0));
		assertTrue(System.currentTimeMillis() - t < 5000);
	}
}
