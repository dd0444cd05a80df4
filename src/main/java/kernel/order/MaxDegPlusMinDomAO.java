package kernel.order;

import java.util.Comparator;
import java.util.HashMap;

import util.IntArray;

/**
 * Chain order of the agents by descending number of neighbours, then ascending max domain size.
 */
public class MaxDegPlusMinDomAO extends CentralizedAO implements ChainOrder {

	/**
	 * @return the agent ids by descending nbNeighbors, then ascending maxDomain, then ascending id
	 */
	public static IntArray buildpriorityTree(final HashMap<Integer, AgentComplexity> complexities) {
		IntArray ids = LexicographicAO.buildpriorityTree(complexities);
		return IntArray.sort(ids, new Comparator<Integer>() {
			public int compare(Integer agId1, Integer agId2) {
				AgentComplexity c1 = complexities.get(agId1);
				AgentComplexity c2 = complexities.get(agId2);
				int c = Integer.compare(c2.getNbNeighbors(), c1.getNbNeighbors());
				if (c == 0)
					c = Integer.compare(c1.getMaxDomain(), c2.getMaxDomain());
				return c;
			}
		});
	}

	@Override
	public IntArray buildAgentsOrder() {
		return buildpriorityTree(agentsComplexity);
	}
}
