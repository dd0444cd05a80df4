package kernel.vars.integer.explain;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import kernel.vars.integer.BitSetIntDomain;
import kernel.vars.integer.IntDomain;
import kernel.vars.integer.IntDomainIterator;

import util.IntArray;

/**
 * A BitSetIntDomain that keeps, for each removed value, the explanations of its removal. A value
 * removed with no explanation is removed for good. Withdrawing the explanations of a constraint
 * gives back every value that one of them justified; the values given back by the latest
 * restoration are read through getRepairIterator.
 */
public class ExplainedBitSetIntDomain extends BitSetIntDomain {

	/** the explanations of the removed values, by value */
	protected TreeMap<Integer, Collection<Explanation>> explanations = new TreeMap<Integer, Collection<Explanation>>();

	/** the explanations recorded by removeIndex for the removal under way; null: for good */
	private Collection<Explanation> current = null;

	/** the indices given back by the latest restoration */
	protected BitSet repaired = new BitSet();

	/**
	 * Set once the restored values were read: the next restoration starts a new set. Two
	 * restorations before any reader are kept together.
	 */
	private boolean repairedRead = false;

	public ExplainedBitSetIntDomain(String name, int min, int max) {
		super(name, min, max);
	}

	public ExplainedBitSetIntDomain(String name, int[] sortedValues) {
		super(name, sortedValues);
	}

	/**
	 * A copy of dom's original domain; the values removed from dom are removed here for good.
	 */
	public ExplainedBitSetIntDomain(String name, IntDomain dom) {
		super(name, originalValues(dom));
		IntDomainIterator it = dom.originalDomainIterator();
		while (it.hasNext()) {
			int val = it.next();
			if (dom.IsRemoved(val))
				remove(val);
		}
		clearDeltaDomain();
	}

	private static int[] originalValues(IntDomain dom) {
		IntArray vals = new IntArray();
		IntDomainIterator it = dom.originalDomainIterator();
		while (it.hasNext())
			vals.add(it.next());
		return vals.getArray();
	}

	/**
	 * Removes the value, justified by expl (null or empty: for good)
	 */
	public boolean remove(int value, Collection<Explanation> expl) {
		return justified(expl, () -> remove(value));
	}

	/**
	 * Removes the values below inf, justified by expl (null or empty: for good)
	 */
	public boolean updateInf(int inf, Collection<Explanation> expl) {
		return justified(expl, () -> updateInf(inf));
	}

	/**
	 * Removes the values above sup, justified by expl (null or empty: for good)
	 */
	public boolean updateSup(int sup, Collection<Explanation> expl) {
		return justified(expl, () -> updateSup(sup));
	}

	/**
	 * @return what removal returns, its removals justified by expl
	 */
	private boolean justified(Collection<Explanation> expl, BooleanSupplier removal) {
		current = copy(expl);
		try {
			return removal.getAsBoolean();
		} finally {
			current = null;
		}
	}

	private static Collection<Explanation> copy(Collection<Explanation> expl) {
		if (expl == null || expl.isEmpty())
			return null;
		return new ArrayList<Explanation>(expl);
	}

	@Override
	public boolean removeIndex(int i) {
		if (super.removeIndex(i)) {
			if (current != null)
				explanations.put(i + offset, current);
			return true;
		}
		return false;
	}

	/**
	 * @return the explanations of the removal of val, or null when val is present, was never in
	 *         the domain, or was removed for good
	 */
	public Collection<Explanation> getExplanation(int val) {
		return explanations.get(val);
	}

	/**
	 * Puts a removed value back into the domain and into the set read by getRepairIterator.
	 * 
	 * @return false if value was not removed
	 */
	public boolean restore(int value) {
		int i = indexOf(value);
		if (i < 0 || !removedVals.get(i))
			return false;
		removedVals.clear(i);
		contents.set(i);
		explanations.remove(value);
		// the delta lists link removed indices: i leaves them before it can be removed again
		firstIndexToBePropagated = unlink(firstIndexToBePropagated, i);
		firstIndexBeingPropagated = unlink(firstIndexBeingPropagated, i);
		if (repairedRead) {
			repaired.clear();
			repairedRead = false;
		}
		repaired.set(i);
		return true;
	}

	/**
	 * @return the new head of the list starting at head, without i
	 */
	private int unlink(int head, int i) {
		if (head == i)
			return chain[i];
		for (int j = head; j != -1; j = chain[j]) {
			if (chain[j] == i) {
				chain[j] = chain[i];
				break;
			}
		}
		return head;
	}

	/**
	 * Gives back the removed values of [min, max] that an explanation involving the constraint idx
	 * justifies. min may be above max: nothing is given back.
	 * 
	 * @return true if a value was given back
	 */
	public boolean removeExplanationForInterval(int min, int max, int idx) {
		if (min > max)
			return false;
		boolean restored = false;
		for (Map.Entry<Integer, Collection<Explanation>> e : new ArrayList<Map.Entry<Integer, Collection<Explanation>>>(explanations
				.subMap(min, true, max, true).entrySet())) {
			for (Explanation expl : e.getValue()) {
				if (expl.contains(idx)) {
					restored |= restore(e.getKey());
					break;
				}
			}
		}
		return restored;
	}

	/**
	 * @return a new iterator over the values given back by the latest restoration and still present
	 */
	public IntDomainIterator getRepairIterator() {
		repairedRead = true;
		final BitSet vals = (BitSet) repaired.clone();
		vals.and(contents);
		return new IntDomainIterator() {
			private int cur = -1;

			public boolean hasNext() {
				return vals.nextSetBit(cur + 1) != -1;
			}

			public int next() {
				cur = vals.nextSetBit(cur + 1);
				return cur + offset;
			}
		};
	}

	/**
	 * @return the explanations of the removed values among vals
	 */
	public Collection<Explanation> getExplanations(IntArray vals) {
		LinkedHashSet<Explanation> res = new LinkedHashSet<Explanation>();
		for (int val : vals) {
			Collection<Explanation> expl = explanations.get(val);
			if (expl != null)
				res.addAll(expl);
		}
		return new ArrayList<Explanation>(res);
	}

	/**
	 * @return the explanations of the removed values below the inf (all of them on an empty domain)
	 */
	public Collection<Explanation> getInfExplanations() {
		int inf = contents.nextSetBit(0);
		return union(inf < 0 ? explanations.values() : explanations.headMap(inf + offset, false).values());
	}

	/**
	 * @return the explanations of the removed values above the sup (all of them on an empty domain)
	 */
	public Collection<Explanation> getSupExplanations() {
		int sup = contents.length() - 1;
		return union(sup < 0 ? explanations.values() : explanations.tailMap(sup + offset, false).values());
	}

	/**
	 * @return the explanations of all the removed values
	 */
	public Collection<Explanation> getDomExplanations() {
		return union(explanations.values());
	}

	private static Collection<Explanation> union(Collection<Collection<Explanation>> expls) {
		LinkedHashSet<Explanation> res = new LinkedHashSet<Explanation>();
		for (Collection<Explanation> expl : expls)
			res.addAll(expl);
		return new ArrayList<Explanation>(res);
	}

	@Override
	public void reset() {
		super.reset();
		explanations.clear();
		repaired.clear();
	}
}
