package simulation.metric;

import java.util.HashMap;

import kernel.MasterObserver;

/**
 * SKELETON (to be completed).
 */
public class StatisticsMasterObserver extends MasterObserver {

	public void addMetric(MetricListener metric) {
	}

	public HashMap<String, Double> getStatistics() {
		return new HashMap<String, Double>();
	}
}
