package kernel.order;

import java.util.Comparator;

import kernel.AbstractAgent;
import kernel.AbstractMaster;
import kernel.StopException;
import kernel.com.Message;
import kernel.com.MessageHandler;

import util.IVarIdentifier;
import util.IntArray;
import util.graph.Graph;

/**
 * The agent's view of the agents' order (index 0 = highest priority), also sorting variables and assignments by it.
 */
public class AgentOrdering extends MessageHandler implements Comparator<IVarIdentifier> {

	/** the current order, index 0 = highest priority */
	protected IntArray agentsOrder = new IntArray();
	/** true once the order of the master has been processed */
	protected boolean rcvOrder = false;
	/** the agents' constraint graph received with the order */
	protected Graph<Integer> agentsGraph = new Graph<Integer>();

	public AgentOrdering(AbstractAgent agent) {
		super(agent, "AgentOrdering");
	}

	/**
	 * @return the names of the centralized orderings, as getCentralizedAO knows them
	 */
	public static String[] getOrderTypes() {
		return new String[] { "LexicoAO", "RandomAO", "MinDomDegAO", "MaxDegPlusMinDomAO", "TreeAO" };
	}

	/**
	 * @return a new centralized ordering of this name; LexicographicAO for an unknown name
	 */
	public static CentralizedAO getCentralizedAO(String name) {
		if ("RandomAO".equals(name))
			return new RandomAO();
		if ("MinDomDegAO".equals(name))
			return new MinDomDegAO();
		if ("MaxDegPlusMinDomAO".equals(name))
			return new MaxDegPlusMinDomAO();
		if ("TreeAO".equals(name))
			return new TreeAO();
		return new LexicographicAO();
	}

	@Override
	public void processMessage(Message msg) throws StopException {
		processOrder(msg);
	}

	/**
	 * Stores the order and the agents' graph sent by the master.
	 */
	public void processOrder(Message msg) {
		agentsOrder = ((IntArray) msg.get("order")).clone();
		if (msg.contains("Graph"))
			agentsGraph = Graph.fromMsg((String) msg.get("Graph"));
		rcvOrder = true;
	}

	/**
	 * Sends this agent's complexity to the master, then waits until the order has arrived.
	 */
	public void startDisAO() throws StopException {
		Message msg = createMessage();
		msg.addContents("complexity", new AgentComplexity(myAgent.getAgentId(), myAgent.getMaxDomainSize(),
				myAgent.communicator.getNeighbors().clone()));
		msg.setReceiverId(AbstractMaster.MasterId);
		myAgent.sendMessage(msg);
		try {
			while (!rcvOrder)
				myAgent.blockingReceiveMessage(getHandlerType(), 0);
		} catch (InterruptedException e) {
			throw new StopException("Error " + e.getMessage());
		}
	}

	/**
	 * Called once the order is known; nothing to do here.
	 */
	public void initialize() {
	}

	public IntArray getOrder() {
		return agentsOrder;
	}

	/**
	 * Takes a copy of newOrder and re-sorts the agent view by it.
	 * @return true if the order changed
	 */
	public boolean setNewOrder(IntArray newOrder) {
		if (agentsOrder.equals(newOrder))
			return false;
		agentsOrder = newOrder.clone();
		myAgent.agentView.refresh(myAgent.agentView.getSetOfExternalVars());
		return true;
	}

	public Graph<Integer> getAgentsGraph() {
		return agentsGraph;
	}

	public Iterable<Integer> getNeighborsOf(int agId) {
		return agentsGraph.getNeighbors(agId);
	}

	/**
	 * @return the index of agId in the order; an agent not in the order comes after all the others
	 */
	private int rank(int agId) {
		int rank = agentsOrder.indexOf(agId);
		return rank == -1 ? Integer.MAX_VALUE : rank;
	}

	/**
	 * @return a positive number if agId1 is higher (before) than agId2, a negative one if it is lower
	 */
	public int compareOrder(int agId1, int agId2) {
		return Integer.compare(rank(agId2), rank(agId1));
	}

	/**
	 * @return the agents before this agent, highest first
	 */
	public IntArray getHigherAgents() {
		return agentsOrder.getElementsBefor(myAgent.getAgentId());
	}

	/**
	 * @return the agents before agId, highest first
	 */
	public IntArray getAgentsHigherThan(int agId) {
		return agentsOrder.getElementsBefor(agId);
	}

	/**
	 * @return true if agId comes after this agent
	 */
	public boolean isLower(int agId) {
		return rank(agId) > rank(myAgent.getAgentId());
	}

	/**
	 * @return the lowest-priority agent among agIds, -1 if there is none
	 */
	public int getLowerAgent(IntArray agIds) {
		int lower = -1;
		for (int agId : agIds)
			if (lower == -1 || rank(agId) > rank(lower))
				lower = agId;
		return lower;
	}

	/**
	 * @return the index of this agent in the order
	 */
	public int getMyRank() {
		return agentsOrder.indexOf(myAgent.getAgentId());
	}

	/**
	 * Higher priority sorts first; ties are broken by variable index, then by agent id.
	 */
	public int compare(IVarIdentifier a, IVarIdentifier b) {
		int c = Integer.compare(rank(a.getAgentId()), rank(b.getAgentId()));
		if (c == 0)
			c = Integer.compare(a.getVarIndex(), b.getVarIndex());
		if (c == 0)
			c = Integer.compare(a.getAgentId(), b.getAgentId());
		return c;
	}
}
