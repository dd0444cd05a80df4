package kernel.vars.integer;

import java.util.BitSet;
import java.util.Random;

/**
 * Stores value v at bit index v - offset. Present values are set in contents; remove clears the
 * bit and sets it in removedVals instead. Each removed index is also pushed onto a linked list
 * through chain, which forms the delta domain.
 */
public class BitSetIntDomain implements IntDomain {

	protected String name;

	/** the minimum bound of the domain */
	protected int offset;

	/** The domain increases one by one this may lead to domains bigger than what was initially asked */
	protected int originalSize;
	
	/** the bitset with its values : true if the value is present in the domain */
	protected BitSet contents;

	/** the counterpart of the bitset it remembers which values have been removed */
	protected BitSet removedVals;
	
	/** The next index to be removed in the delta domain of this domain */
	protected int firstIndexToBePropagated = -1;

	/** The current state of the delta domain : if firstIndexBeingPropagated = -1 the delta domain is empty*/
	protected int firstIndexBeingPropagated = -1;

	/** The chain which allows to go through removed values and put them in the delta domain*/
	protected int[] chain;

	
	/** max number of elements in the domain */
	protected int capacity;

	/**
	 * Creates a domain with min value and max value, from min to max, all values
	 * are present.
	 * 
	 * @param min
	 *            min value of the domain
	 * @param max
	 *            max value of the domain
	 */
	public BitSetIntDomain(String name, int min, int max) {
		this.name = name;
		offset = min;
		// Both bounds are included: min 3, max 7 gives capacity 5, indices 0 to 4.
		capacity = max - min + 1;
		originalSize = capacity;
		chain = new int[capacity];
		contents = new BitSet(capacity);
		removedVals = new BitSet(capacity);
		contents.set(0, capacity, true); // all values from min to max are
		// present (index 0 correspond to min
		// and so on)
	}

	/**
	 * Creates a domain with all values from vals. <br>
	 * The sortedValues table is sorted in ascending order.
	 * 
	 * @param sortedValues
	 *            the table with all values.
	 */
	public BitSetIntDomain(String name, int[] sortedValues) {
		this.name = name;
		// sortedValues must be non-empty and ascending; the span runs from the first to the last
		// entry. For {2, 5, 9}: offset 2, capacity 8, originalSize 3, bits 0, 3 and 7 set.
		offset = sortedValues[0];
		int max = sortedValues[sortedValues.length - 1];
		capacity = max - offset + 1;
		chain = new int[capacity];
		originalSize = sortedValues.length;
		contents = new BitSet(capacity);
		removedVals = new BitSet(capacity);
		int index;
		for (int i = 0; i < sortedValues.length; i++) {
			index = sortedValues[i] - offset;
			contents.set(index);
		}
	}

	/**
	 * Get the value at the index. index 0 correspond to inf, and so on
	 * 
	 * @param index
	 * @return the value at the index
	 */
	public int getValueWithIndex(int index) {
		// Accepts 0 to originalSize - 1 and returns offset + index whether or not that value is
		// still present.
		if (index < 0 || index > originalSize - 1) {
			throw new IndexOutOfBoundsException(index + "");
		} else {
			return offset + index;
		}
	}

	/**
	 * Remove the value from the domain if it was present
	 * 
	 * @param value
	 *            the value to remove
	 * @return true if it was actually removed
	 */
	public boolean remove(int value) {
		int i = indexOf(value);
		if (i > -1) {
			return removeIndex(i);
		}
		return false;
	}

	/**
	 * Update the inf bound of the domain
	 * 
	 * @param inf
	 *            the new inf bound
	 * @return true if it was actually updated
	 */
	public boolean updateInf(int inf) {
		boolean removed = false;
		// Removes every present value below inf; an inf at or below the current inf removes
		// nothing and returns false.
		int newInfIndex = inf - offset;
		for (int i = contents.nextSetBit(0); i < newInfIndex && i > -1; i = contents
		.nextSetBit(i + 1)) {
			removed |= removeIndex(i);
		}
		return removed;
	}

	/**
	 * Update the sup bound of the domain
	 * 
	 * @param sup
	 *            the new sup bound
	 * @return true if it was actually updated
	 */
	public boolean updateSup(int sup) {
		boolean removed = false;
		int newsupIndex = sup - offset;
		// Starts at the highest present index and steps down one index at a time; removeIndex
		// skips indices that are not set.
		for (int i = contents.length() - 1; i > newsupIndex && i > -1;) {
			removed |= removeIndex(i--);
		}
		return removed;
	}

