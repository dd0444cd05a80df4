package simulation.metric;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import kernel.com.Message;

/**
 * Counts the messages an agent sends: in total ("msg") and per message type (under the type's
 * name). The statistics message itself is not counted.
 */
public class CommunicationObserver extends MetricListener {

	protected long nbMsgs = 0;
	protected HashMap<String, Long> nbMsgsByType = new HashMap<String, Long>();

	public CommunicationObserver() {
		super("CommunicationObserver");
	}

	@Override
	public void handleIncrementNbConstraintChecks(int n) {
	}

	@Override
	public void handleSendMessage(Message msg) {
		if (msg.getType().equals(StatisticsAgentManager.STATISTICS))
			return;
		nbMsgs++;
		Long n = nbMsgsByType.get(msg.getType());
		nbMsgsByType.put(msg.getType(), n == null ? 1 : n + 1);
	}

	@Override
	public Collection<Metric> getMetrics() {
		Collection<Metric> metrics = new ArrayList<Metric>();
		metrics.add(new Metric("msg", nbMsgs));
		for (String type : nbMsgsByType.keySet())
			metrics.add(new Metric(type, nbMsgsByType.get(type)));
		return metrics;
	}

	@Override
	public MetricListener copy() {
		return new CommunicationObserver();
	}
}
