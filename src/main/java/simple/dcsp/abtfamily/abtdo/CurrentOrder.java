package simple.dcsp.abtfamily.abtdo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Random;

import util.IntArray;

/**
 * An order of the agents (index 0 = highest priority) with a time stamp: one counter per
 * position. The agent at position p changes only the agents after it: it adds one to the
 * counter of p and sets the later counters to 0. Of two orders, the more recent one has the
 * greater counters, compared position by position.
 */
public class CurrentOrder implements Cloneable, Serializable {

	private static final long serialVersionUID = 2952613305185478170L;

	private static final Random random = new Random();

	/** the agents, highest priority first */
	private IntArray order;
	/** the counter of each position */
	private int[] counters;

	/**
	 * Creates an order whose counters are all 0
	 * @param order the agents, highest priority first
	 */
	public CurrentOrder(IntArray order) {
		this(order.clone(), new int[order.size()]);
	}

	private CurrentOrder(IntArray order, int[] counters) {
		this.order = order;
		this.counters = counters;
	}

	/**
	 * @param o another order
	 * @return 0 if both are equal, else p+1 with p the first position where they differ: positive
	 *         when this order is the more recent, negative when o is
	 */
	public int compare(CurrentOrder o) {
		int n = Math.min(counters.length, o.counters.length);
		for (int p = 0; p < n; p++) {
			if (counters[p] != o.counters[p] || order.get(p) != o.order.get(p))
				return sign(o, p) * (p + 1);
		}
		return 0;
	}

	/**
	 * @return 1 if this order is the more recent, -1 if o is; when the counters are equal, the
	 *         smaller agent id at position p decides
	 */
	private int sign(CurrentOrder o, int p) {
		for (int i = 0; i < counters.length; i++)
			if (counters[i] != o.counters[i])
				return counters[i] > o.counters[i] ? 1 : -1;
		return order.get(p) < o.order.get(p) ? 1 : -1;
	}

	/**
	 * @return a copy of the agents, highest priority first
	 */
	public IntArray getOrder() {
		return order.clone();
	}

	/**
	 * @param me an agent
	 * @param generator an agent after me
	 * @return a more recent order where generator comes right after me
	 */
	public CurrentOrder getNgTriggeredOrder(int me, int generator) {
		IntArray lower = order.getElementsAfter(me);
		IntArray newLower = new IntArray();
		newLower.add(generator);
		newLower.addAll(lower);
		return reorder(me, newLower);
	}

	/**
	 * @param me an agent
	 * @param domainSizes the domain size of the agents, by id
	 * @return a more recent order where the agents after me are sorted by increasing domain size
	 *         (the unknown sizes last)
	 */
	public CurrentOrder getDomainSizeOrder(int me, final HashMap<Integer, Integer> domainSizes) {
		return reorder(me, IntArray.sort(order.getElementsAfter(me), byDomainSize(domainSizes)));
	}

	/**
	 * @param me an agent
	 * @return a more recent order where the agents after me are shuffled
	 */
	public CurrentOrder getRandomOrder(int me) {
		ArrayList<Integer> lower = new ArrayList<Integer>();
		for (int agId : order.getElementsAfter(me))
			lower.add(agId);
		Collections.shuffle(lower, random);
		IntArray newLower = new IntArray();
		for (int agId : lower)
			newLower.add(agId);
		return reorder(me, newLower);
	}

	/**
	 * @param me an agent
	 * @param domainSizes the domain size of the agents, by id
	 * @return a more recent order where the agent after me with the smallest domain comes right
	 *         after me, the others keeping their places
	 */
	public CurrentOrder getSingleDomainSizeOrder(int me, HashMap<Integer, Integer> domainSizes) {
		IntArray lower = order.getElementsAfter(me);
		if (lower.isEmpty())
			return reorder(me, lower);
		IntArray sorted = IntArray.sort(lower, byDomainSize(domainSizes));
		return getNgTriggeredOrder(me, sorted.get(0));
	}

	/**
	 * @param me an agent
	 * @return a more recent order where an agent after me, taken at random, comes right after me,
	 *         the others keeping their places
	 */
	public CurrentOrder getSingleRandomOrder(int me) {
		IntArray lower = order.getElementsAfter(me);
		if (lower.isEmpty())
			return reorder(me, lower);
		return getNgTriggeredOrder(me, lower.get(random.nextInt(lower.size())));
	}

	private static Comparator<Integer> byDomainSize(final HashMap<Integer, Integer> domainSizes) {
		return new Comparator<Integer>() {
			public int compare(Integer agId1, Integer agId2) {
				Integer d1 = domainSizes.get(agId1);
				Integer d2 = domainSizes.get(agId2);
				return Integer.compare(d1 == null ? Integer.MAX_VALUE : d1, d2 == null ? Integer.MAX_VALUE : d2);
			}
		};
	}

	/**
	 * @param me an agent
	 * @param lower the agents after me, in their new order
	 * @return the order keeping the agents up to me, followed by lower; the counter of me is
	 *         increased and the later ones are 0
	 */
	private CurrentOrder reorder(int me, IntArray lower) {
		int p = order.indexOf(me);
		IntArray newOrder = order.subIntArray(0, p);
		newOrder.addAll(lower);
		int[] newCounters = new int[counters.length];
		System.arraycopy(counters, 0, newCounters, 0, p);
		newCounters[p] = counters[p] + 1;
		return new CurrentOrder(newOrder, newCounters);
	}

	@Override
	public CurrentOrder clone() {
		return new CurrentOrder(order.clone(), counters.clone());
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CurrentOrder))
			return false;
		CurrentOrder co = (CurrentOrder) o;
		return order.equals(co.order) && Arrays.equals(counters, co.counters);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(counters);
	}

	/**
	 * @return each agent followed by the counter of its position, e.g. [ 1:0 3:2 2:0 ]
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer("[ ");
		for (int p = 0; p < counters.length; p++)
			sb.append(order.get(p) + ":" + counters[p] + " ");
		sb.append("]");
		return sb.toString();
	}
}