	/**
	 * Remove the value located at the index
	 * 
	 * @param i
	 *            the index of the value to remove
	 * @return true if it was actually removed
	 */
	public boolean removeIndex(int i) {
		if (contents.get(i)) {
			contents.set(i, false);
			removedVals.set(i);
			
			// Pushes i on the head of the pending delta list, so the delta lists removals newest
			// first and -1 ends the list.
			chain[i]= firstIndexToBePropagated;
			firstIndexToBePropagated = i;
			
			return true;
		}
		return false;
	}

	/**
	 * Add a value to the domain
	 * 
	 * @param value
	 *            the value to add
	 * @return true if the value was not yet in the original domain and was added
	 */
	public boolean addValue(int value) {
		// TO DO: added values must be added to a delta domain

		if (!originalDomainContains(value)) {
			// Only a value outside the original domain grows the domain. The new contents are the
			// current values plus value; contents, removedVals and the delta lists are re-indexed
			// by shift when value lowers the offset.
			originalSize++;
			capacity = Math.max(capacity, value - offset + 1) + Math.max(0, offset - value);

			IntDomain d = cloneOriginalDomain();
			int inf = d.getInf();
			int shift = 0;
			if (value < inf) {
				shift = offset - value;
				offset = value;
			}
			BitSet newContents = new BitSet();
			newContents.set(value - offset);
			IntDomainIterator it = d.iterator();
			while (it.hasNext()) {
				newContents.set(it.next() - offset);
			}
			BitSet newRemovedVals = new BitSet();
			for (int i = removedVals.nextSetBit(0); i > -1; i = removedVals.nextSetBit(i + 1)) {
				newRemovedVals.set(i + shift);
			}
			newContents.andNot(newRemovedVals);
			this.contents = newContents;
			this.removedVals = newRemovedVals;
			int[] newChain = new int[capacity];
			for (int i = 0; i < chain.length; i++) {
				newChain[i + shift] = (chain[i] == -1) ? -1 : chain[i] + shift;
			}
			chain = newChain;
			if (firstIndexToBePropagated != -1) {
				firstIndexToBePropagated += shift;
			}
			if (firstIndexBeingPropagated != -1) {
				firstIndexBeingPropagated += shift;
			}
			return true;
		}
		return false;
	}

	/**
	 * Check if the domain has this value
	 * 
	 * @param value
	 *            the value that might be in the domain
	 * @return true if it is in the domain
	 */
	public boolean contains(int value) {
		int idx = indexOf(value);
		if (idx > -1) {
			return contents.get(idx);
		}
		return false;
	}

	/**
	 * Check if the original domain contains this value
	 * 
	 * @param value
	 *            the value that might be in the original domain
	 * @return true if it is in the domain
	 */
	public boolean originalDomainContains(int value) {
		if (contains(value) || IsRemoved(value)) {
			return true;
		}
		return false;
	}

	/**
	 * Check if the value is removed
	 * 
	 * @param value
	 *            the value that is possibly removed
	 * @return true if it was removed
	 */
	public boolean IsRemoved(int value) {
		int i = indexOf(value);
		if (i < 0) {
			return false;
		}
		return removedVals.get(i);
	}

	/**
	 * Get the index of the value when the value is in the domain
	 * 
	 * @param value
	 *            the value to get the index for
	 * @return the index of the value
	 */
	public int indexOf(int value) {
		// Gives value - offset for a present or removed value, and -1 for a value in range that
		// was never in the domain. A value below offset gives a negative index, which callers
		// treat as absent.
		int i = value - offset;
		if (i > -1 && contents.get(i) == false && removedVals.get(i) == false) {
			i = -1;
		}
		return i;
	}

	/** {@inheritDoc} */
	public int size() {
		return contents.cardinality(); // cardinality returns the number true bits
		// in the BitSet
	}

	/** {@inheritDoc} */
	public IntDomainIterator iterator() {
		return new IntDomIterator(this);
	}

	/** iterator under use for a domain */
	protected class IntDomIterator implements IntDomainIterator {

		protected BitSetIntDomain domain;

		protected int currentIndex = -1;

		private IntDomIterator(BitSetIntDomain dom) {
			this.domain = dom;
		}

		public boolean hasNext() {
			if (this.domain.contents.nextSetBit(currentIndex + 1) == -1) {
				return false;
			}
			return true;
		}

		public int next() {
			// Reads the live contents, so removals made during iteration are seen. next must
			// follow a true hasNext, otherwise it returns offset - 1.
			currentIndex = this.domain.contents.nextSetBit(currentIndex + 1);
			return currentIndex + offset;
		}
	}

	/** {@inheritDoc} */
	public IntDomainIterator getDeltaIterator() {
		return new getDeltaIterator(this);
	}

