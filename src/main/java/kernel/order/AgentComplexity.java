/*
 * A serializable record an agent sends the master for the ordering, holding its id, its largest
 * domain size and its neighbour list in final fields.
 */
package kernel.order;

import java.io.Serializable;

import util.IntArray;

/**
 * What an agent tells the master for the ordering: its largest domain size and its neighbours.
 */
public class AgentComplexity implements Serializable {

	private static final long serialVersionUID = 2749317812302938117L;
	private final int agentId;
	private final int maxDomain;
	private final IntArray neighbors;

	public AgentComplexity(int agentId, int maxDomain, IntArray neighbors) {
		this.agentId = agentId;
		this.maxDomain = maxDomain;
		// The list is kept as passed; AgentOrdering.startDisAO passes a clone of the
		// communicator's neighbours, so later changes to them do not reach this record.
		this.neighbors = neighbors;
	}

	public int getAgentId() {
		return agentId;
	}

	public int getMaxDomain() {
		return maxDomain;
	}

	public IntArray getNeighbors() {
		return neighbors;
	}

	public int getNbNeighbors() {
		return neighbors.size();
	}

	@Override
	public String toString() {
		return "agent " + agentId + " (dom " + maxDomain + ", neighbors " + neighbors + ")";
	}
}
