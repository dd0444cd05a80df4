/*
 * An AgentEvent that also carries the end state the agent reported when it stopped, held in a
 * final string.
 */
package kernel.events;

import kernel.AbstractAgent;

/**
 * The agent stopped with this end state.
 */
public class AgentFinishedEvent extends AgentEvent {

	private static final long serialVersionUID = -5043545416264356123L;
	private final String endState;

	public AgentFinishedEvent(AbstractAgent source, String endState) {
		super(source);
		this.endState = endState;
	}

	public String getEndState() {
		return endState;
	}
}
