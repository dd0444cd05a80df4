/*
 * Propagates v0 != v1 + cste between explained integer variables. Once one side is down to a
 * single value, the matching value is removed from the other side, citing this constraint's index
 * or the singleton side's domain explanations. Bound changes go through the removal handler
 * because they can leave a singleton. Uninstantiation withdraws the explanation tied to the
 * previous value, and awakeOnRestores removes a conflicting value again if it returns.
 */
package kernel.constraints.integer.explain;

import kernel.Variable;
import kernel.constraints.integer.SNotEqualXYC;
import kernel.vars.integer.IntDomainIterator;
import kernel.vars.integer.explain.ExplainedIntExternalVar;
import kernel.vars.integer.explain.ExplainedIntVar;
import kernel.vars.integer.explain.ExplainedIntVariable;

//v0 != v1 + cste
public class SENotEqualXYC extends SNotEqualXYC implements Propagator {

    public SENotEqualXYC(ExplainedIntVariable v0, ExplainedIntExternalVar v1) {
        super(v0, v1);
    }


    public SENotEqualXYC(ExplainedIntVariable v0, ExplainedIntExternalVar v1, int cste) {
        super(v0, v1, cste);
    }


    @Override
    public void setUnPosted() {
        super.setUnPosted();
        // Explanations are cleared on the opposite side only when the other variable is
        // instantiated.
        if (v1.isInstantiated()) {
            ((ExplainedIntVar) v0).removeExplanation(this.index);
        }
        if (v0.isInstantiated()) {
            ((ExplainedIntVar) v1).removeExplanation(this.index);
        }

    }

    @Override
    public void awakeOnInst(ExplainedIntVar v) {
        // For example a fixed v0 = 4 with cste 1 removes 3 from v1, and a fixed v1 = 3 removes 4
        // from v0.
        if (v.equals(v0)) {
            ((ExplainedIntVar) v1).removeValue(v0.getValue() - cste, this.index, this.index);
        } else if (v.equals(v1)) {
            ((ExplainedIntVar) v0).removeValue(v1.getValue() + cste, this.index, this.index);
        }
    }

    @Override
    public void awakeOnDesInst(ExplainedIntVar v) {
        // Only the explanation for the single value removed on instantiation is withdrawn, and it
        // is recomputed from the previous value.
        if (v.equals(v0)) {
            ((ExplainedIntVar) v1).removeExplanation(v0.getPreviousValue() - cste, this.index);
        } else if (v.equals(v1)) {
            ((ExplainedIntVar) v0).removeExplanation(v1.getPreviousValue() + cste, this.index);
        }
    }

    @Override
    public void awakeOnRemovals(ExplainedIntVar v) {
        if (v.equals(v0)) {
            //si v0 est instancie , on peut enlever la valeur dans v1
            if (v0.getDomainSize() == 1) //if instantiated
            {
                // A size-one domain is treated as fixed even without an instantiation flag, and
                // its value is read as getInf(). The removal, citing v0's domain explanations, is
                // skipped when that value is already gone from v1.
                if (v1.canBeInstantiatedTo(v0.getInf() - cste)) //to make sure that the value is currently in the domain
                {
                    ((ExplainedIntVar) v1).removeValue(v0.getInf() - cste, this.index, ((ExplainedIntVar) v0).getDomExplanations());
                }
            }
        } else if (v.equals(v1)) {
            if (v1.getDomainSize() == 1) {
                if (v0.canBeInstantiatedTo(v1.getInf() + cste)) {
                    ((ExplainedIntVar) v0).removeValue(v1.getInf() + cste, this.index, ((ExplainedIntVar) v1).getDomExplanations());
                }
            }
        }
    }

    @Override
    public void awakeOnDecSup(ExplainedIntVar v) {
        // A bound change can shrink the domain to one value, so it follows the removal path.
        awakeOnRemovals(v);
    }

    @Override
    public void awakeOnIncrInf(ExplainedIntVar v) {
        awakeOnRemovals(v);
    }

    @Override
    public void propagate() {
        // Both sides are checked once, and a side acts only where its domain is already a
        // singleton.
        awakeOnRemovals((ExplainedIntVar) v0);
        awakeOnRemovals((ExplainedIntVar) v1);
    }

    @Override
    public void awakeOnRestores(ExplainedIntVar v) {

        //If instantiated , remove value from the domain
        if (v.equals(v0)) {
            if (v1.isInstantiated()) {
                IntDomainIterator iterator = v.getDomain().getRepairIterator();
                while (iterator.hasNext()) {
                    int value = iterator.next();
                    if (!isConsistent(value, v1.getValue())) {
                        ((ExplainedIntVar) v0).removeValue(value, this.index, this.index);
                    }
                }
            } else {
                // When v1 is unfixed but a singleton, a restored v0 value equal to v1.inf + cste
                // is removed again, citing v1's domain explanations; with a larger v1 domain
                // nothing is filtered.
                if (v1.getDomainSize() == 1) {
                    IntDomainIterator iterator = v.getDomain().getRepairIterator();
                    while (iterator.hasNext()) {
                        int value = iterator.next();
                        incrementNumConstraintChecks(1);
                        if (v1.getInf() + cste == value) {
                            ((ExplainedIntVar) v0).removeValue(value, this.index, ((ExplainedIntVar) v1).getDomExplanations());
                        }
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
                // This is the mirror case: the restored v1 value equal to v0.inf - cste is removed
                // when v0's domain is a singleton.
                if (v0.getDomainSize() == 1) {
                    IntDomainIterator iterator = v.getDomain().getRepairIterator();
                    while (iterator.hasNext()) {
                        int value = iterator.next();
                        incrementNumConstraintChecks(1);
                        if (v0.getInf() - cste == value) {
                            ((ExplainedIntVar) v1).removeValue(value, this.index, ((ExplainedIntVar) v0).getDomExplanations());
                        }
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
        // Each event counts as one check, and codes absent from the switch are ignored.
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
