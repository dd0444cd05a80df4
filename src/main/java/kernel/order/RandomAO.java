package kernel.order;

import java.util.HashMap;

import util.IntArray;

/**
 * SKELETON (to be completed).
 */
public class RandomAO extends CentralizedAO implements ChainOrder {

	public static IntArray buildpriorityTree(HashMap<Integer, AgentComplexity> complexities) {
		return null;
	}

	@Override
	public IntArray buildAgentsOrder() {
		return buildpriorityTree(agentsComplexity);
	}
}
