/*
 * Handles "termination" messages: one carrying a Terminate entry stops the agent by throwing
 * StopException, and any other goes to the subclass's detection logic. askMasterToTerminate
 * reports the agent's end state to the master.
 */
package kernel.com;

import kernel.AbstractAgent;
import kernel.AbstractMaster;
import kernel.StopException;
import kernel.events.AgentEventListener;

public abstract class TerminateMsgHandler extends MessageHandler implements AgentEventListener {

	protected boolean terminate = false;

	public abstract boolean processTerminationDetection(Message m) throws StopException;

	@Override
	public void processMessage(final Message msg) throws StopException {
		final String endState = (String) msg.get("Terminate");
		if (endState != null) {
			terminate = true;
			throw new StopException(endState);
		} else
			processTerminationDetection(msg);
	}

	public TerminateMsgHandler(final AbstractAgent agent) {
		super(agent, "termination");
	}

	public void askMasterToTerminate(final boolean broadcast) {
		// This flag is also set when Terminate is received, so at most one request is ever sent.
		if (!terminate) {
			final Message msg = createMessage("Master");
			msg.addContents("BROADCAST_SYSTEM_MSG", new Boolean(broadcast));
			msg.addContents("END_STATE", myAgent.endState);
			msg.setReceiverId(AbstractMaster.MasterId);
			myAgent.sendMessage(msg);
			terminate = true;
		}
	}
}
