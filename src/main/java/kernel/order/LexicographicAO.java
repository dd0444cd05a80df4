package kernel.order;

import java.util.HashMap;
import java.util.TreeSet;

import util.IntArray;

/**
 * Chain order of the agents by ascending id.
 */
public class LexicographicAO extends CentralizedAO implements ChainOrder {

	/**
	 * @return the agent ids in ascending order
	 */
	public static IntArray buildpriorityTree(HashMap<Integer, AgentComplexity> complexities) {
		IntArray order = new IntArray();
		for (int agId : new TreeSet<Integer>(complexities.keySet()))
			order.add(agId);
		return order;
	}

	@Override
	public IntArray buildAgentsOrder() {
		return buildpriorityTree(agentsComplexity);
	}
}
