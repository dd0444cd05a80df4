package simulation.metric;

import kernel.AgentObserver;

/**
 * SKELETON (to be completed).
 */
public abstract class MetricListener extends AgentObserver {

	public MetricListener(String name) {
		super(name);
	}

	public abstract void handleIncrementNbConstraintChecks(int n);
}