	/**
	 * iterator over the frozen delta domain, following the chain of removed indices
	 */
	protected class getDeltaIterator implements IntDomainIterator {

		protected BitSetIntDomain domain;

		protected int currentIndex = -1;

		private getDeltaIterator(BitSetIntDomain dom) {
			this.domain = dom;
			this.currentIndex = -1;
		}

		/**
		 * Walks the frozen list from firstIndexBeingPropagated along chain; removals made after
		 * the freeze are on the pending list and are not visited.
		 */
		public boolean hasNext() {
			if(currentIndex == -1){
				if (firstIndexBeingPropagated != -1){
					return true;
				}
				return false;
			}
			else if(chain[currentIndex] != -1){
				return true;
			}
			return false;
		}

		public int next() {
			if(currentIndex == -1){
				currentIndex = firstIndexBeingPropagated;
			}
			else{
				currentIndex = chain[currentIndex];
			}
			return currentIndex+offset;
		}

	}
	
	
	
	/**
	 * {@inheritDoc}
	 */
	public IntDomainIterator removedValsIterator(){
		return new removedValuesIterator(this);
	}
	
protected class removedValuesIterator implements IntDomainIterator {

		
		protected BitSetIntDomain domain;

		protected int currentIndex = -1;

	
		private removedValuesIterator(BitSetIntDomain dom) {
			this.domain = dom;
		}

	

	public boolean hasNext() {
		// Covers every value removed since the last reset, not just the delta domain.
		if (this.domain.removedVals.nextSetBit(currentIndex + 1) == -1) {
			return false;
		}
		return true;
	}

	public int next() {
		currentIndex = this.domain.removedVals.nextSetBit(currentIndex + 1);
		return currentIndex + offset;
	}
}


/**
 * {@inheritDoc}
 */
public IntDomainIterator originalDomainIterator(){
	return new OriginalIntDomainIterator(this);
}
/**
 * iterator over the original domain: current values and removed values
 */
protected class OriginalIntDomainIterator implements IntDomainIterator{
	
	protected int offset;
	
	protected BitSet original;
	
	protected int currentIndex = -1;

	public OriginalIntDomainIterator(BitSetIntDomain dom) {
		// Copies the bits here, so later changes to the domain are not seen by this iterator.
		this.offset = dom.offset;
		this.original = new BitSet();
		this.original.or(dom.contents);
		this.original.or(dom.removedVals);
	}

	public boolean hasNext() {
		if (original.nextSetBit(currentIndex + 1) == -1) {
			return false;
		}
		return true;
	}

	
	public int next() {
		currentIndex = original.nextSetBit(currentIndex + 1);
		return currentIndex + offset;
	}
}

	/**
	 * converts the domain to an array of integer
	 * 
	 * @return a new array with all values from the domain
	 */
	public int[] toArray() {
		IntDomainIterator it = this.iterator();
		int[] vals = new int[this.size()];
		int i = 0;
		while (it.hasNext()) {
			vals[i] = it.next();
			i++;
		}
		return vals;
	}

	/**
	 * Return the smallest value in the domain
	 * 
	 * @return the inf bound of the domain
	 */
	public int getInf() {
		// Both getInf and getSup return Integer.MIN_VALUE on an empty domain.
		if (size() == 0) {
			return Integer.MIN_VALUE;
		}
		return contents.nextSetBit(0) + offset;
	}

	/**
	 * Return the largest value in the domain
	 * 
	 * @return the sup bound of the domain
	 */
	public int getSup() {
		if (size() == 0) {
			return Integer.MIN_VALUE;
		}
		// length() is one past the highest set bit.
		return contents.length() - 1 + offset;
	}

	/**
	 * Get the next value in the domain from value
	 * 
	 * @param value
	 *            the value from which to get the next value
	 * @return the next value in the domain
	 */
	public int getNextValue(int value) {
		if (size() == 0) {
			return Integer.MAX_VALUE;
		}
		// Returns the smallest present value strictly above value, or Integer.MAX_VALUE when there
		// is none. For {2, 4, 7}: 0 gives 2, 4 gives 7, 7 gives Integer.MAX_VALUE.
		if (value < getInf()){
			return getInf();
		}
		if (value >= getSup()) {
			return Integer.MAX_VALUE;
		}

		int next = contents.nextSetBit(value + 1 - offset);
		return next + offset;
	}

	/**
	 * Get a random value in this domain
	 * 
	 * @return a random int value found in the domain
	 */
	public int getRandomValue() {
		// Random.nextInt(0) throws IllegalArgumentException, so the domain must not be empty. The
		// loop then returns the r-th present value counted from the lowest.
		int r = (new Random()).nextInt(size());
		int i, j;
		for (i = contents.nextSetBit(0), j = 0; i >= 0; i = contents
		.nextSetBit(i + 1), j++) {
			if (j == r) {
				return i + offset;
			}
		}
		return getInf();
	}

