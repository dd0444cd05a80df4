package util.parser;

/**
 * A variable of an instance: its name, its domain and the agent that owns it.
 */
public class PVariable {

	private final String name;
	private final PDomain domain;
	private PAgent agent;

	/** A variable named name, over domain, owned by agent. */
	public PVariable(String name, PDomain domain, PAgent agent) {
		this.name = name;
		this.domain = domain;
		this.agent = agent;
	}

	/** @return the name */
	public String getName() {
		return name;
	}

	/** @return the domain */
	public PDomain getDomain() {
		return domain;
	}

	/** @return the owning agent */
	public PAgent getAgent() {
		return agent;
	}

	/** Gives the variable to another agent (see InstanceParser.convertToSimpleModel). */
	void setAgent(PAgent agent) {
		this.agent = agent;
	}

	@Override
	public String toString() {
		return name;
	}
}
