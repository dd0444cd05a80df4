package kernel.constraints.integer.explain;

import java.util.List;

import kernel.Variable;
import kernel.constraints.integer.ExtensionBinConstraint;
import kernel.vars.integer.IntDomainIterator;
import kernel.vars.integer.explain.ExplainedIntExternalVar;
import kernel.vars.integer.explain.ExplainedIntVar;
import kernel.vars.integer.explain.ExplainedIntVariable;

/**
 * Class that implements the FC algorithm
 */
public class FCBinConstraint extends ExtensionBinConstraint implements Propagator {


    //Constructeurs
    public FCBinConstraint(String type, ExplainedIntVariable x0, ExplainedIntExternalVar x1, List<int[]> mat) {
        super(type, x0, x1, mat);
        // The superclass has already set type, so the prefix marks this constraint as forward
        // checking.
        this.type = "FC::" + this.type;
    }

    /**
     * Restored values are rechecked only against an instantiated partner. If the partner is free,
     * nothing is pruned until a later instantiation.
     */
    public void awakeOnRestores(ExplainedIntVar var) {
        if (var.equals(v0)) {
            if (v1.isInstantiated()) {
                IntDomainIterator it = var.getDomain().getRepairIterator();
                while (it.hasNext()) {
                    int value = it.next();
                    // The removal is tagged with this constraint's index, the same key that
                    // awakeOnDesInst and setUnPosted pass to removeExplanation.
                    if (!isConsistent(value, v1.getValue())) var.removeValue(value, index, index);
                }
                return;
            }
        } else if (var.equals(v1)) {
            if (v0.isInstantiated()) {
                IntDomainIterator it = var.getDomain().getRepairIterator();
                while (it.hasNext()) {
                    int value = it.next();
                    if (!isConsistent(v0.getValue(), value)) var.removeValue(value, index, index);
                }
                return;
            }
        }
    }

    /**
     * Empty because forward checking reacts only to instantiation and restore events, never to a
     * full propagation pass.
     */
    public void propagate() {
    }

    /**
     * Propagation methods
     *
     * @param v       la variable
     * @param evtType le type de l'evenement
     */

    public void awakeOnVariableEvent(Variable v, int evtType) {
        // One check is counted per event, whatever its type.
        incrementNumConstraintChecks(1);

        ExplainedIntVar var = (ExplainedIntVar) v;
        // Event codes not listed here fall through and are ignored.
        switch (evtType) {
            case 1:
                awakeOnDesInst(var);
                break; // awakeAfterDeInstantiation
            case 4:
                awakeOnRestores(var);
                break;
            case 5:
                awakeOnInst(var);
                break;
            case 6:
                awakeOnDecSup(var);
                break;
            case 7:
                awakeOnIncrInf(var);
                break;
            case 8:
                awakeOnRemovals(var);
                break;
        }
    }


    /**
     * method called for the propagator when communicated the event that a variable was instantiated
     *
     * @param var the modified variable
     */
    public void awakeOnInst(ExplainedIntVar var) {
        // A fixed v0 prunes every v1 value incompatible with it, and a fixed v1 prunes v0 the same
        // way. Only the side opposite the fixed variable changes.
        if (var.equals(v0)) {
            IntDomainIterator itv1 = v1.getDomain().iterator();
            while (itv1.hasNext()) {
                int val = itv1.next();
                if (!(isConsistent(v0.getValue(), val))) {
                    ((ExplainedIntVar) v1).removeValue(val, index, index);
                }
            }
            return;
        }
        if (var.equals(v1)) {
            IntDomainIterator itv0 = v0.getDomain().iterator();
            while (itv0.hasNext()) {
                int val = itv0.next();
                if (!(isConsistent(val, v1.getValue()))) {
                    ((ExplainedIntVar) v0).removeValue(val, index, index);
                }
            }
            return;
        }
    }

    /**
     * method called for the propagator when communicated the event that a variable was deinstantiated
     *
     * @param var the modified variable
     */
    public void awakeOnDesInst(ExplainedIntVar var) {
        // Freeing one side withdraws, by this index, the removals it caused on the other side.
        if (var.equals(v0)) {
            ((ExplainedIntVar) v1).removeExplanation(index);
            return;
        }
        if (var.equals(v1)) {
            ((ExplainedIntVar) v0).removeExplanation(index);
            return;
        }
    }

    /**
     * method called for the propagator when communicated the event that a bound was modified
     *
     * @param var       the modified variable
     */
    public void awakeOnDecSup(ExplainedIntVar var) {

    }
    /**
     * Bound and hole events are ignored, since forward checking prunes only on instantiation.
     */
    public void awakeOnIncrInf(ExplainedIntVar var) {

    }
    public void awakeOnRemovals(ExplainedIntVar var) {

    }


    /**
     * must be called when remove the constraint, through inverse or downBranch
     */
    public void setUnPosted() {
        super.setUnPosted();
        ((ExplainedIntVar) v0).removeExplanation(index);
        ((ExplainedIntVar) v1).removeExplanation(index);
    }
}
