package util.parser;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

import gui.visualizing.Edge;
import gui.visualizing.Graph;
import gui.visualizing.Vertex;
import kernel.order.AgentComplexity;

/**
 * SKELETON (to be completed).
 */
public class InstanceParser {

	public InstanceParser(String fileName) {
	}

	public void loadInstance(String fileName) {
	}

	public void parse(boolean display) {
	}

	public boolean isSimpleModel() {
		return true;
	}

	public boolean isComplexModel() {
		return false;
	}

	public void convertToSimpleModel() {
	}

	public HashMap<Integer, AgentComplexity> getAgentsComplexity() {
		return null;
	}

	public Graph<Vertex, Edge> getGraph(Dimension d) {
		return null;
	}

	public Map<String, PAgent> getMapOfAgents() {
		return null;
	}

	public Map<String, PConstraint> getMapOfConstraints() {
		return null;
	}
}
