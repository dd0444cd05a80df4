/*
 * Keeps v0 = v1 + cste between two explained integer variables, pruning values and bounds in both
 * directions and attaching an explanation to each removal. awakeOnVariableEvent dispatches every
 * domain event to a handler. Instantiation fixes the other variable, removals delete the matching
 * value, and bound moves shift the other bound by cste. propagate runs the bound handlers before a
 * full support scan. When search undoes work, awakeOnDesInst drops this constraint's explanations
 * from the other side, and awakeOnRestores prunes values that come back.
 */
package kernel.constraints.integer.explain;

import java.util.Collection;

import kernel.Variable;
import kernel.constraints.integer.SEqualXYC;
import kernel.vars.integer.IntDomainIterator;
import kernel.vars.integer.explain.ExplainedIntExternalVar;
import kernel.vars.integer.explain.ExplainedIntVar;
import kernel.vars.integer.explain.ExplainedIntVariable;
import kernel.vars.integer.explain.Explanation;

public class SEEqualXYC extends SEqualXYC implements Propagator {

    /**
     * Every handler casts v1 to ExplainedIntVar, so it must be one at run time.
     */
    public SEEqualXYC(ExplainedIntVariable v0, ExplainedIntExternalVar v1) {
        super(v0, v1);
    }

    public SEEqualXYC(ExplainedIntVariable v0, ExplainedIntExternalVar v1, int cste) {
        super(v0, v1, cste);
    }

    @Override
    public void awakeOnInst(ExplainedIntVar var) {
        // Fixing one side fixes the other, citing this constraint's index. Example: v0 = 8 with
        // cste 3 restricts v1 to 5.
        if (var.equals(v0)) {
            ((ExplainedIntVar) v1).restrictDomainTo(v0.getValue() - cste, index, index);
        } else if (var.equals(v1)) {
            ((ExplainedIntVar) v0).restrictDomainTo(v1.getValue() + cste, index, index);
        }
    }

    @Override
    public void awakeOnDesInst(ExplainedIntVar var) {
        // All of this constraint's explanations are removed from the other variable, not just one
        // value's, because restrictDomainTo pruned everything but one value.
        if (var.equals(v0)) ((ExplainedIntVar) v1).removeExplanation(index);
        else if (var.equals(v1)) ((ExplainedIntVar) v0).removeExplanation(index);
    }

    @Override
    public void awakeOnRemovals(ExplainedIntVar var) {
        if (var.equals(v0)) {
            // Each value val just removed from v0 takes val - cste out of v1, explained by the
            // reason val left v0.
            IntDomainIterator it = var.getDomain().getDeltaIterator();
            while (it.hasNext()) {
                int val = it.next();
                incrementNumConstraintChecks(1);
                // remove the matching value from v1 if it is still there
                if (v1.canBeInstantiatedTo(val - cste)) {
                    ((ExplainedIntVar) v1).removeValue(val - cste, index, ((ExplainedIntVar) v0).getExplanation(val));
                }
            }
        } else if (var.equals(v1)) {
            IntDomainIterator it = var.getDomain().getDeltaIterator();
            while (it.hasNext()) {
                int val = it.next();
                incrementNumConstraintChecks(1);
                // remove the matching value from v0 if it is still there
                if (v0.canBeInstantiatedTo(val + cste)) {
                    ((ExplainedIntVar) v0).removeValue(val + cste, index, ((ExplainedIntVar) v1).getExplanation(val));
                }
            }
        }
    }

    @Override
    public void awakeOnIncrInf(ExplainedIntVar var) {
        // Both lower bounds are read before either update, and a bound is pushed only when that
        // tightens the other variable. Example with cste 2: v0.inf 10 and v1.inf 6 move v1.inf to
        // 8, explained by v0's lower-bound explanations.
        int inf_v1 = v1.getInf();
        int inf_v0 = v0.getInf();
        if (var.equals(v0) && (inf_v0 - cste > inf_v1)) {
            ((ExplainedIntVar) v1).updateInf(inf_v0 - cste, index, ((ExplainedIntVar) v0).getInfExplanations());
        }
        if (var.equals(v1) && (inf_v1 + cste > inf_v0)) {
            ((ExplainedIntVar) v0).updateInf(inf_v1 + cste, index, ((ExplainedIntVar) v1).getInfExplanations());
        }
    }

    @Override
    public void awakeOnDecSup(ExplainedIntVar var) {
        // Mirror of awakeOnIncrInf for upper bounds: v1.sup is lowered to v0.sup - cste, and
        // v0.sup is lowered to v1.sup + cste.
        int sup_v0 = v0.getSup();
        int sup_v1 = v1.getSup();
        if (var.equals(v0) && (sup_v0 - cste < sup_v1)) {
            ((ExplainedIntVar) v1).updateSup(sup_v0 - cste, index, ((ExplainedIntVar) v0).getSupExplanations());
        }
        if (var.equals(v1) && (sup_v1 + cste < sup_v0)) {
            ((ExplainedIntVar) v0).updateSup(sup_v1 + cste, index, ((ExplainedIntVar) v1).getSupExplanations());
        }
    }

