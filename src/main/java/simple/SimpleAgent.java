package simple;

import java.util.Hashtable;
import java.util.List;

import kernel.AbstractAgent;
import kernel.Constraint;
import kernel.VarIdentifier;
import kernel.constraints.integer.SAbsolute;
import kernel.constraints.integer.explain.SEAbsolute;
import kernel.vars.integer.IntExternalVar;
import kernel.vars.integer.IntValSelector;
import kernel.vars.integer.IntVar;
import kernel.vars.integer.IntVariable;
import kernel.vars.integer.MinIntValSelector;
import kernel.vars.integer.explain.ExplainedIntExternalVar;
import kernel.vars.integer.explain.ExplainedIntVariable;

import util.Logger;

/**
 * An agent owning one integer variable, var, of local index 0. Each constraint builder posts the
 * constraint between var and a constant or the agent's copy y of another agent's variable, and
 * returns it.
 */
public abstract class SimpleAgent extends AbstractAgent {

	/**
	 * The variable of the agent
	 */
	public IntVariable var;

	/**
	 * Picks the next value to give to var
	 */
	protected IntValSelector valSelector;

	public SimpleAgent(int agId, String name, String description) {
		super(agId, name, description);
		valSelector = new MinIntValSelector(this);
	}

	/**
	 * Creates var, with identifier (agentId, 0), and registers it.
	 * @param domain the values of var
	 */
	public abstract IntVariable makeInternalVar(int[] domain);

	/**
	 * Creates var, with identifier (agentId, 0), and registers it.
	 * @param min the lower bound of the domain
	 * @param max the upper bound of the domain
	 */
	public abstract IntVariable makeInternalVar(int min, int max);

	/**
	 * var may take only the values of cost 0
	 */
	public abstract Constraint valuesCosts(Hashtable<Integer, Integer> costsMap);

	/** var = cste */
	public abstract Constraint eqC(int cste);

	/** var != cste */
	public abstract Constraint neqC(int cste);

	/** var &lt;= cste */
	public abstract Constraint leqC(int cste);

	/** var &gt;= cste */
	public abstract Constraint geqC(int cste);

	/** var &lt; cste */
	public Constraint ltC(int cste) {
		return leqC(cste - 1);
	}

	/** var &gt; cste */
	public Constraint gtC(int cste) {
		return geqC(cste + 1);
	}

	/** var = y + c */
	public abstract Constraint eqYplusC(IntExternalVar y, int c);

	/** var != y + c */
	public abstract Constraint neqYplusC(IntExternalVar y, int c);

	/** var &gt;= y + c */
	public abstract Constraint geqYplusC(IntExternalVar y, int c);

	/** var &gt; y + c */
	public abstract Constraint gtYplusC(IntExternalVar y, int c);

	/** var &lt;= y + c */
	public abstract Constraint leqYplusC(IntExternalVar y, int c);

	/** var &lt; y + c */
	public abstract Constraint ltYplusC(IntExternalVar y, int c);

	/** var &lt;= y */
	public Constraint leqY(IntExternalVar y) {
		return leqYplusC(y, 0);
	}

	/** var &lt; y */
	public Constraint ltY(IntExternalVar y) {
		return ltYplusC(y, 0);
	}

	/** var = y */
	public Constraint eqY(IntExternalVar y) {
		return eqYplusC(y, 0);
	}

	/** var &gt; y */
	public Constraint gtY(IntExternalVar y) {
		return gtYplusC(y, 0);
	}

	/** var &gt;= y */
	public Constraint geqY(IntExternalVar y) {
		return geqYplusC(y, 0);
	}

	/** var != y */
	public Constraint neqY(IntExternalVar y) {
		return neqYplusC(y, 0);
	}

	/** var = |y + c|, explained when var is */
	public Constraint eqAbsYplusC(IntExternalVar y, int c) {
		Constraint exC = var instanceof ExplainedIntVariable
				? new SEAbsolute((ExplainedIntVariable) var, (ExplainedIntExternalVar) y, c)
				: new SAbsolute(var, y, c);
		addConstraint(exC);
		return exC;
	}

	/**
	 * (var, y) must not take any of the pairs of mat
	 */
	public abstract Constraint infeasiblePair(IntExternalVar y, List<int[]> mat);

	/**
	 * (var, y) must take one of the pairs of mat
	 */
	public abstract Constraint feasiblePair(IntExternalVar y, List<int[]> mat);

	/**
	 * @param mat pairs (value of var, value of y)
	 * @param feasible true when mat lists the allowed pairs, false when it lists the forbidden ones
	 */
	public Constraint makePairAC(IntExternalVar y, List<int[]> mat, boolean feasible) {
		return feasible ? feasiblePair(y, mat) : infeasiblePair(y, mat);
	}

	/**
	 * |var - y| operator c
	 * @param operator -2 &lt;=, -1 &lt;, 0 =, 1 &gt;, 2 &gt;=, 3 !=
	 */
	public abstract Constraint distanceXYC(IntExternalVar y, int c, int operator);

	/**
	 * @param agId
	 * @return the agent's copy of the variable of agent agId, null when it has none
	 */
	public IntExternalVar getExternalVar(int agId) {
		return (IntExternalVar) getVariable(new VarIdentifier(agId, 0));
	}

	/**
	 * @param vId
	 * @return var when vId is its identifier, otherwise the agent's copy of that variable, created
	 *         when missing
	 */
	public IntVar makeVariable(VarIdentifier vId) {
		if (vId.getAgentId() == agentId)
			return var;
		return makeExternalVar(vId);
	}

	@Override
	public void logMyDomain() {
		log(var + " domain: " + var.getDomain(), Logger.FINE_LEVEL);
	}

	@Override
	public int getMaxDomainSize() {
		return var.getOriginalDomainSize();
	}

	@Override
	public int getNbVars() {
		return 1;
	}

	@Override
	public String solutionToString() {
		return name + "=" + var.getValue();
	}
}
