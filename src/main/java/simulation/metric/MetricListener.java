package simulation.metric;

import java.util.Collection;

import kernel.AgentObserver;

/**
 * An agent observer that measures the search of one agent. The agent shows it its constraint
 * checks, and its communicator every message sent and received. When the agent finishes, its
 * figures are sent to the master (see StatisticsAgentManager), where StatisticsMasterObserver
 * aggregates them.
 */
public abstract class MetricListener extends AgentObserver {

	public MetricListener(String name) {
		super(name);
	}

	/**
	 * @param n the number of constraint checks the agent has just done
	 */
	public abstract void handleIncrementNbConstraintChecks(int n);

	/**
	 * @return the figures of the observed agent, named as in the statistics
	 */
	public abstract Collection<Metric> getMetrics();

	/**
	 * @return a new listener with the same settings, to observe one more agent
	 */
	public abstract MetricListener copy();
}
