/*
 * Tests how agents on a RecordingCom feed their metric observers, and what the observers produce.
 * The NCCC observer stamps each outgoing message with the sender's clock and takes the larger
 * clock on receipt. When an agent stops, an agent with observers sends one statistics message. The
 * master merges one such message per agent id, and a cut-off ends a run with its own end state.
 * The agents are driven directly rather than as threads, except in the CPU-time test.
 */
package simulation.metric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kernel.AbstractAgent;
import kernel.AbstractMaster;
import kernel.StopException;
import kernel.TestAgent;
import kernel.com.Message;
import kernel.com.MessageHandler;
import kernel.com.RecordingCom;
import kernel.com.TerminateMsgHandler;
import kernel.events.AgentEvent;

import org.junit.Test;

import util.IntArray;

public class MetricsTest {

	/** an agent that handles "ok" messages, does checks on demand and has set auxiliary statistics */
	static class Agent extends TestAgent {
		/**
		 * Returned by getAuxiliaryStatistics. The tests add metrics here before stopping the
		 * agent, so they travel in its statistics message.
		 */
		final Collection<Metric> aux = new ArrayList<Metric>();

		Agent(int id, RecordingCom com) {
			super(id, 0, 1);
			setCommunicationInterface(com);
			// An empty handler, so processSomeMessages has a handler for "ok" messages. Receiving
			// one changes nothing but what the observers record.
			communicator.addMsgHandler(new MessageHandler(this, "ok") {
				public void processMessage(Message msg) {
				}
			});
		}

		void checks(int n) {
			incrementNumConstraintChecks(n);
		}

		void send(String type, int to) {
			Message m = new Message(type);
			m.setReceiverId(to);
			sendMessage(m);
		}

		/**
		 * First notifies the agent of m's arrival, then processes the pending messages. This is
		 * the path through which the NCCC observer compares m's stamp with the agent's own clock.
		 */
		void receive(Message m) throws StopException {
			notifyReception(m);
			processSomeMessages();
		}

		@Override
		public Collection<Metric> getAuxiliaryStatistics() {
			return aux;
		}
	}

	static class Master extends AbstractMaster {
		/**
		 * The master expects a statistics message from each id given here, and is finished only
		 * once it has them all.
		 */
		Master(RecordingCom com, int... ids) {
			agentIds = new IntArray(ids);
			setCommunicationInterface(com);
		}

		public Collection<String> getTypesOfMessages() {
			return Arrays.asList("ok", "ngd");
		}

		/**
		 * The tests build their agents themselves and never ask the master for one.
		 */
		public AbstractAgent makeAgent(int agId, String name, String description) {
			return null;
		}
	}

	/**
	 * Trace of the clocks. a1 stamps 5. a2 has counted 7 checks, so it keeps 7 on receipt and
	 * stamps 8. a1 then takes 8 and stamps 9. The "CCs" entry stays the sender's own count: 5,
	 * then 5+1=6.
	 */
	@Test
	public void ncccClockIsStampedAndTakesTheMaxOnReceipt() throws Exception {
		RecordingCom com = new RecordingCom();
		Agent a1 = new Agent(1, com), a2 = new Agent(2, com);
		a1.addObserver(new NCCCObserver());
		a2.addObserver(new NCCCObserver());
		a1.checks(5);
		a1.send("ok", 2);
		a2.checks(7);
		a2.receive(com.sent.get(0)); // 7 > 5: a2 keeps its clock
		a2.checks(1);
		a2.send("ok", 1);
		assertEquals(5, com.sent.get(0).getNCCT());
		assertEquals(Long.valueOf(5), com.sent.get(0).get("CCs"));
		assertEquals(8, com.sent.get(1).getNCCT());
		a1.receive(com.sent.get(1)); // 8 > 5: a1 takes the stamp
		a1.checks(1);
		a1.send("ok", 2);
		assertEquals(9, com.sent.get(2).getNCCT());
		assertEquals(Long.valueOf(6), com.sent.get(2).get("CCs")); // its own checks only
	}