	/**
	 * Get the previous value in the domain from x
	 * 
	 * @param x
	 *            the value from which to get the previous value
	 * @return the previous value in the domain
	 */
	public int getPrevValue(int x) {
		if (size() == 0) {
			return Integer.MIN_VALUE;
		}
		// x must be present or removed. Any other x yields getSup() when above the sup and
		// Integer.MIN_VALUE otherwise. For {2, 4, 7} with nothing removed: 4 gives 2, 2 gives
		// Integer.MIN_VALUE, 5 gives Integer.MIN_VALUE, 9 gives 7.
		int i = indexOf(x);
		if (i < 0) {
			if (x > getSup()) {
				return getSup();
			}
			return Integer.MIN_VALUE;
		}
		int prvi = prevSetBit(contents, i);
		if (prvi < 0) {
			return Integer.MIN_VALUE;
		}
		return prvi + offset;
	}

	/**
	 * Returns the previous set bit before index "i". if no bit is found, returns "-1"
	 * 
	 * @param B
	 *            : a BitSet
	 * @param i
	 *            : position i in the bitset
	 * @return int : the set bit preceding bit "i" (-1 if no bit is found)
	 */
	private int prevSetBit(BitSet B, int i) {
		// Linear scan from bit 0; an i at or past length() returns the highest set bit.
		if (i >= B.length()) {
			return B.length() - 1;
		}
		int j = B.nextSetBit(0);
		int jj = -1;
		while (j >= 0 && j < i) {
			jj = j;
			j = B.nextSetBit(j + 1);
		}
		return jj;
	}


	/** {@inheritDoc} */
	public IntDomain cloneOriginalDomain() {
		// The constructor's bits are replaced right after, so only offset and the array sizes come
		// from it; the span is capacity, whatever the number of values. The copy starts with no
		// removed values and an empty delta.
		BitSetIntDomain d = new BitSetIntDomain(name, offset, offset + capacity - 1);
		d.originalSize = originalSize;
		d.contents = (BitSet) contents.clone();
		d.contents.or(removedVals); // put the removed values back into the copy
		return d;
	}

	/**
	 * Freezes the current delta domain
	 */
	public void freezeDeltaDomain(){
		// Acts only when nothing is frozen: the pending list becomes the frozen one and a new
		// pending list starts. While a frozen list exists this does nothing, and removals keep
		// collecting on the pending list.
		if (firstIndexBeingPropagated == -1){
			firstIndexBeingPropagated = firstIndexToBePropagated;
			firstIndexToBePropagated = -1;
		}
	}

	/**
	 * Empties the delta domain
	 * 
	 * @return true if the the last chanel empty was successful
	 */
	public boolean releaseDeltaDomain(){
		// With nothing frozen, the pending list is dropped too. Otherwise only the frozen list is
		// dropped, and false means removals arrived since the freeze and still wait to be frozen.
		if (firstIndexBeingPropagated == -1){
			firstIndexToBePropagated = -1;
			return true;
		}
		firstIndexBeingPropagated = -1;
		if(firstIndexToBePropagated == -1){
			return true;
		}
		return false;
	}


	/**
	 * Clears the deltaDomain
	 * The clear is the overide of the release it can be used in case of a conflicting store
	 * for example. It doesn't requiere the last chanel to be empty.
	 */
	public void clearDeltaDomain(){
		// Removed values stay in removedVals; only the delta lists are dropped.
		firstIndexBeingPropagated = -1;
		firstIndexToBePropagated = -1;
	}


	/**
	 * {@inheritDoc}
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(" Domain : {");
		// Prints at most 10 values, then "..., " and the sup.
		int maxDisplay = 10;
		int count = 0;
		IntDomainIterator it = iterator();
		while (it.hasNext()) {
			if (count < maxDisplay) {
				int value = it.next();
				count++;
				if (count > 1) {
					buf.append(", ");
				}
				buf.append(value);
			} else {
				break;
			}
		}
		if (size() > maxDisplay) {
			buf.append("..., ");
			buf.append(getSup());
		}
		buf.append("}");
		return buf.toString();
	}
	public void reset()
	{
		// Both list heads become -1, so old chain entries are no longer reachable.
		this.contents.or(this.removedVals);
		this.removedVals.clear();
		this.clearDeltaDomain();
	}


	@Override
	public int getOriginalDomainSize() {
		return this.originalSize;
	}


	@Override
	public int getMaxConflictValue() {
		return 0;
	}


	@Override
	public int getMinConflictValue() {
		return 0;
	}



}
