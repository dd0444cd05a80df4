package simple.dcsp.abtfamily;

import kernel.AbstractAgent;
import kernel.events.AgentEvent;

/**
 * The agent is idle: its communicator waited a moment and no message came.
 */
public class IdleEvent extends AgentEvent {

	private static final long serialVersionUID = -2694529113471735032L;

	public IdleEvent(AbstractAgent agent) {
		super(agent);
	}
}
