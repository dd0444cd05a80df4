package kernel.order;

import java.util.Comparator;
import java.util.HashMap;

import util.IntArray;

/**
 * Chain order of the agents by ascending ratio of max domain size to number of neighbours.
 */
public class MinDomDegAO extends CentralizedAO implements ChainOrder {

	/**
	 * @return the agent ids by ascending maxDomain / nbNeighbors (an agent with no neighbour last),
	 *         then by ascending id
	 */
	public static IntArray buildpriorityTree(final HashMap<Integer, AgentComplexity> complexities) {
		IntArray ids = LexicographicAO.buildpriorityTree(complexities);
		return IntArray.sort(ids, new Comparator<Integer>() {
			public int compare(Integer agId1, Integer agId2) {
				return Double.compare(ratio(complexities.get(agId1)), ratio(complexities.get(agId2)));
			}
		});
	}

	private static double ratio(AgentComplexity c) {
		if (c.getNbNeighbors() == 0)
			return Double.POSITIVE_INFINITY;
		return (double) c.getMaxDomain() / c.getNbNeighbors();
	}

	@Override
	public IntArray buildAgentsOrder() {
		return buildpriorityTree(agentsComplexity);
	}
}
