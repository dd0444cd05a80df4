/*
 * Enforces a nogood: while every left-hand variable holds its recorded value, the values in
 * rhsVals are removed from the right-hand variable. The constructor resolves every variable
 * through the owning agent, and setActive subscribes the constraint to their events. awake does
 * the filtering; if any left-hand variable is unassigned, awake instead withdraws this
 * constraint's explanations on the right-hand variable and asks the handler to remove the
 * constraint. hasLhsEquals and hasRhsId let callers compare this nogood with another premise or
 * target.
 */
package kernel.constraints.integer.explain;

import java.util.SortedSet;
import java.util.TreeSet;

import kernel.AbstractConstraint;
import kernel.AbstractVar;
import kernel.VarIdentifier;
import kernel.Variable;
import kernel.vars.integer.explain.ExplainedIntVar;

import simple.Nogood;
import simple.SConstraint;
import simple.SingleExplainedVarAgent;

import util.Instantiation;
import util.IntArray;
import util.VarAssignment;

public class SENoGoodConstraint extends AbstractConstraint implements SConstraint, Propagator {

    /**
     * These variables hold the premise, and the constructor asserts that each already has the
     * value recorded in the nogood.
     */
    protected ExplainedIntVar[] lhsVars;
    protected ExplainedIntVar rhsVar;
    /**
     * These values are forbidden to rhsVar while the premise holds, and addRhsValue can extend
     * them after construction.
     */
    protected IntArray rhsVals = new IntArray();

    //Suppose le nogood validé
    public SENoGoodConstraint(SingleExplainedVarAgent agent, Nogood incOpt) {
        // The nogood must be non-empty, and the size of its left-hand side fixes the length of
        // lhsVars.
        assert (!incOpt.isEmpty());
        rhsVar = (ExplainedIntVar) agent.makeVariable(incOpt.getRhs().getVarIdentifier());
        this.lhsVars = new ExplainedIntVar[incOpt.getLhs().size()];

        int i = 0;
        for (VarAssignment v : incOpt.getLhs()) {
            ExplainedIntVar exV = (ExplainedIntVar) agent.makeVariable(v.getVarIdentifier());
            lhsVars[i++] = exV;
            assert (exV.getValue() == v.getValue());
        }
        for (int val : incOpt.getRhsValues()) {
            rhsVals.add(val);
        }
        type = "Nogood";
    }

    public SENoGoodConstraint(ExplainedIntVar var, Nogood incOpt) {
        // The agent is taken from the variable's owner, and the right-hand side is asserted to
        // belong to that same agent.
        this((SingleExplainedVarAgent) var.getAgentOwner(), incOpt);
        assert (incOpt.getRhsAgentId() == var.getVarIdentifier().getAgentId());
    }

    public void setActive() {
        for (ExplainedIntVar v : lhsVars) {
            // These are the only subscriptions this class makes: code 1 on each premise variable
            // and code 4 on rhsVar.
            v.addVariableEventListener(1, this);
        }
        rhsVar.addVariableEventListener(4, this);
    }

    public void addRhsValue(int val) {
        rhsVals.add(val);
    }

