/*
 * An abstract agent that owns one explained integer variable with identifier (agentId, 0), makes
 * explained external copies of other agents' variables, and posts explained unary, binary,
 * distance and table constraints between them. When values are removed, their explanations
 * (bitsets of constraint indexes) are turned into nogoods: for each set bit the constraint's
 * instantiation is taken, the one ranking highest by compareHPLV is kept, and results are combined
 * with priorityMerge. Nogood constraints are matched against existing "Nogood" constraints with
 * the same right-hand variable and equal left-hand side before a new one is added dynamically. The
 * nogood counter and the variable's time counter are reported as metrics.
 */
package simple;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import kernel.Constraint;
import kernel.VarIdentifier;
import kernel.constraints.integer.SUnaryIntConstraint;
import kernel.constraints.integer.explain.FCBinConstraint;
import kernel.constraints.integer.explain.SEAC2001BinConstraint;
import kernel.constraints.integer.explain.SEDistanceXYC;
import kernel.constraints.integer.explain.SEEqualXYC;
import kernel.constraints.integer.explain.SEGreaterThanEqualXYC;
import kernel.constraints.integer.explain.SEGreaterThanXYC;
import kernel.constraints.integer.explain.SELessThanEqualXYC;
import kernel.constraints.integer.explain.SELessThanXYC;
import kernel.constraints.integer.explain.SENoGoodConstraint;
import kernel.constraints.integer.explain.SENotEqualXYC;
import kernel.constraints.integer.explain.SEUnaryIntConstraint;
import kernel.vars.integer.IntDomainIterator;
import kernel.vars.integer.IntExternalVar;
import kernel.vars.integer.IntVar;
import kernel.vars.integer.IntVariable;
import kernel.vars.integer.explain.ExplainedIntExternalVar;
import kernel.vars.integer.explain.ExplainedIntVar;
import kernel.vars.integer.explain.ExplainedIntVariable;
import kernel.vars.integer.explain.Explanation;

import simulation.metric.Metric;

import util.Instantiation;
import util.IntArray;
import util.VarAssignment;

/**
 * Agent managing a unique explained variable
 */
public abstract class SingleExplainedVarAgent extends SimpleAgent {

	/**
	 * Incremented by solveNogoods, solveMyNogoodStore and every lookup in getConstraintNogood,
	 * then published by getAuxiliaryStatistics.
	 */
	protected int nbInferedNogood = 0;

	/**
	 * Chooses the pair-constraint class: 1 builds FCBinConstraint, 2 builds SEAC2001BinConstraint;
	 * feasiblePair throws an Error for any other value.
	 */
	protected int ac = 2;

	/**
	 * @param agId
	 * @param name
	 * @param description
	 */
	public SingleExplainedVarAgent(int agId, String name, String description) {
		super(agId, name, description);
		// Both metrics start at zero so they exist before the first getAuxiliaryStatistics call,
		// which replaces them with current counts.
		auxiliaryStatistics.put("nbAssignments",
				new Metric("nbAssignments", 0L));
		auxiliaryStatistics.put("nbInferedNogood", new Metric(
				"nbInferedNogood", 0L));
	}

	/**
	 * @see simple.SimpleAgent#makeInternalVar(int[])
	 */
	@Override
	public IntVariable makeInternalVar(int[] domain) {
		// The new variable is stored in the inherited field var, which every constraint builder
		// below uses; a second call replaces it, and index 0 is used because the agent owns a
		// single variable.
		var = new ExplainedIntVariable(this, domain);
		var.setVarIdentifier(new VarIdentifier(agentId, 0));
		addVariable(var.getVarIdentifier(), var);
		return var;
	}

	/**
	 * @see simple.SimpleAgent#makeInternalVar(int, int)
	 */
	@Override
	public IntVariable makeInternalVar(int min, int max) {
		// Same as the array overload but with an interval domain from min to max.
		var = new ExplainedIntVariable(this, min, max);
		var.setVarIdentifier(new VarIdentifier(agentId, 0));
		addVariable(var.getVarIdentifier(), var);
		return var;
	}

	/**
	 * @see simple.SimpleAgent#makeExternalVar(kernel.vars.integer.IntVar)
	 */
	@Override
	public IntExternalVar makeExternalVar(IntVar v) {
		// An identifier already registered returns the existing variable, so repeated calls share
		// one external copy; the cast requires that stored entry to be an IntExternalVar.
		if (!containsVariable(v.getVarIdentifier())) {
			IntExternalVar exV = new ExplainedIntExternalVar(this, v);
			addVariable(exV.getVarIdentifier(), exV);
			return exV;
		} else
			return (IntExternalVar) getVariable(v.getVarIdentifier());
	}

