package kernel.order;

import java.util.Comparator;

import kernel.AbstractAgent;
import kernel.StopException;
import kernel.com.Message;
import kernel.com.MessageHandler;

import util.IVarIdentifier;
import util.IntArray;
import util.graph.Graph;

/**
 * SKELETON (to be completed): the agent's view of the order of the agents.
 */
public class AgentOrdering extends MessageHandler implements Comparator<IVarIdentifier> {

	protected IntArray agentsOrder = new IntArray();
	protected boolean rcvOrder = false;

	public AgentOrdering(AbstractAgent agent) {
		super(agent, "AgentOrdering");
	}

	public static String[] getOrderTypes() {
		return new String[] { "LexicoAO", "RandomAO", "MinDomDegAO", "MaxDegPlusMinDomAO", "TreeAO" };
	}

	public static CentralizedAO getCentralizedAO(String name) {
		return new LexicographicAO();
	}

	@Override
	public void processMessage(Message msg) throws StopException {
		processOrder(msg);
	}

	public void processOrder(Message msg) {
	}

	public void startDisAO() throws StopException {
	}

	public void initialize() {
	}

	public IntArray getOrder() {
		return agentsOrder;
	}

	public boolean setNewOrder(IntArray newOrder) {
		return false;
	}

	public Graph<Integer> getAgentsGraph() {
		return null;
	}

	public Iterable<Integer> getNeighborsOf(int agId) {
		return null;
	}

	public int compareOrder(int agId1, int agId2) {
		return agentsOrder.indexOf(agId2) - agentsOrder.indexOf(agId1);
	}

	public IntArray getHigherAgents() {
		return null;
	}

	public IntArray getAgentsHigherThan(int agId) {
		return null;
	}

	public boolean isLower(int agId) {
		return false;
	}

	public int getLowerAgent(IntArray agIds) {
		return -1;
	}

	public int getMyRank() {
		return agentsOrder.indexOf(myAgent.getAgentId());
	}

	public int compare(IVarIdentifier a, IVarIdentifier b) {
		return 0;
	}
}
