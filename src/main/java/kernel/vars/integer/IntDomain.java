package kernel.vars.integer;

/**
 * Represents a domain a variable can take during a process. <br>
 * The domain is a set, thus a value cannot be present twice.<br>
 * It is possible to access the domain of a variable through its iterator.
 */
public interface IntDomain {

  /**
   * Update the inf bound of the domain
   * @param inf the new inf bound
   * @return true if it was actually updated
   */
  public boolean updateInf(int inf);
  
  /**
   * Update the sup bound of the domain
   * @param sup the new sup bound
   * @return true if it was actually updated
   */
  public boolean updateSup(int sup);
  
  /**
   * Remove the value from the domain if it was present
   * @param value the value to remove
   * @return true if it was actually removed
   */
  public boolean remove(int value);
  /**
   * Get the index of the value when the value is in the domain
   * @param value the value to get the index for
   * @return the index of the value
   */
  public int indexOf(int value);
  /**
   * Get the next value in the domain from value
   * @param value the value from which to get the next value
   * @return the next value in the domain
   */
  public int getNextValue(int value);
  
  /**
   * Returns the largest current value below value, or Integer.MIN_VALUE when there is none. In
   * BitSetIntDomain, value must be present or removed; any other value yields the sup when above
   * it and Integer.MIN_VALUE otherwise.
   */
  public int getPrevValue(int value);
  /**
   * converts the domain to an array of integer
   * @return a new array with all values from the domain
   */
  public int[] toArray();
  /**
   * Add a value to the domain
   * @param value the value to add
   * @return true if the value was added
   */
  public boolean addValue(int value);
  /**
   * Check if the domain has this value
   * @param value the value that might be in the domain
   * @return true if it is in the domain
   */
  public boolean contains(int value);
  /**
   * Check if the value is removed
   * @param value the value that is possibly removed
   * @return true if it was removed
   */
  public boolean IsRemoved(int value);
  /** Get the value at the index. index 0 correspond to inf, and so on
   * @param index
   * @return the value at the index
   */
  public int getValueWithIndex(int index);
  /**
   * Return the smallest value in the domain
   * @return the inf bound of the domain
   */
  public int getInf();
  /**
   * Return the largest value in the domain
   * @return the sup bound of the domain
   */
  public int getSup();
  /**
   * Get a random value in this domain
   * @return a random int value found in the domain
   */
  public int getRandomValue();
  /**
   * Returns a value which is minimal with respect to the current conflict set
   * 
   * @return a value which is minimal with respect to the conflict set for the current value
   */ 
  public int getMinConflictValue();
  /**
   * Returns a value which is maximal with respect to the current conflict set
   * 
   * @return a value which is maximal with respect to the conflict set for the current value
   */ 
  public int getMaxConflictValue();
  /**
   * Returns an iterator on the current values of the domain
   * @return the iterator
   */
  public IntDomainIterator iterator();
  
  /**
   * Iterates current and removed values together in ascending order. BitSetIntDomain takes a
   * snapshot when the iterator is created, so later removals do not show.
   */
  public IntDomainIterator originalDomainIterator();
  /**
   * Returns an iterator on the delta domain
   * @return the delta domain iterator
   */
  public IntDomainIterator getDeltaIterator();
  
  
  /**
   * Returns an iterator on the removed values
   * @return the RemovedValuesIterator
   */
  public IntDomainIterator removedValsIterator();
  
  /** Creates a domain that represents the initial domain
   * @return A domain containing all original values (not current domain values)
   */
  public IntDomain cloneOriginalDomain();
  
  /** 
   * get the size of original domain
   * @return the size of original domain
   */
  public int getOriginalDomainSize();
  /** Checks if a value was in the original domain
   * @param r The tested value
   * @return true if the original domain contained r
   */
  public boolean originalDomainContains(int r);
  
  /**
   * Returns the size of the current domain
   * The delta domain is not considered in this count
   * @return the current size
   */
  public int size();
  
  /**
   * Empties the first getDeltaIterator
   * @return true if the last chanel was successfully emptied
   */
  public boolean releaseDeltaDomain();
  
  /**
   * Freezes the curent delta domain
   */
  public void freezeDeltaDomain();
  
  /**
   * Empties the delta domain
   * It doesn't wait to for the last chanel the propagation to be successfull
   */
  public void clearDeltaDomain();
  
  /**
   * Puts every removed value back into the domain and empties the delta domain, both the frozen
   * and the pending part.
   */
  public void reset();
}
