package simple.dcsp.abtfamily.abtdoretro;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

import util.IntArray;

/**
 * An order of the agents (index 0 = highest priority) with a time stamp for each position. An
 * agent that moves itself to position p increments the stamp of p and resets the stamps after p,
 * so its order is more recent than the one it came from.
 */
public class CurrentOrder implements Cloneable, Serializable {

	private static final long serialVersionUID = 6032961479211534187L;

	/** The agents, highest priority first */
	private IntArray order;
	/** The time stamp of each position of the order */
	private int[] stamps;

	/**
	 * Create an order with every time stamp at 0
	 * @param order the agents, highest priority first
	 */
	public CurrentOrder(IntArray order) {
		this(order, new int[order.size()]);
	}

	private CurrentOrder(IntArray order, int[] stamps) {
		this.order = order.clone();
		this.stamps = stamps;
	}

	/**
	 * @return a copy of the order of the agents
	 */
	public IntArray getOrder() {
		return order.clone();
	}

	/**
	 * Compare this order with another one, position by position: at the first position where the
	 * agents or the stamps differ, the greater stamp is the more recent order; with equal stamps
	 * the greater agent id is, so that every agent picks the same order.
	 * @param o the other order
	 * @return 0 if both orders and stamps are equal, else &plusmn;(p+1) where p is that position:
	 *         negative when o is more recent, positive when this one is
	 */
	public int compare(CurrentOrder o) {
		// An empty order (the detector's before the first order is known) is older than any other.
		if (order.size() != o.order.size())
			return order.size() < o.order.size() ? -1 : 1;
		for (int p = 0; p < stamps.length; p++) {
			if (stamps[p] != o.stamps[p])
				return stamps[p] < o.stamps[p] ? -(p + 1) : p + 1;
			if (order.get(p) != o.order.get(p))
				return order.get(p) < o.order.get(p) ? -(p + 1) : p + 1;
		}
		return 0;
	}

	/**
	 * The retroactive reordering after a backtrack: the generator of the nogood (me) moves to a
	 * position before the target of the nogood, and not above the agent after secondLower, so the
	 * agents of its other nogoods stay above it. With no limit (secondLower = -1, the nogood being
	 * kept by every agent involved), any position before the target may be taken. The heuristic
	 * picks the position in that range:
	 * <ul>
	 * <li>MinDomain: me passes, from the target upwards, the agents with a larger domain than its
	 * own;</li>
	 * <li>After_Second_Last: right after secondLower (right before the target when there is no
	 * secondLower);</li>
	 * <li>Dom_Pos_Single: the highest position, then the agent below me with the smallest domain
	 * comes right after me;</li>
	 * <li>Dom_Pos_All: the highest position, then the agents below me are sorted by ascending
	 * domain size;</li>
	 * <li>Highest: the highest position of the range.</li>
	 * </ul>
	 * An agent already before the target keeps its position. This order is left unchanged.
	 * @param heuristic one of the heuristics of ABTDORetroMaster
	 * @param me the generator of the nogood
	 * @param target the lowest agent of the nogood
	 * @param secondLower the lowest agent of the nogood but the target, or -1 for no limit
	 * @param domainSizes the known domain size of each agent
	 * @return the new order, more recent than this one
	 */
	public CurrentOrder getNewOrder(short heuristic, int me, int target, int secondLower,
			HashMap<Integer, Integer> domainSizes) {
		IntArray newOrder = order.clone();
		int myPos = newOrder.indexOf(me);
		int targetPos = newOrder.indexOf(target);
		// the highest position allowed
		int limit = secondLower == -1 ? 0 : Math.min(newOrder.indexOf(secondLower) + 1, targetPos);
		int pos = myPos;
		if (targetPos != -1 && targetPos < myPos) {
			switch (heuristic) {
			case ABTDORetroMaster.MinDomain:
				pos = targetPos;
				while (pos > limit && size(domainSizes, newOrder.get(pos - 1)) > size(domainSizes, me))
					pos--;
				break;
			case ABTDORetroMaster.After_Second_Last:
				pos = secondLower == -1 ? targetPos : limit;
				break;
			default:
				pos = limit;
			}
			newOrder.removeAt(myPos);
			insert(newOrder, me, pos);
		}

		if (heuristic == ABTDORetroMaster.Dom_Pos_Single || heuristic == ABTDORetroMaster.Dom_Pos_All) {
			IntArray lower = newOrder.subArray(pos + 1);
			IntArray sorted = IntArray.sort(lower,
					(a, b) -> Integer.compare(size(domainSizes, a), size(domainSizes, b)));
			if (heuristic == ABTDORetroMaster.Dom_Pos_Single && !sorted.isEmpty()) {
				// only the smallest one moves, the others keep their relative order
				int first = sorted.get(0);
				lower.remove(first);
				insert(lower, first, 0);
				sorted = lower;
			}
			for (int i = 0; i < sorted.size(); i++)
				newOrder.add(sorted.get(i), pos + 1 + i);
		}

		int[] newStamps = new int[stamps.length];
		System.arraycopy(stamps, 0, newStamps, 0, pos);
		newStamps[pos] = stamps[pos] + 1;
		return new CurrentOrder(newOrder, newStamps);
	}

	/**
	 * @return the domain size of agId, the largest possible when it is unknown
	 */
	private static int size(HashMap<Integer, Integer> domainSizes, int agId) {
		Integer size = domainSizes.get(agId);
		return size == null ? Integer.MAX_VALUE : size;
	}

	/**
	 * Insert agId into array at index pos, shifting the following ones.
	 */
	private static void insert(IntArray array, int agId, int pos) {
		IntArray tail = array.subArray(pos);
		for (int i = 0; i < tail.size(); i++)
			array.removeAt(pos);
		array.add(agId);
		array.addAll(tail);
	}

	@Override
	public CurrentOrder clone() {
		return new CurrentOrder(order, stamps.clone());
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CurrentOrder))
			return false;
		return compare((CurrentOrder) o) == 0;
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(order.getArray());
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer("[");
		for (int i = 0; i < stamps.length; i++)
			sb.append((i == 0 ? "" : " ") + order.get(i) + "/" + stamps[i]);
		return sb.append("]").toString();
	}
}
