package util.parser;

import kernel.AbstractAgent;

/**
 * An agent of an instance: its id (1..n), name and description, and the agent built for it.
 */
public class PAgent {

	private final int id;
	private final String name;
	private final String description;
	private AbstractAgent disChocoAgent;

	/** An agent with the given id, name and description (null is taken as ""). */
	public PAgent(int id, String name, String description) {
		this.id = id;
		this.name = name;
		this.description = description == null ? "" : description;
	}

	/** @return the id, from 1 to the number of agents */
	public int getId() {
		return id;
	}

	/** @return the name */
	public String getName() {
		return name;
	}

	/** @return the description, "" when there is none */
	public String getDescription() {
		return description;
	}

	/** Records the agent built for this one. */
	public void setDisChocoAgent(AbstractAgent agent) {
		disChocoAgent = agent;
	}

	/** @return the agent built for this one, null before it is built */
	public AbstractAgent getDisChocoAgent() {
		return disChocoAgent;
	}

	@Override
	public String toString() {
		return name + "(" + id + ")";
	}
}
