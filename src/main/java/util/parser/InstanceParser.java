package util.parser;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

import gui.visualizing.Edge;
import gui.visualizing.Graph;
import gui.visualizing.Vertex;
import kernel.order.AgentComplexity;
import util.IntArray;

/**
 * Reads an instance file (XCSP 2.1 with agents, plain or .xml.bz2) into agents, domains, variables,
 * relations, predicates and constraints, all kept in the order of the file.
 */
public class InstanceParser {

	private String fileName;
	private Document document;
	private Map<String, PAgent> mapOfAgents = new LinkedHashMap<String, PAgent>();
	private final Map<String, PDomain> mapOfDomains = new LinkedHashMap<String, PDomain>();
	private final Map<String, PVariable> mapOfVariables = new LinkedHashMap<String, PVariable>();
	private final Map<String, PRelation> mapOfRelations = new LinkedHashMap<String, PRelation>();
	private final Map<String, PPredicate> mapOfPredicates = new LinkedHashMap<String, PPredicate>();
	private final Map<String, PConstraint> mapOfConstraints = new LinkedHashMap<String, PConstraint>();

	/** A parser of the given file; nothing is read yet. */
	public InstanceParser(String fileName) {
		this.fileName = fileName;
	}

	/** Reads the XML document of fileName, through bunzip2 when it ends in .xml.bz2. */
	public void loadInstance(String fileName) {
		this.fileName = fileName;
		SAXBuilder builder = new SAXBuilder();
		try {
			if (fileName.endsWith(".xml.bz2")) {
				Process process = new ProcessBuilder("bunzip2", "-c", fileName).start();
				document = builder.build(process.getInputStream());
				process.waitFor();
			} else {
				document = builder.build(new File(fileName));
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot read the instance " + fileName, e);
		}
	}

	/** Builds the parts of the loaded document; display prints a one-line summary. */
	public void parse(boolean display) {
		mapOfAgents = new LinkedHashMap<String, PAgent>();
		mapOfDomains.clear();
		mapOfVariables.clear();
		mapOfRelations.clear();
		mapOfPredicates.clear();
		mapOfConstraints.clear();
		Element root = document.getRootElement();

		List<Element> agents = children(root, "agents", "agent");
		for (int i = 0; i < agents.size(); i++) {
			Element e = agents.get(i);
			String id = e.getAttributeValue("id");
			PAgent agent = new PAgent(id == null ? i + 1 : Integer.parseInt(id.trim()), e.getAttributeValue("name"),
					e.getAttributeValue("description"));
			mapOfAgents.put(agent.getName(), agent);
		}
		for (Element e : children(root, "domains", "domain")) {
			mapOfDomains.put(e.getAttributeValue("name"), new PDomain(e.getAttributeValue("name"), parseValues(e.getTextTrim())));
		}
		for (Element e : children(root, "variables", "variable")) {
			String name = e.getAttributeValue("name");
			mapOfVariables.put(name, new PVariable(name, mapOfDomains.get(e.getAttributeValue("domain")),
					mapOfAgents.get(e.getAttributeValue("agent"))));
		}
		for (Element e : children(root, "relations", "relation")) {
			String name = e.getAttributeValue("name");
			mapOfRelations.put(name, new PRelation(name, Integer.parseInt(e.getAttributeValue("arity").trim()),
					e.getAttributeValue("semantics"), parseTuples(e.getTextTrim())));
		}
		for (Element e : children(root, "predicates", "predicate")) {
			String name = e.getAttributeValue("name");
			// Formal parameters come as "int X int Y": every second token is a name.
			String[] typed = split(e.getChildTextTrim("parameters"));
			String[] formal = new String[typed.length / 2];
			for (int i = 0; i < formal.length; i++)
				formal[i] = typed[2 * i + 1];
			String functional = e.getChild("expression").getChildText("functional").replaceAll("\\s", "");
			mapOfPredicates.put(name, new PPredicate(name, formal, functional));
		}
		for (Element e : children(root, "constraints", "constraint")) {
			String name = e.getAttributeValue("name");
			String[] names = split(e.getAttributeValue("scope"));
			PVariable[] scope = new PVariable[names.length];
			for (int i = 0; i < names.length; i++)
				scope[i] = mapOfVariables.get(names[i]);
			String reference = e.getAttributeValue("reference");
			if (mapOfRelations.containsKey(reference))
				mapOfConstraints.put(name, new PExtensionConstraint(name, scope, mapOfRelations.get(reference)));
			else
				mapOfConstraints.put(name, new PIntensionConstraint(name, scope, mapOfPredicates.get(reference),
						split(e.getChildTextTrim("parameters"))));
		}
		if (display) {
			System.out.println(fileName + ": " + mapOfAgents.size() + " agents, " + mapOfVariables.size() + " variables, "
					+ mapOfConstraints.size() + " constraints" + (isComplexModel() ? " (complex model)" : ""));
		}
	}

	/** @return true when every agent owns at most one variable */
	public boolean isSimpleModel() {
		return !isComplexModel();
	}

	/** @return true when some agent owns several variables */
	public boolean isComplexModel() {
		HashMap<PAgent, Integer> counts = new HashMap<PAgent, Integer>();
		for (PVariable v : mapOfVariables.values()) {
			if (counts.merge(v.getAgent(), 1, Integer::sum) > 1)
				return true;
		}
		return false;
	}

	/**
	 * Gives each variable its own agent: ids 1..n in the order of the variables, named after the variable,
	 * described by the name of the agent that owned it.
	 */
	public void convertToSimpleModel() {
		Map<String, PAgent> agents = new LinkedHashMap<String, PAgent>();
		int id = 1;
		for (PVariable v : mapOfVariables.values()) {
			PAgent agent = new PAgent(id++, v.getName(), v.getAgent().getName());
			agents.put(agent.getName(), agent);
			v.setAgent(agent);
		}
		mapOfAgents = agents;
	}

	/**
	 * @return for each agent id, its largest domain size and its neighbours (the other agents it shares a
	 *         constraint with, by increasing id)
	 */
	public HashMap<Integer, AgentComplexity> getAgentsComplexity() {
		HashMap<Integer, TreeSet<Integer>> neighbors = getNeighbors();
		HashMap<Integer, Integer> maxDomain = new HashMap<Integer, Integer>();
		for (PVariable v : mapOfVariables.values())
			maxDomain.merge(v.getAgent().getId(), v.getDomain().getNbValues(), Math::max);
		HashMap<Integer, AgentComplexity> complexities = new HashMap<Integer, AgentComplexity>();
		for (PAgent agent : mapOfAgents.values()) {
			IntArray array = new IntArray();
			for (int n : neighbors.get(agent.getId()))
				array.add(n);
			complexities.put(agent.getId(), new AgentComplexity(agent.getId(), maxDomain.getOrDefault(agent.getId(), 0), array));
		}
		return complexities;
	}

	/**
	 * @return the agents as vertices evenly spaced on a circle inside d, and one edge per pair of agents that
	 *         share a constraint
	 */
	public Graph<Vertex, Edge> getGraph(Dimension d) {
		Graph<Vertex, Edge> graph = new Graph<Vertex, Edge>();
		HashMap<Integer, Vertex> vertices = new HashMap<Integer, Vertex>();
		int n = mapOfAgents.size();
		double radius = Math.min(d.width, d.height) * 0.4;
		for (PAgent agent : mapOfAgents.values()) {
			double angle = 2 * Math.PI * (agent.getId() - 1) / n - Math.PI / 2;
			Vertex v = new Vertex(agent.getId(), agent.getName(), (int) Math.round(d.width / 2.0 + radius * Math.cos(angle)),
					(int) Math.round(d.height / 2.0 + radius * Math.sin(angle)));
			vertices.put(agent.getId(), v);
			graph.addVertex(v);
		}
		HashMap<Integer, TreeSet<Integer>> neighbors = getNeighbors();
		for (Vertex v : graph.getVertices()) {
			for (int other : neighbors.get(v.getId()))
				if (other > v.getId())
					graph.addEdge(new Edge(v, vertices.get(other)));
		}
		return graph;
	}

	/** @return the name of the instance file */
	public String getFileName() {
		return fileName;
	}

	/** @return the agents by name */
	public Map<String, PAgent> getMapOfAgents() {
		return mapOfAgents;
	}

	/** @return the variables by name */
	public Map<String, PVariable> getMapOfVariables() {
		return mapOfVariables;
	}

	/** @return the constraints by name */
	public Map<String, PConstraint> getMapOfConstraints() {
		return mapOfConstraints;
	}

	/** @return for each agent id, the ids of the other agents it shares a constraint with */
	private HashMap<Integer, TreeSet<Integer>> getNeighbors() {
		HashMap<Integer, TreeSet<Integer>> neighbors = new HashMap<Integer, TreeSet<Integer>>();
		for (PAgent agent : mapOfAgents.values())
			neighbors.put(agent.getId(), new TreeSet<Integer>());
		for (PConstraint c : mapOfConstraints.values()) {
			for (PVariable x : c.getScope())
				for (PVariable y : c.getScope())
					if (x.getAgent() != y.getAgent())
						neighbors.get(x.getAgent().getId()).add(y.getAgent().getId());
		}
		return neighbors;
	}

	/** @return the children named child of root's child named section, none when the section is absent */
	@SuppressWarnings("unchecked")
	private static List<Element> children(Element root, String section, String child) {
		Element e = root.getChild(section);
		return e == null ? new ArrayList<Element>() : (List<Element>) e.getChildren(child);
	}

	/** @return the whitespace-separated tokens of s, none for null or blank */
	private static String[] split(String s) {
		return s == null || s.trim().isEmpty() ? new String[0] : s.trim().split("\\s+");
	}

	/** @return the values of a domain text such as "1 3 5..7" */
	private static int[] parseValues(String text) {
		List<Integer> values = new ArrayList<Integer>();
		for (String token : split(text)) {
			int dots = token.indexOf("..");
			if (dots < 0) {
				values.add(Integer.parseInt(token));
			} else {
				int max = Integer.parseInt(token.substring(dots + 2));
				for (int v = Integer.parseInt(token.substring(0, dots)); v <= max; v++)
					values.add(v);
			}
		}
		int[] array = new int[values.size()];
		for (int i = 0; i < array.length; i++)
			array[i] = values.get(i);
		return array;
	}

	/** @return the tuples of a relation text such as "0 0|1 1" */
	private static int[][] parseTuples(String text) {
		if (text.isEmpty())
			return new int[0][];
		String[] parts = text.split("\\|");
		int[][] tuples = new int[parts.length][];
		for (int i = 0; i < parts.length; i++) {
			String[] tokens = split(parts[i]);
			tuples[i] = new int[tokens.length];
			for (int j = 0; j < tokens.length; j++)
				tuples[i][j] = Integer.parseInt(tokens[j]);
		}
		return tuples;
	}
}
