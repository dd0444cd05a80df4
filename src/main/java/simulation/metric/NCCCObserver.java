package simulation.metric;

import java.util.ArrayList;
import java.util.Collection;

import kernel.com.Message;

/**
 * Counts the non-concurrent constraint checks (NCCCs) of an agent: its logical clock grows by each
 * of its constraint checks, is stamped on each message it sends (NCCT), and becomes the largest
 * of its own value and the stamp of each message it receives. It also counts the agent's own
 * constraint checks and writes them under "CCs" in each sent message.
 * <p>
 * With a cut-off, the agent asks the master to end the run, with the end state CUT_OFF, once its
 * clock passes the cut-off, and is interrupted.
 */
public class NCCCObserver extends MetricListener {

	/** the end state of a run stopped by the cut-off */
	public static final String CUT_OFF = "CutOff";
	/** the logical clock of the agent */
	protected long nccc = 0;
	/** the constraint checks done by the agent */
	protected long ccs = 0;
	/** the clock value after which the run stops; 0 for none */
	protected long cutOffNCCCs = 0;
	private boolean cut = false;

	public NCCCObserver() {
		super("NCCCObserver");
	}

	@Override
	public void handleIncrementNbConstraintChecks(int n) {
		nccc += n;
		ccs += n;
		checkCutOff();
	}

	@Override
	public void handleSendMessage(Message msg) {
		msg.setNCCT(nccc);
		msg.addContents("CCs", Long.valueOf(ccs));
	}

	@Override
	public void handleReceivedMessage(Message msg) {
		nccc = Math.max(nccc, msg.getNCCT());
		checkCutOff();
	}

	/**
	 * Called on the agent's thread. An observer cannot throw StopException, so the agent is
	 * interrupted: its run ends with a StopException at its next wait for messages.
	 */
	private void checkCutOff() {
		if (cutOffNCCCs > 0 && nccc > cutOffNCCCs && !cut) {
			cut = true;
			agent.setEndState(CUT_OFF);
			if (agent.terminateMsgHandler != null)
				agent.terminateMsgHandler.askMasterToTerminate(true);
			agent.interrupt();
		}
	}

	public void setCutOffNCCCs(long cutOff) {
		cutOffNCCCs = cutOff;
	}

	@Override
	public Collection<Metric> getMetrics() {
		Collection<Metric> metrics = new ArrayList<Metric>();
		metrics.add(new Metric("ncccs", nccc, Metric.MAX));
		metrics.add(new Metric("CCs", ccs));
		return metrics;
	}

	@Override
	public MetricListener copy() {
		NCCCObserver copy = new NCCCObserver();
		copy.setCutOffNCCCs(cutOffNCCCs);
		return copy;
	}
}