	/**
	 * @see simple.SimpleAgent#makeExternalVar(util.VarAssignment)
	 */
	@Override
	public IntExternalVar makeExternalVar(VarAssignment v) {
		// Same reuse rule as the IntVar overload, keyed on the assignment's identifier.
		if (!containsVariable(v.getVarIdentifier())) {
			IntExternalVar exV = new ExplainedIntExternalVar(this, v);
			addVariable(exV.getVarIdentifier(), exV);
			return exV;
		} else
			return (IntExternalVar) getVariable(v.getVarIdentifier());
	}

	/**
	 * @see simple.SimpleAgent#makeExternalVar(kernel.VarIdentifier)
	 */
	@Override
	public IntExternalVar makeExternalVar(VarIdentifier vId) {
		// Delegates to the VarAssignment overload, passing Integer.MIN_VALUE as the assignment
		// value.
		return makeExternalVar(new VarAssignment(vId, Integer.MIN_VALUE));
	}

	/**
	 * @see simple.SimpleAgent#makeExternalVar(kernel.VarIdentifier, int, int)
	 */
	@Override
	public IntExternalVar makeExternalVar(VarIdentifier vId, int min, int max) {
		// When vId is already present, min and max are ignored and the existing variable is
		// returned unchanged.
		if (!containsVariable(vId)) {
			IntExternalVar exV = new ExplainedIntExternalVar(this, vId, min, max);
			addVariable(exV.getVarIdentifier(), exV);
			return exV;
		} else
			return (IntExternalVar) getVariable(vId);
	}

	/**
	 * @see simple.SimpleAgent#makeExternalVar(kernel.VarIdentifier, int[])
	 */
	@Override
	public IntExternalVar makeExternalVar(VarIdentifier vId, int[] dom) {
		// When vId is already present, dom is ignored and the existing variable is returned.
		if (!containsVariable(vId)) {
			IntExternalVar exV = new ExplainedIntExternalVar(this, vId, dom);
			addVariable(exV.getVarIdentifier(), exV);
			return exV;
		} else
			return (IntExternalVar) getVariable(vId);
	}

	/**
	 * @see simple.SimpleAgent#valuesCosts(java.util.Hashtable)
	 */
	@Override
	public Constraint valuesCosts(Hashtable<Integer, Integer> costsMap) {
		// The cost map is attached as a unary constraint on the agent's own variable.
		Constraint exconstraint = new SEUnaryIntConstraint(var, costsMap);
		addConstraint(exconstraint);
		return exconstraint;
	}

	/* (non-Javadoc)
	 * @see simple.SimpleAgent#eqC(int)
	 */
	@Override
	public Constraint eqC(int cste) {
		Constraint exC = new SEUnaryIntConstraint("=", var, cste);
		addConstraint(exC);
		return exC;
	}

	/* (non-Javadoc)
	 * @see simple.SimpleAgent#neqC(int)
	 */
	@Override
	public Constraint neqC(int cste) {
		Constraint exC = new SEUnaryIntConstraint("#", var, cste);
		addConstraint(exC);
		return exC;
	}

	/* (non-Javadoc)
	 * @see simple.SimpleAgent#leqC(int)
	 */
	@Override
	public Constraint leqC(int cste) {
		// Non-strict bound is posted as a strict one on the next integer, e.g. x <= 5 becomes x <
		// 6.
		Constraint exC = new SEUnaryIntConstraint("<", var, cste + 1);
		addConstraint(exC);
		return exC;
	}

	/* (non-Javadoc)
	 * @see simple.SimpleAgent#geqC(int)
	 */
	@Override
	public Constraint geqC(int cste) {
		// Likewise x >= 5 is posted as x > 4.
		Constraint exC = new SEUnaryIntConstraint(">", var, cste - 1);
		addConstraint(exC);
		return exC;
	}

	/* (non-Javadoc)
	 * @see simple.SimpleAgent#eqYplusC(kernel.vars.integer.IntExternalVar, int)
	 */
	@Override
	public Constraint eqYplusC(IntExternalVar y, int c) {
		// The casts require var to be an ExplainedIntVariable and y an ExplainedIntExternalVar, as
		// the makers above produce; other kinds throw ClassCastException.
		SConstraint exC = new SEEqualXYC((ExplainedIntVariable) var,
				(ExplainedIntExternalVar) y, c);
		addConstraint(exC);
		return exC;
	}