    @Override
    public boolean isConsistent(int internalVal) {
        this.incrementNumConstraintChecks(1);
        // A value is allowed exactly when it is absent from rhsVals.
        if (!rhsVals.contains(internalVal)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public AbstractVar getInternalVar(int i) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getNbExternalVars() {
        throw new UnsupportedOperationException();
    }

    @Override
    public AbstractVar getExternalVar(int i) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getNbInternalVars() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getNbVars() {
        throw new UnsupportedOperationException();
    }

    @Override
    public AbstractVar getVar(int i) {
        // Indices below lhsVars.length address premise variables, and any larger index returns
        // rhsVar.
        if (i >= lhsVars.length) {
            return (AbstractVar) rhsVar;
        } else {
            return (AbstractVar) lhsVars[i];
        }
    }

    @Override
    public boolean isCompletlyInstantiated() {
        // Only rhsVar is checked; premise variables play no part here.
        return rhsVar.isInstantiated();
    }

    @Override
    public boolean isConsistent(Variable v, int val) {
        if (v.equals(rhsVar)) {
            if (rhsVals.contains(val)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isSatisfied() {
        this.incrementNumConstraintChecks(1);
        // The constraint is satisfied unless rhsVar is fixed to a forbidden value, so an
        // uninstantiated rhsVar counts as satisfied.
        if (rhsVar.isInstantiated()) {
            return !rhsVals.contains(rhsVar.getValue());
        }
        return true;
    }

    @Override
    public void awakeOnVariableEvent(Variable v, int evtType) {
        this.incrementNumConstraintChecks(1);
        // Membership is tested by identifier. Only code 1 on a premise variable acts, retracting
        // each forbidden value's explanation and removing the constraint; any other event only
        // counts a check.
        if (InLhs(v)) {
            if (evtType == 1) {
                for (int val : rhsVals) {
                    rhsVar.removeExplanation(val, this.index);
                }
                this.constraintHandler.removeMe(this);
            }
        }
    }

    public boolean hasLhsEquals(Instantiation lhs) {
        // Checking sizes first means that finding each of our variables in lhs with its current
        // value proves the two premises match.
        if (lhs.size() != lhsVars.length) {
            return false;
        }
        for (ExplainedIntVar var : lhsVars) {
            if (!lhs.contains(var.getVarIdentifier())) {
                return false;
            }
            if (lhs.getVarAssignment(var.getVarIdentifier()).getValue() != var.getValue()) {
                return false;
            }
        }
        return true;
    }

    private boolean InLhs(Variable v) {
        if (this.lhsVars == null) {
            return false;
        }
        for (ExplainedIntVar var : this.lhsVars) {
            if (var.getVarIdentifier().equals(v.getVarIdentifier())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void propagate() {
        awake();
    }

    @Override
    public void awakeOnDecSup(ExplainedIntVar v) {
        awake();
    }

    @Override
    public void awakeOnRestores(ExplainedIntVar v) {
        awake();
    }

    @Override
    public void awakeOnInst(ExplainedIntVar v) {
    }

    @Override
    public void awakeOnIncrInf(ExplainedIntVar v) {
        awake();
    }

    @Override
    public void awakeOnDesInst(ExplainedIntVar v) {
        awake();
    }

    @Override
    public void awakeOnRemovals(ExplainedIntVar v) {
        awake();
    }

    @Override
    public void awake() {
        this.incrementNumConstraintChecks(1);
        for (ExplainedIntVar v : lhsVars) {
            // A single unassigned premise variable voids the nogood, so its explanations are
            // cleared value by value and it removes itself before any filtering.
            if (!v.isInstantiated()) {
                for (int val : rhsVals) {
                    rhsVar.removeExplanation(val, this.index);
                }
                this.constraintHandler.removeMe(this);
                return;
            }
        }
        for (int val : rhsVals) {
            // Only forbidden values still in the domain are removed, each citing this index; for
            // example rhsVals {3,5} on domain {1..4} removes 3 and skips 5.
            if (rhsVar.getDomain().contains(val)) {
                rhsVar.removeValue(val, this.index, this.index);
            }
        }
    }

    @Override
    public SortedSet<AbstractVar> getVars() {
        // The set is ordered by the agent's variable order and holds the premise variables plus
        // rhsVar.
        SortedSet<AbstractVar> vars = new TreeSet<AbstractVar>(constraintHandler.myAgent.agentOrder);
        for (ExplainedIntVar v : lhsVars) {
            vars.add((AbstractVar) v);
        }
        vars.add((AbstractVar) rhsVar);
        return vars;
    }

    @Override
    public Instantiation toInstantiation() {
        Instantiation ass = new Instantiation(constraintHandler.myAgent.agentOrder);
        for (ExplainedIntVar v : lhsVars) {
            // Only instantiated premise variables are added, and rhsVar is never included.
            if (v.isInstantiated()) {
                ass.add(v.getVarAssignment());
            }
        }
        return ass;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("C_" + index + ":");
        for (int i = 0; i < lhsVars.length; i++) {
            sb.append(lhsVars[i].toString());
        }
        sb.append(" -->   ");
        sb.append(rhsVar.getName() + "!=" + rhsVals);
        return sb.toString();
    }

    @Override
    public void setUnPosted() {
        // Every explanation this index left on rhsVar is dropped before the superclass unposts.
        rhsVar.removeExplanation(this.index);
        super.setUnPosted();
    }

    public boolean hasRhsId(VarIdentifier varId) {
        return rhsVar.getVarIdentifier().equals(varId);
    }
}
