/*
 * Runs the agents' ordering protocol against a master through Net, an in-memory interface that
 * delivers each message at once on the sender's thread. exchange wires every agent and a
 * TestMaster to one Net, then runs each agent's startDisAO and initialize in its own thread, where
 * initialize waits for the order; a thread still alive after 5 seconds fails the test. Tests then
 * read the resulting order, neighbors, tree relations and termination messages from the agents,
 * the master and the recorded sends.
 */
package kernel.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kernel.AbstractAgent;
import kernel.AbstractMaster;
import kernel.StopException;
import kernel.TestAgent;
import kernel.com.Message;
import kernel.com.RecordingCom;

import org.junit.Test;

import util.IntArray;

/**
 * Agents' AgentOrdering and the master's CentralizedAO exchanging the "AgentOrdering" messages.
 */
public class OrderProtocolTest {

	/** a master that knows its agents without being run */
	static class TestMaster extends AbstractMaster {
		TestMaster(IntArray ids) {
			// Setting agentIds directly gives the master its agents with no registration step.
			agentIds = ids;
		}

		@Override
		public Collection<String> getTypesOfMessages() {
			return new ArrayList<String>();
		}

		@Override
		public AbstractAgent makeAgent(int agId, String name, String description) {
			return null;
		}
	}

	/** hands each message to its receiver at once, and records those sent to agents */
	static class Net extends RecordingCom {
		final HashMap<Integer, TestAgent> agents = new HashMap<Integer, TestAgent>();
		TestMaster master;

		/**
		 * Synchronized because several agent threads send at once; it serializes the master's
		 * processing and the additions to the shared sent list.
		 */
		public synchronized void sendMessage(Message msg) {
			// Messages for the master are processed in the sending thread and never recorded, so
			// sent holds only messages to agents.
			if (msg.getReceiverId() == AbstractMaster.MasterId) {
				try {
					master.processMessage(msg);
				} catch (StopException e) {
					// Wrapped because this override cannot declare the checked StopException.
					throw new RuntimeException(e);
				}
			} else {
				super.sendMessage(msg);
				// The receiver must be in agents; its communicator queues the message for that
				// agent's waiting thread.
				agents.get(msg.getReceiverId()).communicator.notifyReception(msg);
			}
		}
	}

	/**
	 * Each agent (in its own thread) starts the ordering as AbstractAgent.initAlgorithm does, and the
	 * master answers with ao.
	 */
	private static Net exchange(CentralizedAO ao, final TestAgent... agents) throws Exception {
		Net net = new Net();
		IntArray ids = new IntArray();
		for (TestAgent a : agents) {
			ids.add(a.getAgentId());
			net.agents.put(a.getAgentId(), a);
			a.setCommunicationInterface(net);
		}
		net.master = new TestMaster(ids);
		net.master.setCommunicationInterface(net);
		net.master.setCentralizedAO(ao);

		final List<Throwable> errors = new ArrayList<Throwable>();
		List<Thread> threads = new ArrayList<Thread>();
		for (final TestAgent a : agents) {
			Thread t = new Thread() {
				public void run() {
					try {
						// The handler is registered before startDisAO so the master's answer finds
						// it.
						a.communicator.addMsgHandler(a.agentOrder);
						a.agentOrder.startDisAO();
						a.agentOrder.initialize();
					} catch (Throwable e) {
						synchronized (errors) {
							errors.add(e);
						}
					}
				}
			};
			threads.add(t);
			t.start();
		}
		for (Thread t : threads) {
			// Waits at most 5 seconds per thread.
			t.join(5000);
			assertTrue("an agent still waits for the order", !t.isAlive());
		}
		// Errors from agent threads are gathered under a lock and the first is rethrown, so a
		// failure inside a thread fails the test.
		if (!errors.isEmpty())
			throw new AssertionError(errors.get(0));
		return net;
	}

	private static TestAgent[] agents(int n, int[] domSizes, int[][] edges) {
		TestAgent[] agents = new TestAgent[n];
		for (int i = 0; i < n; i++)
			agents[i] = new TestAgent(i + 1, 1, domSizes[i]);
		for (int[] e : edges) {
			agents[e[0] - 1].communicator.addNeighbor(e[1]);
			agents[e[1] - 1].communicator.addNeighbor(e[0]);
		}
		return agents;
	}

