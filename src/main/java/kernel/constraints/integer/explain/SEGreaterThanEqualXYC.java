/*
 * Propagates v0 >= v1 + cste between two explained integer variables. A change to one bound
 * tightens the opposite bound of the other variable, and each tightening carries this constraint's
 * index and the explanations of the bound that caused it. awakeOnVariableEvent routes each event
 * code to a handler, propagate applies both bound rules once, and awakeOnRestores re-filters
 * values that return to a domain. Explanations filed under this index are withdrawn on
 * uninstantiation and on unposting.
 */
package kernel.constraints.integer.explain;

import kernel.Variable;
import kernel.constraints.integer.SGreaterThanEqualXYC;
import kernel.vars.integer.IntDomainIterator;
import kernel.vars.integer.explain.ExplainedIntExternalVar;
import kernel.vars.integer.explain.ExplainedIntVar;
import kernel.vars.integer.explain.ExplainedIntVariable;

/**
 * v0 >= v1 + cste
 */
public class SEGreaterThanEqualXYC extends SGreaterThanEqualXYC implements Propagator {

    public SEGreaterThanEqualXYC(ExplainedIntVariable v0, ExplainedIntExternalVar v1, int cste) {
        super(v0, v1, cste);
    }

    @Override
    public void setUnPosted() {
        super.setUnPosted();
        // The superclass is unposted first; then explanations on v0 are dropped only if v1 is
        // instantiated, and explanations on v1 only if v0 is.
        if (v1.isInstantiated()) {
            ((ExplainedIntVar) v0).removeExplanation(this.index);
        }
        if (v0.isInstantiated()) {
            ((ExplainedIntVar) v1).removeExplanation(this.index);
        }
    }

    //v0>=v1+cste
    @Override
    public void awakeOnDecSup(ExplainedIntVar v) {
        // Only a drop of v0's upper bound narrows v1, capping it at v0.sup - cste; for example
        // v0.sup 10 and cste 3 cap v1 at 7, citing v0's sup explanations.
        if (v.equals(v0)) {
            ((ExplainedIntVar) v1).updateSup(v0.getSup() - cste, this.index, ((ExplainedIntVar) v0).getSupExplanations());
        }
    }

    //v0>=v1+cste
    @Override
    public void awakeOnIncrInf(ExplainedIntVar v) {
        // A rise of v1's lower bound lifts v0 to at least v1.inf + cste; for example v1.inf 2 and
        // cste 3 give v0 >= 5.
        if (v.equals(v1)) {
            ((ExplainedIntVar) v0).updateInf(v1.getInf() + cste, this.index, ((ExplainedIntVar) v1).getInfExplanations());
        }
    }

    @Override
    public void awakeOnInst(ExplainedIntVar v) {
        // On instantiation the new bound is justified by this constraint's index alone.
        if (v.equals(v0)) {
            ((ExplainedIntVar) v1).updateSup(v0.getValue() - cste, this.index, this.index);
        } else if (v.equals(v1)) {
            ((ExplainedIntVar) v0).updateInf(v1.getValue() + cste, this.index, this.index);
        }
    }

    @Override
    public void awakeOnDesInst(ExplainedIntVar v) {
        if (v.equals(v0)) {
            ((ExplainedIntVar) v1).removeExplanation(this.index);
        } else if (v.equals(v1)) {
            ((ExplainedIntVar) v0).removeExplanation(this.index);
        }
    }

    @Override
    public void awakeOnRemovals(ExplainedIntVar v) {
        // Exactly one of these calls acts, because each handler reacts to only one side.
        awakeOnIncrInf(v);
        awakeOnDecSup(v);
    }

    @Override
    public void propagate() {
        // Applies the v1 lower-bound rule and the v0 upper-bound rule without any triggering
        // event.
        awakeOnIncrInf((ExplainedIntVar) v1);
        awakeOnDecSup((ExplainedIntVar) v0);
    }

    @Override
    public void awakeOnRestores(ExplainedIntVar v) {
        if (v.equals(v0)) {
            if (v1.isInstantiated()) {
                // When v1 is fixed, each value returning to v0 that fails the inherited
                // isConsistent test is removed again, with this index as its only reason.
                IntDomainIterator iterator = v.getDomain().getRepairIterator();
                while (iterator.hasNext()) {
                    int value = iterator.next();
                    if (!isConsistent(value, v1.getValue())) {
                        ((ExplainedIntVar) v0).removeValue(value, this.index, this.index);
                    }
                }
            } else {
                IntDomainIterator iterator = v.getDomain().getRepairIterator();
                while (iterator.hasNext()) {
                    int value = iterator.next();
                    incrementNumConstraintChecks(1);
                    // When v1 is not fixed, a restored v0 value is kept only if value - cste >=
                    // v1.inf; for example value 5, cste 2 and v1.inf 4 give 3 < 4, so 5 is
                    // removed.
                    if (value - cste < v1.getInf()) {
                        ((ExplainedIntVar) v0).removeValue(value, this.index, ((ExplainedIntVar) v1).getInfExplanations());
                    }
                }
            }
        } else if (v.equals(v1)) {
            if (v0.isInstantiated()) {
                IntDomainIterator iterator = v.getDomain().getRepairIterator();
                while (iterator.hasNext()) {
                    int value = iterator.next();
                    if (!isConsistent(v0.getValue(), value)) {
                        ((ExplainedIntVar) v1).removeValue(value, this.index, this.index);
                    }
                }
            } else {
                IntDomainIterator iterator = v.getDomain().getRepairIterator();
                while (iterator.hasNext()) {
                    int value = iterator.next();
                    incrementNumConstraintChecks(1);
                    // This is the mirror test for v1: a restored value is removed when value +
                    // cste exceeds v0.sup, citing v0's sup explanations.
                    if (v0.getSup() < value + cste) {
                        ((ExplainedIntVar) v1).removeValue(value, this.index, ((ExplainedIntVar) v0).getSupExplanations());
                    }
                }
            }
        }
    }

    /**
     * Awaken thanks to the events subscribed
     */
    @Override
    public void awakeOnVariableEvent(Variable v, int evtType) {
        // Each event counts as one constraint check before dispatch, and codes absent from the
        // switch do nothing else.
        incrementNumConstraintChecks(1);
        ExplainedIntVar vv = (ExplainedIntVar) v;
        switch (evtType) {
            case 1:
                awakeOnDesInst(vv);
                break;
            case 6:
                awakeOnDecSup(vv);
                break;
            case 7:
                awakeOnIncrInf(vv);
                break;
            case 8:
                awakeOnRemovals(vv);
                break;
            case 5:
                awakeOnInst(vv);
                break;
            case 4:
                awakeOnRestores(vv);
                break;
        }
    }
}