    @Override
    public void propagate() {
        // Bounds are aligned first so the support scans below run on tightened domains. The scans
        // then remove interior values that have no counterpart.
        awakeOnIncrInf((ExplainedIntVar) v0);
        awakeOnDecSup((ExplainedIntVar) v0);

        awakeOnIncrInf((ExplainedIntVar) v1);
        awakeOnDecSup((ExplainedIntVar) v1);

        IntDomainIterator it = v0.getDomain().iterator();
        while (it.hasNext()) {
            int val0 = it.next();  //val0 DOIT avoir un support !!!!
            incrementNumConstraintChecks(1);
            // A v0 value val0 needs val0 - cste in v1. Example with cste 3: val0 9 needs 6, and if
            // 6 is missing, its explanation becomes the reason 9 is removed.
            if (!v1.canBeInstantiatedTo(val0 - cste)) {
                Collection<Explanation> exp = ((ExplainedIntVar) v1).getExplanation(val0 - cste);
                ((ExplainedIntVar) v0).removeValue(val0, index, exp);
            }
        }

        it = v1.getDomain().iterator();
        while (it.hasNext()) {
            int val1 = it.next();  //val1 DOIT avoir un Support !!!!!!
            incrementNumConstraintChecks(1);
            if (!v0.canBeInstantiatedTo(val1 + cste)) {
                Collection<Explanation> exp = ((ExplainedIntVar) v0).getExplanation(val1 + cste);
                ((ExplainedIntVar) v1).removeValue(val1, index, exp);
            }
        }
    }

    @Override
    public void setUnPosted() {
        // Runs the same cleanup as awakeOnDesInst for whichever side is still fixed when the
        // constraint is withdrawn.
        super.setUnPosted();
        if (v1.isInstantiated()) ((ExplainedIntVar) v0).removeExplanation(index);
        if (v0.isInstantiated()) ((ExplainedIntVar) v1).removeExplanation(index);
    }

    @Override
    public void awakeOnRestores(ExplainedIntVar var) {
        // Restored values are checked with isConsistent against the other side's value when that
        // side is instantiated. Otherwise each restored value is checked for its counterpart in
        // the other domain, and the counterpart's explanation justifies the removal.
        if (var.equals(v0)) {
            if (v1.isInstantiated()) {
                IntDomainIterator it = var.getDomain().getRepairIterator();
                while (it.hasNext()) {
                    int value = it.next();
                    if (!isConsistent(value, v1.getValue())) {
                        var.removeValue(value, index, index);
                    }
                }
            } else {
                IntDomainIterator it = var.getDomain().getRepairIterator();
                while (it.hasNext()) {
                    int val0 = it.next();  //val0 DOIT avoir un support !!!!
                    incrementNumConstraintChecks(1);
                    if (!v1.canBeInstantiatedTo(val0 - cste)) {
                        ((ExplainedIntVar) v0).removeValue(val0, index, ((ExplainedIntVar) v1).getExplanation(val0 - cste));
                    }
                }

            }
        } else if (var.equals(v1)) {
            if (v0.isInstantiated()) {
                IntDomainIterator it = var.getDomain().getRepairIterator();
                while (it.hasNext()) {
                    int value = it.next();
                    if (!isConsistent(v0.getValue(), value)) {
                        var.removeValue(value, index, index);
                    }
                }
            } else {
                IntDomainIterator it = var.getDomain().getRepairIterator();
                while (it.hasNext()) {
                    int val1 = it.next();
                    incrementNumConstraintChecks(1);
                    if (!v0.canBeInstantiatedTo(val1 + cste)) {
                        ((ExplainedIntVar) v1).removeValue(val1, index, ((ExplainedIntVar) v0).getExplanation(val1 + cste));
                    }
                }
            }
        }

    }

    @Override
    public void awakeOnVariableEvent(Variable v, int evtType) {
        // One check is counted per event before dispatching on the event code, and codes other
        // than the six listed are ignored.
        incrementNumConstraintChecks(1);
        ExplainedIntVar var = (ExplainedIntVar) v;
        switch (evtType) {
            case 8:
                awakeOnRemovals(var);
                break;
            case 6:
                awakeOnDecSup(var);
                break;
            case 7:
                awakeOnIncrInf(var);
                break;
            case 5:
                awakeOnInst(var);
                break;
            case 4:
                awakeOnRestores(var);
                break;
            case 1:
                awakeOnDesInst(var);
                break;


        }

    }
}
