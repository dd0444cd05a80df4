package kernel;

import kernel.com.Message;

/**
 * Observes an agent: its communicator shows it every message the agent sends and receives.
 */
public abstract class AgentObserver {

	/** the statistics column of this observer */
	public String name;
	protected AbstractAgent agent;

	public AgentObserver(String name) {
		this.name = name;
	}

	public void setAgent(AbstractAgent agent) {
		this.agent = agent;
	}

	/**
	 * Called when the search starts.
	 */
	public void initialize() {
	}

	public void handleSendMessage(Message msg) {
	}

	public void handleReceivedMessage(Message msg) {
	}
}
