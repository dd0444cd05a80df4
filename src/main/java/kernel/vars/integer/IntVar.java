package kernel.vars.integer;

import kernel.Variable;

import util.IVarIdentifier;
import util.VarAssignment;

/**
 * Variable are used to keep domains and values
 * 
 */
public interface IntVar extends Variable, IVarIdentifier{
	/** Get a reference to the domain of this variable
	 * 
	 * @return The domain of this variable
	 */
	public IntDomain getDomain();
	/**
	 * Method to get the next value in this variable domain
	 * 
	 * @param val the value to start the search from
	 * @return 
	 * <pre>
	 *  Integer.MAX_VALUE if there is no next values in the domain of this variable 
	 *  min int value of this variable >= val else
	 * </pre>
	 *  */
	public int getNextDomainValue(int val);
	/**
	 * Returns the largest current value below val, or Integer.MIN_VALUE when there is none. With
	 * BitSetIntDomain, val must be present or removed; any other val yields the sup when above it
	 * and Integer.MIN_VALUE otherwise.
	 */
	public int getPrevDomainValue(int val);
	
	/**
	 * return the min int value of this variable
	 */
	public int getInf();

	/**
	 * return the max int value of this variable
	 */
	public int getSup();
	
	/**
	 * @return the value (VID) corresponding to this variable 
	 */
	public int getValue();
	
	/** @return the value of this variable at the previous time */
	public int getPreviousValue();
	/** 
	 * @return The table with the value and the time counter of the variable  
	 */
	public VarAssignment getVarAssignment();
	/**
	 * put the variable to the value val
	 * @param val the new value of this variable
	 */
	public void instantiate(int val);
	/**
	 * Unsets the current value of this variable
	 * @param index the index of the constraint that calls this function (to ignore an agent when sending events)
	 */
	public void desinstanciate(int index);
	
	/**
	 * Change the inf bound of the domain
	 * @param inf the new inf bound
	 * @param index the index of the constraint that calls this function (to ignore an agent when sending events)
	 * @return True if the inf was updated
	 */
	public boolean updateInf(int inf, int index);
	/**
	 * Change the sup bound of the domain
	 * @param sup the new sup bound
	 * @param index the index of the constraint that calls this function (to ignore an agent when sending events)
	 * @return True if the sup was updated
	 */
	public boolean updateSup(int sup, int index);
	/**
	 * Remove the value from the domain
	 * @param val the value to remove
	 * @param index the index of the constraint that calls this function (to ignore an agent when sending events)
	 * @return True if the value was in the domain
	 */
	public boolean removeValue(int val, int index);
	/**
	 * Remove the internal from the domain of the variable
	 * @param min
	 * @param max
	 * @param index the index of the constraint that calls this function (to ignore an agent when sending events)
	 * @return True is at least a value was removed
	 */
	public boolean removeInterval(int min, int max, int index);
	/**
	 * Restricts the domain of the variable to val
	 * @param val
	 * @param index the index of the constraint that calls this function (to ignore an agent when sending events)
	 * @return True if the domain was changed
	 */
	public boolean restrictDomainTo(int val, int index);
	/**
	 * Return the size of the domain
	 */
	public int getDomainSize();
	/** 
	 * @param val
	 * @return True if this variable can have its value to val
	 */
	public boolean canBeInstantiatedTo(int val);
	/**
	 * 
	 * @param valList
	 * @return True it this variable can be instantiated with a value in valList
	 */
	public boolean canBeInstantiatedIn(int[] valList);

	/** @return a domain containing all original values of this variable */
	public IntDomain cloneOriginalDomain();
	
	/** Checks whether the original domain contains this value
	 * 
	 * @param val to check 
	 * @return true if the value is originally in this domain
	 */
	public boolean originalDomainContains(int val);
	
	
	
}
