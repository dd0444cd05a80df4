package kernel.events;

import kernel.AbstractAgent;

/**
 * The agent changed its state (1: the search started).
 */
public class AgentChangeStateEvent extends AgentEvent {

	private static final long serialVersionUID = 6064400813806766154L;
	private final byte state;

	public AgentChangeStateEvent(AbstractAgent source, byte state) {
		super(source);
		this.state = state;
	}

	public byte getState() {
		return state;
	}
}
