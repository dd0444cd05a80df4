package kernel.order;

import java.util.HashMap;

import kernel.AbstractMaster;
import kernel.StopException;
import kernel.com.Message;
import kernel.com.MessageHandler;

import util.IntArray;
import util.graph.Graph;

/**
 * SKELETON (to be completed): the master side of the agents' ordering.
 */
public abstract class CentralizedAO extends MessageHandler {

	protected AbstractMaster master;
	protected HashMap<Integer, AgentComplexity> agentsComplexity = new HashMap<Integer, AgentComplexity>();
	protected Graph<Integer> graph = new Graph<Integer>();

	public CentralizedAO() {
		super(null, "AgentOrdering");
	}

	public void setMaster(AbstractMaster m) {
		master = m;
	}

	public HashMap<Integer, AgentComplexity> getAgentsComplexity() {
		return agentsComplexity;
	}

	public abstract IntArray buildAgentsOrder();

	public void broadcastOrder() {
	}

	public IntArray getOrder() {
		return null;
	}

	@Override
	public void processMessage(Message msg) throws StopException {
	}
}
