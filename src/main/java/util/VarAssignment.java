package util;

import java.io.Serializable;

import kernel.VarIdentifier;

/**
 * The value of a variable together with its time counter. Integer.MIN_VALUE means no value.
 */
public class VarAssignment implements IVarIdentifier, Assignment, Cloneable, Serializable {

	private static final long serialVersionUID = -3496215477012836190L;
	private VarIdentifier varId;
	private int value;
	private int timeCounter;

	public VarAssignment(VarIdentifier varId, int value, int timeCounter) {
		this.varId = varId;
		this.value = value;
		this.timeCounter = timeCounter;
	}

	public VarAssignment(VarIdentifier varId, int value) {
		this(varId, value, 0);
	}

	public VarIdentifier getVarIdentifier() {
		return varId;
	}

	public int getAgentId() {
		return varId.getAgentId();
	}

	public int getVarIndex() {
		return varId.getVarIndex();
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getTimeCounter() {
		return timeCounter;
	}

	public void setTimeCounter(int timeCounter) {
		this.timeCounter = timeCounter;
	}

	/**
	 * Orders by identifier; between two assignments of the same variable, by time counter (the
	 * newer one is greater).
	 */
	public int compareTo(IVarIdentifier o) {
		int c = varId.compareTo(o);
		if (c == 0 && o instanceof VarAssignment)
			return Integer.compare(timeCounter, ((VarAssignment) o).timeCounter);
		return c;
	}

	/**
	 * @return a positive number when o is newer than this
	 */
	public int compareTimeCounter(VarAssignment o) {
		return o.getTimeCounter() - this.getTimeCounter();
	}

	public boolean compatible(Assignment a) {
		if (a instanceof VarAssignment) {
			VarAssignment v = (VarAssignment) a;
			return !varId.equals(v.varId) || value == v.value;
		}
		return a.compatible(this);
	}

	@Override
	public VarAssignment clone() {
		return new VarAssignment(varId, value, timeCounter);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof VarAssignment))
			return false;
		VarAssignment v = (VarAssignment) o;
		return varId.equals(v.varId) && value == v.value && timeCounter == v.timeCounter;
	}

	@Override
	public int hashCode() {
		return varId.hashCode() * 31 + value;
	}

	/**
	 * @return x&lt;agent&gt;.&lt;index&gt;=&lt;value&gt;/&lt;counter&gt;, as read back by
	 *         DefaultComparator
	 */
	@Override
	public String toString() {
		return "x" + varId + "=" + (value == Integer.MIN_VALUE ? "?" : String.valueOf(value)) + "/" + timeCounter;
	}
}