	@Test
	public void chainOrderReachesEveryAgent() throws Exception {
		TestAgent[] agents = agents(4, new int[] { 3, 2, 1, 2 }, new int[][] { { 1, 2 }, { 2, 3 }, { 2, 4 }, { 3, 4 } });
		Net net = exchange(AgentOrdering.getCentralizedAO("MaxDegPlusMinDomAO"), agents);

		// Degrees in this graph are 1, 3, 2 and 2 for agents 1 to 4; agent 3, with one value,
		// comes before agent 4 at the same degree.
		assertEquals("[ 2 3 4 1 ]", net.master.getOrder().toString());
		// Four recorded sends, as messages to the master are not recorded.
		assertEquals(4, net.sent.size());
		for (TestAgent a : agents)
			assertEquals("[ 2 3 4 1 ]", a.getOrder().toString());
		assertEquals(3, agents[0].getAgentsGraph().degree(2));
		// Agent 3 neighbors only 2 and 4, which the order splits into higher and lower.
		assertEquals("[ 2 ]", agents[2].communicator.getHigherNeighbors().toString());
		assertEquals("[ 4 ]", agents[2].communicator.getLowerNeighbors().toString());
	}

	/** with no metric the master runs on through the ordering, and ends with the protocol */
	@Test
	public void masterWithNoMetricEndsWithTheProtocol() throws Exception {
		Net net = exchange(AgentOrdering.getCentralizedAO("LexicoAO"), agents(2, new int[] { 2, 2 }, new int[][] { { 1, 2 } }));
		// After the ordering the master still runs; the END_STATE message from agent 1 finishes it
		// and one termination message is sent.
		assertFalse(net.master.isFinished());
		Message end = new Message("Master");
		end.setSenderId(1);
		end.addContents("END_STATE", "Success");
		end.addContents("BROADCAST_SYSTEM_MSG", Boolean.TRUE);
		net.master.processMessage(end);
		assertTrue(net.master.isFinished());
		assertEquals(1, net.ofType("termination").size());
	}

	@Test
	public void treeDisAOFollowsTheTreeOfTreeAO() throws Exception {
		// 1-2-3 triangle, 3-4, and 5 alone; domain sizes break the tie between 1 and 2
		TestAgent[] agents = agents(5, new int[] { 3, 2, 2, 2, 2 }, new int[][] { { 1, 2 }, { 2, 3 }, { 3, 1 }, { 3, 4 } });
		for (TestAgent a : agents)
			a.agentOrder = new TreeDisAO(a);
		// Heuristic is static and shared, so the old value is put back in finally even if the
		// exchange fails.
		short old = TreeAO.Heuristic;
		TreeAO.Heuristic = TreeAO.MaxDegMinDom;
		try {
			exchange(new TreeAO(), agents);
		} finally {
			TreeAO.Heuristic = old;
		}

		// the tree: 3 ( 2 ( 1 ) 4 5 )
		int[] parents = { 2, 3, -1, 3, 3 };
		String[] children = { "[ ]", "[ 1 ]", "[ 2 4 5 ]", "[ ]", "[ ]" };
		String[] ancestors = { "[ 2 3 ]", "[ 3 ]", "[ ]", "[ 3 ]", "[ 3 ]" };
		String[] descendants = { "[ ]", "[ 1 ]", "[ 2 1 4 5 ]", "[ ]", "[ ]" };
		for (int i = 0; i < 5; i++) {
			TreeDisAO ao = (TreeDisAO) agents[i].agentOrder;
			assertEquals("[ 3 2 1 4 5 ]", ao.getOrder().toString());
			assertEquals(parents[i], ao.getParentId());
			assertEquals(children[i], ao.getChildrenIds().toString());
			assertEquals(ancestors[i], ao.getAncestors().toString());
			assertEquals(descendants[i], ao.getDescendants().toString());
		}
		// 3 and 5 share no constraint: the tree edge gives them a link
		assertTrue(agents[2].communicator.isNeighbor(5));
		assertTrue(agents[4].communicator.isNeighbor(3));
	}

	/** the ancestors ordered before the first neighbor, whatever agents come between them */
	@Test
	public void ancestorsBeforeTheFirstNeighbor() {
		TestAgent a = new TestAgent(5, 0, 1);
		TreeDisAO ao = new TreeDisAO(a);
		a.agentOrder = ao;
		Message msg = new Message("AgentOrdering");
		msg.addContents("order", IntArray.fromString("1 2 6 3 4 5 7"));
		msg.addContents("Parent-Id", "4");
		msg.addContents("Children-Ids", IntArray.fromString("7"));
		msg.addContents("Priority-tree", "1:1(2:1 6:1 3:1(4:1(5:1(7:1))))");
		msg.addContents("Neighbors", "{5=[ 4 7 ], 7=[ 1 5 ]}");
		// processOrder reads the order, parent, children, tree and neighbor map from this one
		// message, with no master involved.
		ao.processOrder(msg);
		// 5's ancestors are 4 3 1 and it neighbors 4; 2 and 6 come between 1 and 3
		assertEquals("[ 1 3 ]", ao.getAncestorsBeforFirstNeighbor(5).toString());
		// 7 neighbors 1, the first agent of the order
		assertEquals("[ ]", ao.getAncestorsBeforFirstNeighbor(7).toString());
	}
}
