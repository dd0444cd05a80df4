/*
 * Small stand-in for the outside library saci (not the real library): the identity of an agent,
 * equal to any other AgentId of the same name.
 */
package saci.launcher;

import java.io.Serializable;

public class AgentId implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	public AgentId(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof AgentId && name.equals(((AgentId) o).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
