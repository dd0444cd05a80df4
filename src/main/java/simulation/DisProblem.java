package simulation;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dischoco.Protocols;

import kernel.AbstractAgent;
import kernel.AbstractMaster;
import kernel.vars.integer.IntExternalVar;

import simple.SimpleAgent;

import simulation.model.ConstraintFactory;
import simulation.model.expressions.BooleanExpression;
import simulation.model.expressions.ExpressionFactory;
import simulation.model.expressions.IntegerExpression;

import util.parser.InstanceParser;
import util.parser.PConstraint;
import util.parser.PExtensionConstraint;
import util.parser.PIntensionConstraint;
import util.parser.PVariable;

/**
 * The master and the agents of an instance, built for a protocol: each agent gets its variable,
 * then each constraint is posted in every agent of its scope, over the agent's own variable and
 * its copies of the others.
 */
public class DisProblem {

	public AbstractMaster master;
	public InstanceParser parser;
	private final String protocol;
	private final HashMap<Integer, AbstractAgent> agents = new HashMap<Integer, AbstractAgent>();

	/**
	 * @param parser a parsed instance; a complex one is converted to the simple model
	 * @param protocol a name of dischoco.Protocols.getProtocolsName
	 */
	public DisProblem(InstanceParser parser, String protocol) {
		this.parser = parser;
		this.protocol = protocol;
		master = Protocols.getMaster(protocol);
		if (parser.isComplexModel())
			parser.convertToSimpleModel();
		for (AbstractAgent agent : master.makeAgents(parser))
			agents.put(agent.getAgentId(), agent);
		// every variable exists before any constraint refers to it
		for (PVariable v : parser.getMapOfVariables().values())
			agentOf(v).makeInternalVar(v.getDomain().getValues());
		for (PConstraint c : parser.getMapOfConstraints().values())
			for (PVariable v : c.getScope()) {
				if (c instanceof PExtensionConstraint)
					postExtension(agentOf(v), (PExtensionConstraint) c);
				else
					postIntension(agentOf(v), (PIntensionConstraint) c);
			}
	}

	private static SimpleAgent agentOf(PVariable v) {
		return (SimpleAgent) v.getAgent().getDisChocoAgent();
	}

	/**
	 * Posts a binary constraint given by its allowed (supports) or forbidden (conflicts) pairs;
	 * the pairs are turned round for the agent of the second variable.
	 */
	private void postExtension(SimpleAgent agent, PExtensionConstraint c) {
		PVariable[] scope = c.getScope();
		boolean first = agentOf(scope[0]) == agent;
		IntExternalVar y = agent.makeExternalVar(agentOf(scope[first ? 1 : 0]).var);
		List<int[]> pairs = new ArrayList<int[]>();
		for (int[] t : c.getRelation().getTuples())
			pairs.add(first ? new int[] { t[0], t[1] } : new int[] { t[1], t[0] });
		agent.makePairAC(y, pairs, "supports".equals(c.getRelation().getSemantics()));
	}

	/**
	 * Posts a constraint given by a comparison such as ne(abs(sub(X1,X4)),3).
	 */
	private void postIntension(SimpleAgent agent, PIntensionConstraint c) {
		HashMap<String, IntegerExpression> vars = new HashMap<String, IntegerExpression>();
		for (PVariable v : c.getScope()) {
			SimpleAgent owner = agentOf(v);
			vars.put(v.getName(), ExpressionFactory.variable(owner == agent ? agent.var : agent.makeExternalVar(owner.var)));
		}
		String exp = c.getFunctionalExpression();
		String op = exp.substring(0, exp.indexOf('('));
		IntegerExpression[] sides = parseSides(exp, vars);
		if (op.equals("eq"))
			ConstraintFactory.eq(agent, sides[0], sides[1]);
		else if (op.equals("ne"))
			ConstraintFactory.neq(agent, sides[0], sides[1]);
		else if (op.equals("lt"))
			ConstraintFactory.lt(agent, sides[0], sides[1]);
		else if (op.equals("le"))
			ConstraintFactory.leq(agent, sides[0], sides[1]);
		else if (op.equals("gt"))
			ConstraintFactory.gt(agent, sides[0], sides[1]);
		else if (op.equals("ge"))
			ConstraintFactory.geq(agent, sides[0], sides[1]);
		else
			throw new Error("Unknown predicate: " + exp);
	}

	/**
	 * @param functional a comparison (eq, ne, lt, le, gt, ge) of integer terms (add, sub, abs,
	 *            integers and variable names)
	 * @param vars the expression of each variable, by name
	 * @return the comparison as an expression
	 */
	public static BooleanExpression toExpression(String functional, Map<String, IntegerExpression> vars) {
		String op = functional.substring(0, functional.indexOf('('));
		IntegerExpression[] sides = parseSides(functional, vars);
		if (op.equals("eq"))
			return ExpressionFactory.eq(sides[0], sides[1]);
		if (op.equals("ne"))
			return ExpressionFactory.neq(sides[0], sides[1]);
		if (op.equals("lt"))
			return ExpressionFactory.lt(sides[0], sides[1]);
		if (op.equals("le"))
			return ExpressionFactory.leq(sides[0], sides[1]);
		if (op.equals("gt"))
			return ExpressionFactory.gt(sides[0], sides[1]);
		if (op.equals("ge"))
			return ExpressionFactory.geq(sides[0], sides[1]);
		throw new Error("Unknown predicate: " + functional);
	}

	/**
	 * @return the two arguments of op(left,right)
	 */
	private static IntegerExpression[] parseSides(String functional, Map<String, IntegerExpression> vars) {
		int[] pos = { functional.indexOf('(') + 1 };
		IntegerExpression left = parseTerm(functional, pos, vars);
		pos[0]++; // ','
		IntegerExpression right = parseTerm(functional, pos, vars);
		return new IntegerExpression[] { left, right };
	}

	/**
	 * @param pos the position of the term in s, moved past it
	 */
	private static IntegerExpression parseTerm(String s, int[] pos, Map<String, IntegerExpression> vars) {
		int start = pos[0];
		while (pos[0] < s.length() && "(),".indexOf(s.charAt(pos[0])) < 0)
			pos[0]++;
		String token = s.substring(start, pos[0]);
		if (pos[0] < s.length() && s.charAt(pos[0]) == '(') {
			pos[0]++; // '('
			IntegerExpression a = parseTerm(s, pos, vars);
			IntegerExpression term;
			if (token.equals("abs")) {
				term = ExpressionFactory.abs(a);
			} else {
				pos[0]++; // ','
				IntegerExpression b = parseTerm(s, pos, vars);
				if (token.equals("add"))
					term = ExpressionFactory.plus(a, b);
				else if (token.equals("sub"))
					term = ExpressionFactory.minus(a, b);
				else
					throw new Error("Unknown function: " + token + " in " + s);
			}
			pos[0]++; // ')'
			return term;
		}
		if (vars.containsKey(token))
			return vars.get(token);
		return ExpressionFactory.constant(Integer.parseInt(token));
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

	/**
	 * @return the name of the instance file
	 */
	public String getProblemName() {
		return new File(parser.getFileName()).getName();
	}

	/**
	 * @return the path of the instance file
	 */
	public String getProblemFile() {
		return parser.getFileName();
	}

	/**
	 * @return the protocol's name
	 */
	public String getProtocol() {
		return protocol;
	}
}
