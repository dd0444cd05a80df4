package kernel.events;

/**
 * Receives the events of an agent.
 */
public interface AgentEventListener {

	public void handleAgentEvent(AgentEvent e);
}
