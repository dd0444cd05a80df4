/*
 * Propagates v0 <= v1 + cste between explained integer variables. A rising v0 lower bound raises
 * v1's lower bound, and a falling v1 upper bound lowers v0's upper bound. Events enter through
 * awakeOnVariableEvent, propagate applies both rules once, and awakeOnRestores re-checks values
 * returning to a domain. Explanations carrying this constraint's index are withdrawn on
 * uninstantiation and unposting.
 */
package kernel.constraints.integer.explain;

import kernel.Variable;
import kernel.constraints.integer.SLessThanEqualXYC;
import kernel.vars.integer.IntDomainIterator;
import kernel.vars.integer.explain.ExplainedIntExternalVar;
import kernel.vars.integer.explain.ExplainedIntVar;
import kernel.vars.integer.explain.ExplainedIntVariable;

//v0 <= v1 + cste

public class SELessThanEqualXYC extends SLessThanEqualXYC implements Propagator {

    public SELessThanEqualXYC(ExplainedIntVariable v0, ExplainedIntExternalVar v1) {
        // With a zero offset this form states plain v0 <= v1.
        super(v0, v1, 0);

    }

    public SELessThanEqualXYC(ExplainedIntVariable v0, ExplainedIntExternalVar v1, int cste) {
        super(v0, v1, cste);
    }

    @Override
    public void setUnPosted() {
        super.setUnPosted();
        if (v1.isInstantiated()) {
            ((ExplainedIntVar) v0).removeExplanation(this.index);
        }
        if (v0.isInstantiated()) {
            ((ExplainedIntVar) v1).removeExplanation(this.index);
        }
    }

    @Override
    public void awakeOnInst(ExplainedIntVar v) {
        // An instantiated v0 forces v1 >= v0 - cste, and an instantiated v1 forces v0 <= v1 +
        // cste; both bounds are justified by this index only.
        if (v.equals(v0)) {
            ((ExplainedIntVar) v1).updateInf(v0.getValue() - cste, this.index, this.index);
        } else if (v.equals(v1)) {
            ((ExplainedIntVar) v0).updateSup(v1.getValue() + cste, this.index, this.index);
        }
    }

    //v0<=v1+cste
    @Override
    public void awakeOnDecSup(ExplainedIntVar v) {
        // A falling v1.sup lowers v0's cap; for example v1.sup 6 and cste 2 allow v0 at most 8,
        // citing v1's sup explanations.
        if (v.equals(v1)) {
            ((ExplainedIntVar) v0).updateSup(v1.getSup() + cste, this.index, ((ExplainedIntVar) v1).getSupExplanations());

        }
    }

    //v0<=v1+cste
    @Override
    public void awakeOnIncrInf(ExplainedIntVar v) {
        // A rising v0.inf raises v1's floor to v0.inf - cste; for example v0.inf 5 and cste 2 give
        // v1 >= 3.
        if (v.equals(v0)) {
            ((ExplainedIntVar) v1).updateInf(v0.getInf() - cste, this.index, ((ExplainedIntVar) v0).getInfExplanations());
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
        // Only one of the two calls can act, since each handler reacts to a single side.
        awakeOnIncrInf(v);
        awakeOnDecSup(v);
    }

    @Override
    public void propagate() {
        awakeOnIncrInf((ExplainedIntVar) v0);
        awakeOnDecSup((ExplainedIntVar) v1);
    }

    @Override
    public void awakeOnRestores(ExplainedIntVar v) {
        // One repair iterator is taken before branching and is used by whichever branch matches v.
        IntDomainIterator iterator = v.getDomain().getRepairIterator();
        if (v.equals(v0)) {
            if (v1.isInstantiated()) {
                while (iterator.hasNext()) {
                    int value = iterator.next();
                    if (!isConsistent(value, v1.getValue())) {
                        ((ExplainedIntVar) v0).removeValue(value, this.index, this.index);
                    }
                }
            } else {
                while (iterator.hasNext()) {
                    int value = iterator.next();
                    incrementNumConstraintChecks(1);
                    // When v1 is not fixed, a restored v0 value is dropped when value - cste
                    // exceeds v1.sup; for example 9 - 2 = 7 > 6 removes 9.
                    if (value - cste > v1.getSup()) {
                        ((ExplainedIntVar) v0).removeValue(value, this.index, ((ExplainedIntVar) v1).getSupExplanations());
                    }
                }
            }
        } else if (v.equals(v1)) {
            if (v0.isInstantiated()) {
                while (iterator.hasNext()) {
                    int value = iterator.next();
                    if (!isConsistent(v0.getValue(), value)) {
                        ((ExplainedIntVar) v1).removeValue(value, this.index, this.index);
                    }
                }
            } else {
                while (iterator.hasNext()) {
                    int value = iterator.next();
                    incrementNumConstraintChecks(1);
                    // This is the mirror test for v1: a value is dropped when v0.inf exceeds value
                    // + cste, citing v0's inf explanations.
                    if (v0.getInf() > value + cste) {
                        ((ExplainedIntVar) v1).removeValue(value, this.index, ((ExplainedIntVar) v0).getInfExplanations());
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
        // Each event counts as one check, and unlisted codes are otherwise ignored.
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
