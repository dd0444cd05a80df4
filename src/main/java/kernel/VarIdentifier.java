package kernel;

import java.io.Serializable;

import util.IVarIdentifier;

/**
 * Identifies a variable by the id of its agent and its index within that agent.
 */
public class VarIdentifier implements IVarIdentifier, Cloneable, Serializable {

	private static final long serialVersionUID = 3012456783316590721L;
	private final int agentId;
	private final int varIndex;

	public VarIdentifier(int agentId, int varIndex) {
		this.agentId = agentId;
		this.varIndex = varIndex;
	}

	/**
	 * The identifier of the single (index 0) variable of an agent.
	 */
	public VarIdentifier(int agentId) {
		this(agentId, 0);
	}

	public int getAgentId() {
		return agentId;
	}

	public int getVarIndex() {
		return varIndex;
	}

	public VarIdentifier getVarIdentifier() {
		return this;
	}

	public int compareTo(IVarIdentifier o) {
		if (agentId != o.getAgentId())
			return agentId < o.getAgentId() ? -1 : 1;
		return Integer.compare(varIndex, o.getVarIndex());
	}

	@Override
	public VarIdentifier clone() {
		return new VarIdentifier(agentId, varIndex);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof VarIdentifier))
			return false;
		VarIdentifier v = (VarIdentifier) o;
		return agentId == v.agentId && varIndex == v.varIndex;
	}

	@Override
	public int hashCode() {
		return 31 * agentId + varIndex;
	}

	/**
	 * @return agentId.varIndex (no ',', so it can be listed in an Instantiation)
	 */
	@Override
	public String toString() {
		return agentId + "." + varIndex;
	}
}
