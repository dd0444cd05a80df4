package simulation.metric;

import kernel.AbstractAgent;
import kernel.events.AgentEvent;
import kernel.events.AgentEventListener;

/**
 * SKELETON (to be completed).
 */
public class StatisticsAgentManager implements AgentEventListener {

	public StatisticsAgentManager(AbstractAgent agent) {
	}

	public void handleAgentEvent(AgentEvent e) {
	}
}
