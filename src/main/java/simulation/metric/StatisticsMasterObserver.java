package simulation.metric;

import java.util.HashMap;

import kernel.MasterObserver;
import kernel.com.Message;

/**
 * Gathers on the master the statistics messages of the agents (one per agent) and aggregates
 * their figures by each metric's rule: the maximum over the agents or the sum.
 * <p>
 * "gncccs" is the largest NCCT stamp of the messages the master received: the clock at which the
 * master had every message, message delays included in slow communication.
 */
public class StatisticsMasterObserver extends MasterObserver {

	/** the figures aggregated so far, by name */
	protected HashMap<String, Metric> aggregated = new HashMap<String, Metric>();
	protected long gncccs = 0;

	/**
	 * Nothing to keep: the copies of metric observing the agents send their figures.
	 */
	public void addMetric(MetricListener metric) {
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean handleReceivedMessage(Message msg) {
		gncccs = Math.max(gncccs, msg.getNCCT());
		if (!msg.getType().equals(StatisticsAgentManager.STATISTICS))
			return false;
		HashMap<String, Metric> received = (HashMap<String, Metric>) msg
				.get(StatisticsAgentManager.METRICS);
		for (Metric m : received.values()) {
			Metric sofar = aggregated.get(m.name);
			if (sofar == null)
				aggregated.put(m.name, new Metric(m.name, m.value, m.type));
			else if (sofar.isMax())
				sofar.value = Math.max(sofar.value, m.value);
			else
				sofar.value += m.value;
		}
		master.incrNumRcvdStatistics();
		return true;
	}

	/**
	 * @return the aggregated figures by name, with "gncccs" when the NCCCs are measured
	 */
	public HashMap<String, Double> getStatistics() {
		HashMap<String, Double> statistics = new HashMap<String, Double>();
		for (Metric m : aggregated.values())
			statistics.put(m.name, (double) m.value);
		if (statistics.containsKey("ncccs"))
			statistics.put("gncccs", (double) gncccs);
		// with the messages counted, a type of the protocol that no agent sent counts 0
		if (statistics.containsKey("msg"))
			for (String type : master.getTypesOfMessages())
				if (!statistics.containsKey(type))
					statistics.put(type, 0.0);
		return statistics;
	}
}