	/* (non-Javadoc)
	 * @see simple.SimpleAgent#neqYplusC(kernel.vars.integer.IntExternalVar, int)
	 */
	@Override
	public Constraint neqYplusC(IntExternalVar y, int c) {
		SConstraint exC = new SENotEqualXYC((ExplainedIntVariable) var,
				(ExplainedIntExternalVar) y, c);
		addConstraint(exC);
		return exC;
	}

	/* (non-Javadoc)
	 * @see simple.SimpleAgent#geqYplusC(kernel.vars.integer.IntExternalVar, int)
	 */
	@Override
	public Constraint geqYplusC(IntExternalVar y, int c) {
		SConstraint exC = new SEGreaterThanEqualXYC((ExplainedIntVariable) var,
				(ExplainedIntExternalVar) y, c);
		addConstraint(exC);
		return exC;
	}

	/* (non-Javadoc)
	 * @see simple.SimpleAgent#gtYplusC(kernel.vars.integer.IntExternalVar, int)
	 */
	@Override
	public Constraint gtYplusC(IntExternalVar y, int c) {
		SConstraint exC = new SEGreaterThanXYC((ExplainedIntVariable) var,
				(ExplainedIntExternalVar) y, c);
		addConstraint(exC);
		return exC;
	}

	/* (non-Javadoc)
	 * @see simple.SimpleAgent#leqYplusC(kernel.vars.integer.IntExternalVar, int)
	 */
	@Override
	public Constraint leqYplusC(IntExternalVar y, int c) {
		SConstraint exC = new SELessThanEqualXYC((ExplainedIntVariable) var,
				(ExplainedIntExternalVar) y, c);
		addConstraint(exC);
		return exC;
	}

	/* (non-Javadoc)
	 * @see simple.SimpleAgent#ltYplusC(kernel.vars.integer.IntExternalVar, int)
	 */
	@Override
	public Constraint ltYplusC(IntExternalVar y, int c) {
		SConstraint exC = new SELessThanXYC((ExplainedIntVariable) var,
				(ExplainedIntExternalVar) y, c);
		addConstraint(exC);
		return exC;
	}

	/**
	 * @see simple.SimpleAgent#infeasiblePair(kernel.vars.integer.IntExternalVar,
	 *      java.util.List)
	 * @param y
	 * @param mat
	 * @return
	 */
	@Override
	public Constraint infeasiblePair(IntExternalVar y, List<int[]> mat) {
		Constraint exC = null;
		// For ac 1 or 2 the matching class is built over the infeasible pairs in mat.
		if (ac == 1) {
			exC = new FCBinConstraint("infeasible pairs",
					(ExplainedIntVariable) var, (ExplainedIntExternalVar) y,
					mat);
		} else if (ac == 2) {
			exC = new SEAC2001BinConstraint("infeasible pairs",
					(ExplainedIntVariable) var, (ExplainedIntExternalVar) y,
					mat);
		}
		addConstraint(exC);
		return exC;
	}

	/**
	 * @see simple.SimpleAgent#feasiblePair(kernel.vars.integer.IntExternalVar,
	 *      java.util.List)
	 */
	@Override
	public Constraint feasiblePair(IntExternalVar y, List<int[]> mat) {
		Constraint exC = null;
		// Same choice as infeasiblePair, but mat lists the allowed pairs.
		if (ac == 1) {
			exC = new FCBinConstraint("feasible pairs",
					(ExplainedIntVariable) var, (ExplainedIntExternalVar) y,
					mat);
		} else if (ac == 2) {
			exC = new SEAC2001BinConstraint("feasible pairs",
					(ExplainedIntVariable) var, (ExplainedIntExternalVar) y,
					mat);
		} else {
			throw new Error("consistancy method not yet implemented");
		}
		addConstraint(exC);
		return exC;
	}

	/**
	 * @see simple.SimpleAgent#distanceXYC(kernel.vars.integer.IntExternalVar,
	 *      int, int)
	 */
	@Override
	public Constraint distanceXYC(IntExternalVar y, int c, int operator) {
		// Strict operators are rewritten with an adjusted constant: operator 2 with c = 5 posts
		// operator 1 with c = 4, and operator -2 with c = 5 posts operator -1 with c = 6; other
		// operators pass unchanged.
		if (operator == 2) {
			c = c - 1;
			operator = 1;
		}
		if (operator == -2) {
			operator = -1;
			c = c + 1;
		}
		SConstraint exC = new SEDistanceXYC(getMyVar(),
				(ExplainedIntExternalVar) y, c, operator);
		addConstraint(exC);
		return exC;
	}

	/**
	 * @return
	 */
	public ExplainedIntVariable getMyVar() {
		// Cast assumes var was made by makeInternalVar above.
		return (ExplainedIntVariable) var;
	}

