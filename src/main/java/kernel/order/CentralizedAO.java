package kernel.order;

import java.util.HashMap;

import kernel.AbstractMaster;
import kernel.StopException;
import kernel.com.Message;
import kernel.com.MessageHandler;

import util.IntArray;
import util.graph.Graph;

/**
 * The master side of the agents' ordering: collects every agent's complexity, then computes and sends the order.
 */
public abstract class CentralizedAO extends MessageHandler {

	protected AbstractMaster master;
	/** the complexity of each agent, by agent id */
	protected HashMap<Integer, AgentComplexity> agentsComplexity = new HashMap<Integer, AgentComplexity>();
	/** the agents' constraint graph, built once every complexity is in */
	protected Graph<Integer> graph = new Graph<Integer>();
	/** the order returned by buildAgentsOrder */
	private IntArray computedOrder = null;

	public CentralizedAO() {
		super(null, "AgentOrdering");
	}

	public void setMaster(AbstractMaster m) {
		master = m;
	}

	public HashMap<Integer, AgentComplexity> getAgentsComplexity() {
		return agentsComplexity;
	}

	/**
	 * @return the order of all the agent ids, index 0 = highest priority
	 */
	public abstract IntArray buildAgentsOrder();

	/**
	 * Sends the order and the agents' graph to every agent in one broadcast of the master.
	 */
	public void broadcastOrder() {
		Message msg = createMessage();
		msg.addContents("order", computedOrder);
		msg.addContents("Graph", Graph.toMsg(graph));
		master.broadcast(msg, AbstractMaster.MasterId);
	}

	/**
	 * @return the order computed by buildAgentsOrder, null before
	 */
	public IntArray getOrder() {
		return computedOrder;
	}

	/**
	 * Stores the complexity an agent sent; once every agent's is in, computes and sends the order.
	 */
	@Override
	public void processMessage(Message msg) throws StopException {
		AgentComplexity complexity = (AgentComplexity) msg.get("complexity");
		agentsComplexity.put(complexity.getAgentId(), complexity);
		if (agentsComplexity.size() == master.getNumAgents()) {
			buildGraph();
			computedOrder = buildAgentsOrder();
			broadcastOrder();
		}
	}

	/**
	 * Builds the agents' graph: a vertex per agent, an edge per listed neighbour.
	 */
	private void buildGraph() {
		graph = new Graph<Integer>();
		for (int agId : agentsComplexity.keySet()) {
			graph.addVertex(agId);
			for (int neighbor : agentsComplexity.get(agId).getNeighbors())
				graph.addEdge(agId, neighbor);
		}
	}
}
