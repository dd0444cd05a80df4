package kernel.events;

import java.util.EventObject;

import kernel.AbstractAgent;

/**
 * An event of an agent, sent to its AgentEventListeners.
 */
public class AgentEvent extends EventObject {

	private static final long serialVersionUID = -1730279066932417744L;

	public AgentEvent(AbstractAgent source) {
		super(source);
	}

	public AbstractAgent getAgent() {
		return (AbstractAgent) getSource();
	}
}
