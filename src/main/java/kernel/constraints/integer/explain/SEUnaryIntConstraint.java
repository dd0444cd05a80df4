package kernel.constraints.integer.explain;

import java.util.Hashtable;

import kernel.Variable;
import kernel.constraints.integer.SUnaryIntConstraint;
import kernel.vars.integer.IntDomainIterator;
import kernel.vars.integer.IntVariable;
import kernel.vars.integer.explain.ExplainedIntVar;

/**
 * The explained unary constraint: x>C, x=C, x<C, x#C, or the values of cost 0. Its removals are
 * explained by its own index; having no external variable, it makes them unconditional in a
 * nogood.
 */
public class SEUnaryIntConstraint extends SUnaryIntConstraint implements Propagator {

    public SEUnaryIntConstraint(String kind, IntVariable x, int C) {
        super(kind, x, C);
    }

    public SEUnaryIntConstraint(IntVariable x, Hashtable<Integer, Integer> costs) {
        super(x, costs);
    }

    private ExplainedIntVar var() {
        return (ExplainedIntVar) getInternalVar(0);
    }

    /**
     * Restored values that fail the check are removed again.
     */
    public void awakeOnRestores(ExplainedIntVar v) {
        IntDomainIterator it = v.getDomain().getRepairIterator();
        while (it.hasNext()) {
            int val = it.next();
            if (!isConsistent(val))
                var().removeValue(val, index, index);
        }
    }

    /**
     * The other events change nothing for a constraint on one variable.
     */
    public void awakeOnDecSup(ExplainedIntVar v) {
    }

    public void awakeOnIncrInf(ExplainedIntVar v) {
    }

    public void awakeOnInst(ExplainedIntVar v) {
    }

    public void awakeOnDesInst(ExplainedIntVar v) {
    }

    public void awakeOnRemovals(ExplainedIntVar v) {
    }

    @Override
    public void awakeOnVariableEvent(Variable v, int evtType) {
        if (evtType == 4)
            awakeOnRestores((ExplainedIntVar) v);
    }

    /**
     * Gives back the values this constraint removed.
     */
    @Override
    public void setUnPosted() {
        super.setUnPosted();
        var().removeExplanation(index);
    }
}