	/**
	 * @return my nogoods
	 */
	public Nogood solveMyNogoods() {
		return solveNogoods((ExplainedIntVariable) var);
	}

	/**
	 * @param v
	 * @return
	 */
	public Nogood solveNogoods(ExplainedIntVar v) {
		// Iterating the original domain rather than the current one makes every initial value
		// contribute; a value without explanation adds an empty instantiation.
		nbInferedNogood++;
		Instantiation nogood = new Instantiation(agentOrder);
		IntDomainIterator it = v.getDomain().originalDomainIterator();
		while (it.hasNext()) {
			int value = it.next();
			Instantiation ng = buildBetterNogood(v, value);
			if (ng != null)
				nogood.priorityMerge(ng);
		}
		return new Nogood(nogood);
	}

	/**
	 * @return Instantiation
	 */
	public Instantiation solveMyNogoodStore() {
		// Same walk as solveNogoods but over the agent's own variable, returning the merged
		// instantiation without wrapping it in a Nogood.
		nbInferedNogood++;
		Instantiation nogood = new Instantiation(agentOrder);
		IntDomainIterator it = var.getDomain().originalDomainIterator();
		while (it.hasNext()) {
			int value = it.next();
			Instantiation ng = buildBetterNogood((ExplainedIntVar) var, value);
			if (ng != null) nogood.priorityMerge(ng);
		}
		return nogood;
	}

	/**
	 * Create a better nogood
	 * 
	 * @param var
	 *            the variable
	 * @param val
	 *            the val removed
	 * @return the nogood made
	 */
	public Nogood makeBetterNogood(ExplainedIntVar var, int val) {
		// Uses every explanation recorded for val, unlike the protected two-argument builder,
		// which uses only the first.
		return buildBetterNogood(var, val, var.getDomain().getExplanation(val));
	}

	/**
	 * Create a store of better nogood
	 * 
	 * @param v
	 * @param values
	 * @param expl
	 * @return the nogood constraint made index
	 */
	public int buildNogoodConstraint(ExplainedIntVar v, IntArray values,
			Collection<Explanation> expl) {
		// The first value builds the nogood and the remaining ones are appended as extra
		// right-hand values, so values must hold at least one element; if a matching nogood
		// exists, getConstraintNogood has already added the first value to it.
		Constraint c = makeNoGoodConstraint(v,
				buildBetterNogood(v, values.get(0), expl));
		SENoGoodConstraint cn = (SENoGoodConstraint) c;
		for (int i = 1; i < values.size(); i++) {
			cn.addRhsValue(values.get(i));
		}
		return c.getIndex();
	}

	/**
	 * make a Nogood given a value and an explanation set
	 * 
	 * @param v
	 * @param val
	 * @param expl
	 * @return the nogood index
	 */
	public int buildNogoodConstraint(ExplainedIntVar v, int val,
			Collection<Explanation> expl) {
		// Single-value form: builds the nogood from all explanations and returns the index of the
		// new or reused constraint.
		Nogood nogood = buildBetterNogood(v, val, expl);
		Constraint c = makeNoGoodConstraint(v, nogood);
		return c.getIndex();
	}

	/**
	 * @param v
	 * @param val
	 * @return Instantiation
	 */
	public Instantiation getBetterEleminator(ExplainedIntVar v, int val) {
		// Each explanation contributes its best constraint instantiation; with no explanation an
		// empty instantiation is returned.
		Instantiation eliminator = new Instantiation(agentOrder);
		Collection<Explanation> expl = v.getDomain().getExplanation(val);
		if (expl != null) {
			for (Explanation exp : expl) {
				eliminator.priorityMerge(buildBetterNogood(v, exp));
			}
			return eliminator;
		}
		return eliminator;
	}

	/**
	 * Create a nogood with the based explanation
	 * 
	 * @param v
	 *            the variable
	 * @param value
	 *            the val make
	 * @param expl
	 *            the explanation construct with
	 * @return the nogood
	 */
	public Nogood buildBetterNogood(ExplainedIntVar v, int value,
			Collection<Explanation> expl) {
		// The right-hand side is v set to value; the left-hand side starts empty and absorbs the
		// best instantiation of each explanation, staying empty when expl is null.
		VarAssignment varAss = v.getVarAssignment();
		varAss.setValue(value);

		Nogood nogood = new Nogood(new Instantiation(agentOrder), varAss);
		if (expl != null) {
			for (Iterator<Explanation> iterator = expl.iterator(); iterator
					.hasNext();) {
				Explanation exp = iterator.next();
				nogood.getLhs().priorityMerge(buildBetterNogood(v, exp));

			}
			return nogood;
		}
		return nogood;
	}

