package benchmark;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Builds an instance file (XCSP 2.1 with agents, as util.parser.InstanceParser reads it) part by part, in
 * the order the parts are added; the generators share it.
 */
public class InstanceBuilder {

	private final String name;
	private final Element agents = new Element("agents");
	private final Element domains = new Element("domains");
	private final Element variables = new Element("variables");
	private final Element relations = new Element("relations");
	private final Element predicates = new Element("predicates");
	private final Element constraints = new Element("constraints");

	/** An empty instance of this name (the presentation name). */
	public InstanceBuilder(String name) {
		this.name = name;
	}

	/** Adds an agent; description may be null. */
	public void addAgent(int id, String name, String description) {
		Element e = new Element("agent");
		e.setAttribute("name", name);
		e.setAttribute("id", String.valueOf(id));
		if (description != null)
			e.setAttribute("description", description);
		agents.addContent(e);
	}

	/** Adds the domain of the values min..max. */
	public void addDomain(String name, int min, int max) {
		Element e = new Element("domain");
		e.setAttribute("name", name);
		e.setAttribute("nbValues", String.valueOf(max - min + 1));
		e.setText(min + ".." + max);
		domains.addContent(e);
	}

	/** Adds the domain of these values. */
	public void addDomain(String name, int[] values) {
		Element e = new Element("domain");
		e.setAttribute("name", name);
		e.setAttribute("nbValues", String.valueOf(values.length));
		StringBuilder sb = new StringBuilder();
		for (int v : values)
			sb.append(sb.length() > 0 ? " " : "").append(v);
		e.setText(sb.toString());
		domains.addContent(e);
	}

	/** Adds a variable of the given domain, owned by the named agent. */
	public void addVariable(String name, String domain, String agent) {
		Element e = new Element("variable");
		e.setAttribute("name", name);
		e.setAttribute("domain", domain);
		e.setAttribute("agent", agent);
		variables.addContent(e);
	}

	/** Adds a binary relation; semantics is "conflicts" or "supports". */
	public void addRelation(String name, String semantics, List<int[]> tuples) {
		Element e = new Element("relation");
		e.setAttribute("name", name);
		e.setAttribute("arity", "2");
		e.setAttribute("nbTuples", String.valueOf(tuples.size()));
		e.setAttribute("semantics", semantics);
		StringBuilder sb = new StringBuilder();
		for (int[] t : tuples) {
			if (sb.length() > 0)
				sb.append('|');
			sb.append(t[0]).append(' ').append(t[1]);
		}
		e.setText(sb.toString());
		relations.addContent(e);
	}

	/**
	 * Adds a predicate.
	 * @param parameters the formal parameters, e.g. "int X int Y"
	 * @param functional the functional expression, e.g. "ne(X,Y)"
	 */
	public void addPredicate(String name, String parameters, String functional) {
		Element e = new Element("predicate");
		e.setAttribute("name", name);
		e.addContent(new Element("parameters").setText(parameters));
		e.addContent(new Element("expression").addContent(new Element("functional").setText(functional)));
		predicates.addContent(e);
	}

	/**
	 * Adds a constraint on the variables of scope.
	 * @param reference a relation or predicate name
	 * @param parameters the effective parameters of a predicate, null for a relation
	 */
	public void addConstraint(String name, String[] scope, String reference, String parameters) {
		Element e = new Element("constraint");
		e.setAttribute("name", name);
		e.setAttribute("arity", String.valueOf(scope.length));
		e.setAttribute("scope", String.join(" ", scope));
		e.setAttribute("reference", reference);
		if (parameters != null)
			e.addContent(new Element("parameters").setText(parameters));
		constraints.addContent(e);
	}

	/** Writes the instance to file (its folder is created when missing); empty sections are left out. */
	public void write(File file) {
		Element root = new Element("instance");
		Element presentation = new Element("presentation");
		presentation.setAttribute("name", name);
		presentation.setAttribute("format", "XCSP 2.1");
		root.addContent(presentation);
		addSection(root, agents, "nbAgents");
		addSection(root, domains, "nbDomains");
		addSection(root, variables, "nbVariables");
		addSection(root, relations, "nbRelations");
		addSection(root, predicates, "nbPredicates");
		addSection(root, constraints, "nbConstraints");
		writeXML(root, file);
	}

	/** Writes root as an XML document to file (its folder is created when missing). */
	public static void writeXML(Element root, File file) {
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			new XMLOutputter(Format.getPrettyFormat()).output(new Document(root), out);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot write " + file, e);
		}
	}

	private static void addSection(Element root, Element section, String countName) {
		int count = section.getChildren().size();
		if (count == 0)
			return;
		section.setAttribute(countName, String.valueOf(count));
		root.addContent(section);
	}
}
