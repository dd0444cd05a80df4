/*
 * Integer variable owned by an agent, pairing a current value with a BitSetIntDomain built by each
 * constructor. Integer.MIN_VALUE in currentValue means no value is set. The domain-narrowing
 * methods ask the domain to change and fire a domain event carrying the caller's constraint index
 * only when it did change. updateInf, updateSup and removeValue also drop the current value when
 * it leaves the domain, while instantiate and desinstanciate fire value events instead.
 */
package kernel.vars.integer;

import kernel.AbstractAgent;
import kernel.AbstractVar;
import kernel.events.IntVariableEvent;

import util.VarAssignment;

public class IntVariable extends AbstractVar implements IntVar {
	private static final long serialVersionUID = -6874299914019781734L;
	/**
	 * Integer.MIN_VALUE is the unset marker, so that value can never be held as a real assignment.
	 */
	protected int currentValue;
	protected int previousValue;
	protected IntDomain domain;

	public IntVariable(AbstractAgent owner, String name, int min, int max) {
		super(owner, name);
		this.domain = new BitSetIntDomain("D"+owner.name, min, max);
		this.currentValue = Integer.MIN_VALUE;
		this.previousValue = Integer.MIN_VALUE;
		this.event = new IntVariableEvent(this);
	}
	public IntVariable(AbstractAgent owner, String name, int[] values) {
		super(owner, name);
		this.domain = new BitSetIntDomain("D"+name, values);
		this.currentValue = Integer.MIN_VALUE;
		this.previousValue = Integer.MIN_VALUE;
		this.event = new IntVariableEvent(this);
	}


	public IntVariable(AbstractAgent owner, int min, int max) {
		super(owner, owner.name);
		this.domain = new BitSetIntDomain("D"+owner.name, min, max);
		this.currentValue = Integer.MIN_VALUE;
		this.previousValue = Integer.MIN_VALUE;
		this.event = new IntVariableEvent(this);
	}
	/**
	 * 
	 * @param owner the owner of the variable
	 * @param values the table of values
	 */
	public IntVariable(AbstractAgent owner, int[] values) {
		super(owner, owner.name);
		this.domain = new BitSetIntDomain("D"+owner.name, values);
		this.currentValue = Integer.MIN_VALUE;
		this.previousValue = Integer.MIN_VALUE;
		this.event = new IntVariableEvent(this);
	}

	

	public int getPreviousValue() {
		return this.previousValue;
	}

	public void instantiate(int value) {
		// The counter advances on every call, even when the value is unchanged and no event fires.
		timeCounter++;
		if (this.currentValue != value) {
			// Unsetting first stores the old value in previousValue and fires its event before the
			// new value is written.
			desinstanciate(-1);
			this.currentValue = value;
			this.fireChangedValue(5, -1);
		}
	}

	public void desinstanciate(int index) {
		if (this.isInstantiated()) {
			this.previousValue = this.currentValue;
			this.currentValue = Integer.MIN_VALUE;
			if(this.previousValue!=Integer.MIN_VALUE){
				this.fireChangedValue(1, index);
			}
		}
	}

	public boolean removeValue(int value, int index) {
		if (getDomain().remove(value)) {
			// Only removing the value currently held clears the assignment; removing another value
			// keeps it.
			if (this.isInstantiated() && value == getValue()) {
				desinstanciate(index);
			}
			this.fireChangedDomain(8, index);
			return true;
		}
		return false;
	}

	public boolean updateInf(int inf, int index) {
		boolean update = getDomain().updateInf(inf);
		if (update) {
			// Values below inf are gone, so a held value under it is dropped: domain 1..5 holding
			// 2, updateInf(3) removes 1 and 2 and unsets the variable.
			if (this.isInstantiated() && getValue() < inf) {
				desinstanciate(index);
			}
			fireChangedDomain(7, index);
		}
		return update;
	}

	public boolean updateSup(int sup, int index) {
		boolean update = getDomain().updateSup(sup);
		if (update) {
			if (this.isInstantiated() && getValue() > sup) {
				desinstanciate(index);
			}
			
			this.fireChangedDomain(6, index);
		}
		return update;
	}


	public boolean removeInterval(int min, int max, int index) {
		boolean update = false;
		// getNextDomainValue jumps straight to the next present value: domain {1,3,5}, interval
		// 2..4 tries 2 (absent), then 3 (removed), then gets 5 and stops because 5 > 4.
		for (; min <= max && this.domain.size() > 0; min = getNextDomainValue(min)) {
			update |= domain.remove(min);
		}
		if (update) {
			fireChangedDomain(4, index);
		}
		return update;
	}

	public boolean restrictDomainTo(int val, int index) {
		boolean update = false;
		// The non-short-circuit |= runs both bounds even when the first already changed: val 3 on
		// 1..5 removes 1,2 and then 4,5, firing two events.
		update |= updateInf(val, index);
		update |= updateSup(val, index);
		return update;
	}

	

	public boolean canBeInstantiatedIn(int[] valList) {
		for (int i = 0; i < valList.length; i++) {
			if (canBeInstantiatedTo(valList[i])) {
				return true;
			}
		}
		return false;
	}

	public boolean canBeInstantiatedTo(int value) {
		// Checks only the current domain, not removed values of the original domain.
		return getDomain().contains(value);
	}

	public int getValue() {
		return this.currentValue;
	}
	
	public IntDomain getDomain(){		
		return this.domain;
	}

	public int getInf() {
		return getDomain().getInf();
	}

	public int getNextDomainValue(int value) {
		return getDomain().getNextValue(value);
	}
	public int getPrevDomainValue(int value) {
		return getDomain().getPrevValue(value);		
	}

	public int getSup() {
		return getDomain().getSup();
	}


	public boolean isInstantiated() {
		if (this.currentValue != Integer.MIN_VALUE) {
			return true;
		}
		return false;

	}


	public String toString() {
		if (currentValue != Integer.MIN_VALUE) {
			return "(" + this.name + "=" + currentValue + "/" + timeCounter + ")";
		} else {
			return "(" + this.name + "=" + "?/" + timeCounter + ")";
		}
	}
	public VarAssignment getVarAssignment() {
		// Builds a new snapshot of id, value and counter on each call.
		return new VarAssignment(this.varId, currentValue, timeCounter);
	}


	
	public IntDomain cloneOriginalDomain() {
		return (this.domain.cloneOriginalDomain());
	}
	
	public int getDomainSize(){
		return this.domain.size();
	}
	
	public boolean originalDomainContains(int val){
		return this.domain.originalDomainContains(val);
	}
	public int getOriginalDomainSize(){
		return this.domain.getOriginalDomainSize();
	}

}