	/**
	 * Expected totals. There are 3 messages: ok and ngd from agent 1, and ok from agent 2. ncccs
	 * is 4 because agent 2 takes stamp 3 but its own 4 is larger. CCs is 3+4=7, and MaxMsgsSize is
	 * max(10, 20)=20.
	 */
	@Test
	public void masterAggregatesOneStatisticsMessagePerAgent() throws Exception {
		RecordingCom com = new RecordingCom();
		Master master = new Master(com, 1, 2);
		master.addMetric(new NCCCObserver());
		master.addMetric(new CommunicationObserver());
		Agent[] agents = { new Agent(1, com), new Agent(2, com) };
		for (Agent a : agents) {
			a.addObserver(new NCCCObserver());
			a.addObserver(new CommunicationObserver());
			a.aux.add(new Metric("MaxMsgsSize", 10 * a.agentId, "max"));
		}
		agents[0].checks(3);
		agents[0].send("ok", 2);
		agents[0].send("ngd", 2);
		agents[1].checks(4);
		agents[1].receive(com.sent.get(0));
		agents[1].send("ok", 1);
		for (Agent a : agents)
			a.stopRunning("Success");

		// com.sent also holds the "ok" and "ngd" messages, so the statistics messages are picked
		// out by type.
		List<Message> stats = com.ofType(StatisticsAgentManager.STATISTICS);
		assertEquals(2, stats.size());
		master.processMessage(stats.get(0));
		assertFalse(master.isFinished());
		master.processMessage(stats.get(1));
		assertTrue(master.isFinished());

		HashMap<String, Double> s = master.getStatistics();
		assertEquals(3, s.get("msg"), 0); // the statistics messages are not counted
		assertEquals(2, s.get("ok"), 0);
		assertEquals(1, s.get("ngd"), 0);
		assertEquals(4, s.get("ncccs"), 0); // max
		assertEquals(4, s.get("gncccs"), 0);
		assertEquals(7, s.get("CCs"), 0); // sum
		assertEquals(20, s.get("MaxMsgsSize"), 0);
	}

	@Test
	public void agentWithoutMetricSendsNoStatistics() {
		RecordingCom com = new RecordingCom();
		new Agent(1, com).stopRunning("Success");
		assertTrue(com.sent.isEmpty());
	}

	@Test
	public void cutOffEndsTheRunWithAnotherEndState() throws Exception {
		RecordingCom com = new RecordingCom();
		Agent a = new Agent(1, com);
		// Replaced by a handler that never detects termination and ignores agent events, so only
		// the NCCC cut-off can end this run.
		a.terminateMsgHandler = new TerminateMsgHandler(a) {
			public boolean processTerminationDetection(Message m) {
				return false;
			}

			public void handleAgentEvent(AgentEvent e) {
			}
		};
		NCCCObserver nccc = new NCCCObserver();
		nccc.setCutOffNCCCs(10);
		// The agent gets a copy. The original, holding the cut-off, goes to the master, which uses
		// it to read the end state.
		a.addObserver(nccc.copy());
		// Exactly 10 checks reaches the cut-off without passing it, so nothing is sent yet.
		a.checks(10);
		assertTrue(com.sent.isEmpty());
		// The 11th check passes the cut-off. The agent is interrupted and sends its statistics
		// message, which becomes com.sent.get(0).
		a.checks(1);
		assertTrue(a.isInterrupted());
		try {
			a.waitForArrivalMessages(0);
			fail();
		} catch (StopException e) {
		}
		Master master = new Master(com, 1, 2);
		master.addMetric(nccc);
		master.processMessage(com.sent.get(0));
		// The end state of a cut-off run is reported as a solvability of -100.
		assertEquals(-100, master.getStatistics().get("solvability"), 0);
	}

	@Test
	public void cpuTimeIsTheAgentsOwn() throws Exception {
		final ThreadMXBean bean = ManagementFactory.getThreadMXBean();
		TestAgent a = new TestAgent(1, 0, 1) {
			@Override
			protected void initAlgorithm() {
			}

			@Override
			protected void startDistributedSearch() throws StopException {
				while (bean.getCurrentThreadCpuTime() < 20e6)
					;
				throw new StopException("Success");
			}
		};
		a.start();
		a.join();
		while (bean.getCurrentThreadCpuTime() < 300e6)
			;
		double cpu = a.getCPUTime();
		assertTrue(cpu >= 10e6 && cpu < 200e6);
	}
}
