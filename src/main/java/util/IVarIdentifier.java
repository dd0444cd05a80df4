package util;

import kernel.VarIdentifier;

/**
 * Common identity of variables, identifiers and assignments: the id of the owning agent and the
 * index of the variable within that agent. Agent orderings compare these by agent rank.
 */
public interface IVarIdentifier extends Comparable<IVarIdentifier> {

	public int getAgentId();

	public int getVarIndex();

	public VarIdentifier getVarIdentifier();
}
