package kernel.order;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import util.IntArray;

/**
 * Chain order of the agents in a random permutation.
 */
public class RandomAO extends CentralizedAO implements ChainOrder {

	/**
	 * @return a random permutation of the agent ids
	 */
	public static IntArray buildpriorityTree(HashMap<Integer, AgentComplexity> complexities) {
		ArrayList<Integer> ids = new ArrayList<Integer>(complexities.keySet());
		Collections.shuffle(ids);
		IntArray order = new IntArray();
		for (int agId : ids)
			order.add(agId);
		return order;
	}

	@Override
	public IntArray buildAgentsOrder() {
		return buildpriorityTree(agentsComplexity);
	}
}
