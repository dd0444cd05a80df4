package simulation;

import java.util.HashMap;

import kernel.AbstractAgent;
import kernel.AbstractMaster;

import util.parser.InstanceParser;

/**
 * SKELETON (to be completed by the simulation issue): the master and the agents of an instance,
 * built for a protocol.
 */
public class DisProblem {

	public AbstractMaster master;
	public InstanceParser parser;
	private final String protocol;
	private final HashMap<Integer, AbstractAgent> agents = new HashMap<Integer, AbstractAgent>();

	public DisProblem(InstanceParser parser, String protocol) {
		this.parser = parser;
		this.protocol = protocol;
	}

	public HashMap<Integer, AbstractAgent> getAgents() {
		return agents;
	}

	public AbstractAgent getAgent(int id) {
		return agents.get(id);
	}

	public int getNumAgents() {
		return agents.size();
	}

	public String getProblemName() {
		return null;
	}

	public String getProblemFile() {
		return null;
	}

	public String getProtocol() {
		return protocol;
	}
}