	/**
	 * @param var
	 * @param nogood
	 * @return Constraint
	 */
	private Constraint makeNoGoodConstraint(ExplainedIntVar var, Nogood nogood) {
		// An equal nogood is reused and re-awakened; otherwise a new one is added dynamically and
		// activated; unlike the public variant this does not call propagate.
		Constraint c = getConstraintNogood(nogood);
		if (c == null) {
			c = new SENoGoodConstraint(var, nogood);
			constraintHandler.dynamicAdd(c);
			((SENoGoodConstraint) c).setActive();
		} else {
			constraintHandler.postConstAwake(c, true);
		}
		return c;
	}

	/**
	 * @param nogood
	 * @return Constraint
	 */
	private Constraint getConstraintNogood(Nogood nogood) {
		// Counting here means each nogood constraint request also raises nbInferedNogood.
		this.nbInferedNogood++;
		Constraint c = null;
		for (Iterator<Constraint> it = constraintHandler.getConstraintsIterator(); it
				.hasNext();) {
			c = it.next();
			// A match needs type "Nogood", the same right-hand variable and an equal left-hand
			// side; the nogood's right-hand values are then merged into the found constraint
			// before it is returned.
			if (c.getConstraintType().equals("Nogood")) {
				SENoGoodConstraint ngc = (SENoGoodConstraint) c;
				VarIdentifier varId = nogood.getRhs().getVarIdentifier();
				if (ngc.hasRhsId(varId)) {
					if (ngc.hasLhsEquals(nogood.getLhs())) {
						for (int val : nogood.getRhsValues()) {
							((SENoGoodConstraint) c).addRhsValue(val);
						}
						return c;
					}
				}
			}
			// Reset so that falling out of the loop after a non-matching constraint returns null.
			c = null;
		}
		return c;
	}

	/**
	 * @param nogood
	 * @return
	 */
	public Constraint makeNoGoodConstraint(Nogood nogood) {
		Constraint c = getConstraintNogood(nogood);
		if (c == null) {
			// Built from the agent rather than a variable; propagation runs afterwards whether the
			// constraint is new or reused.
			c = new SENoGoodConstraint(this, nogood);
			constraintHandler.dynamicAdd(c);
			((SENoGoodConstraint) c).setActive();
		} else {
			constraintHandler.postConstAwake(c, true);
		}
		constraintHandler.propagate();
		return c;
	}

	/**
	 * Create a better nogood
	 * 
	 * @param var
	 *            the backtracking variable
	 * @param val
	 *            the not accepted value
	 * @return the nogood for this value
	 */
	protected Instantiation buildBetterNogood(ExplainedIntVar var, int val) {
		// Only the first explanation in the collection is used; null or empty gives an empty
		// instantiation.
		Collection<Explanation> exp = var.getDomain().getExplanation(val);
		if ((exp == null) || (exp.isEmpty()))
			return new Instantiation(agentOrder);
		else
			return buildBetterNogood(var, exp.iterator().next());
	}

	/**
	 * Generate a better nogood using the explanation
	 * 
	 * @param v
	 *            the variable
	 * @param explanation
	 *            the eliminated reason
	 * @return the Nogood
	 */
	private Instantiation buildBetterNogood(ExplainedIntVar v,
			Explanation explanation) {
		Instantiation betterNg = new Instantiation(agentOrder);

		if (explanation == null) {
			return betterNg;
		}
		if (explanation.isEmpty()) {
			return betterNg;
		}
		// Each set bit is a constraint index in constraintHandler; the first instantiation seeds
		// the result and a later one replaces it only when compareHPLV ranks it higher.
		for (int i = explanation.getBitSet().nextSetBit(0); i >= 0; i = explanation
				.getBitSet().nextSetBit(i + 1)) {

			Constraint c = constraintHandler.getConstraint(i);

			Instantiation ng = c.toInstantiation();
			if (betterNg.isEmpty())
				betterNg = ng;
			else if (ng.compareHPLV(betterNg) > 0)
				betterNg = ng;
		}

		return betterNg;
	}

	@Override
	public Collection<Metric> getAuxiliaryStatistics() {
		// Metrics are rebuilt on each call, with the assignment count read from the variable's
		// time counter.
		auxiliaryStatistics.put("nbAssignments",new Metric("nbAssignments", var.getTimeCounter()));
		auxiliaryStatistics.put("nbInferedNogood", new Metric("nbInferedNogood", nbInferedNogood));
		return auxiliaryStatistics.values();
	}
}
