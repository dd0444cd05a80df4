/*
 * Keeps an integer distance relation between v0 and v1 with constant cste, and the operator code
 * picks the relation. Operator 0 forces |v0 - v1| = cste, 1 forces it above cste, -1 forces it
 * below cste, and the remaining codes forbid exactly cste. Each domain event enters through
 * awakeOnVariableEvent, which dispatches to one awakeOn handler. That handler prunes the other
 * variable and records either this constraint's index or the source variable's explanations as the
 * reason. When search undoes work, awakeOnDesInst and awakeOnRestores drop stale explanations or
 * prune restored values again, and setUnPosted clears the pruning that instantiation left behind.
 */
package kernel.constraints.integer.explain;

import kernel.Variable;
import kernel.constraints.integer.SDistanceXYC;
import kernel.vars.integer.IntDomain;
import kernel.vars.integer.IntDomainIterator;
import kernel.vars.integer.explain.ExplainedIntExternalVar;
import kernel.vars.integer.explain.ExplainedIntVar;
import kernel.vars.integer.explain.ExplainedIntVariable;

import util.IntArray;

public class SEDistanceXYC extends SDistanceXYC implements Propagator {

    /**
     * Every handler casts both v0 and v1 to ExplainedIntVar, so v1 must also be one at run time.
     */
    public SEDistanceXYC(ExplainedIntVariable v0, ExplainedIntExternalVar v1, int cste0, int op) {
        super(v0, v1, cste0, op);
    }

    @Override
    public void awakeOnInst(ExplainedIntVar var) {
        // With the other variable fixed at val, operator 0 leaves only val - cste and val + cste,
        // and 1 removes the closed window [val - cste, val + cste]. Operator -1 keeps only the
        // open window between those two values, and the last branch removes just the two values
        // cste away. Example with val 5 and cste 2: 0 keeps {3,7}, 1 removes 3..7, and -1 keeps
        // 4..6.
        if (operator == 0) {
            if (var.equals(v0)) {
                filterOnInst((ExplainedIntVar) v1, v0.getValue());
            } else if (var.equals(v1)) {
                filterOnInst((ExplainedIntVar) v0, v1.getValue());
            }
        } else if (operator == 1) {
            if (var.equals(v0)) {
                ((ExplainedIntVar) v1).removeInterval(v0.getValue() - cste, v0.getValue() + cste, index, index);
            } else if (var.equals(v1)) {
                ((ExplainedIntVar) v0).removeInterval(v1.getValue() - cste, v1.getValue() + cste, index, index);
            }
        } else if (operator == -1) {
            if (var.equals(v0)) {
                ((ExplainedIntVar) v1).updateInf(v0.getValue() - cste + 1, index, index);
                ((ExplainedIntVar) v1).updateSup(v0.getValue() + cste - 1, index, index);
            } else if (var.equals(v1)) {
                ((ExplainedIntVar) v0).updateInf(v1.getValue() - cste + 1, index, index);
                ((ExplainedIntVar) v0).updateSup(v1.getValue() + cste - 1, index, index);
            }
        } else if (var.equals(v0)) {
            ((ExplainedIntVar) v1).removeValue(v0.getValue() + cste, index, index);
            ((ExplainedIntVar) v1).removeValue(v0.getValue() - cste, index, index);
        } else if (var.equals(v1)) {
            ((ExplainedIntVar) v0).removeValue(v1.getValue() + cste, index, index);
            ((ExplainedIntVar) v0).removeValue(v1.getValue() - cste, index, index);
        }
    }

    @Override
    public void awakeOnDecSup(ExplainedIntVar var) {
        // Operator 0 rechecks the other variable's values near the lowered bound through
        // filterOnSup. Operators 1 and -1 recompute the other's allowed range from the whole
        // source domain, so both bound handlers make the same calls. Other codes fall back to
        // filterNeq, which acts only on instantiated variables.
        if (operator == 0) {
            if (var.equals(v0)) {
                filterOnSup((ExplainedIntVar) v0, (ExplainedIntVar) v1);
            } else if (var.equals(v1)) {
                filterOnSup((ExplainedIntVar) v1, (ExplainedIntVar) v0);
            }
        } else if (operator == 1) {
            if (var.equals(v0)) {
                filterGTonVar((ExplainedIntVar) v0, (ExplainedIntVar) v1);
            } else if (var.equals(v1)) {
                filterGTonVar((ExplainedIntVar) v1, (ExplainedIntVar) v0);
            }
        } else if (operator == -1) {
            if (var.equals(v0)) {
                filterLTonVar((ExplainedIntVar) v0, (ExplainedIntVar) v1);
            } else if (var.equals(v1)) {
                filterLTonVar((ExplainedIntVar) v1, (ExplainedIntVar) v0);
            }
        } else {
            filterNeq();
        }
    }

    @Override
    public void awakeOnIncrInf(ExplainedIntVar var) {
        // Mirrors awakeOnDecSup, except that under operator 0 filterOnInf scans upward from the
        // other variable's lower bound.
        if (operator == 0) {
            if (var.equals(v0)) {
                filterOnInf((ExplainedIntVar) v0, (ExplainedIntVar) v1);
            } else if (var.equals(v1)) {
                filterOnInf((ExplainedIntVar) v1, (ExplainedIntVar) v0);
            }
        } else if (operator == 1) {
            if (var.equals(v0)) {
                filterGTonVar((ExplainedIntVar) v0, (ExplainedIntVar) v1);
            } else if (var.equals(v1)) {
                filterGTonVar((ExplainedIntVar) v1, (ExplainedIntVar) v0);
            }
        } else if (operator == -1) {
            if (var.equals(v0)) {
                filterLTonVar((ExplainedIntVar) v0, (ExplainedIntVar) v1);
            } else if (var.equals(v1)) {
                filterLTonVar((ExplainedIntVar) v1, (ExplainedIntVar) v0);
            }
        } else {
            filterNeq();
        }
    }

    /**
     * Leaves v with at most val - cste and val + cste. When one of them is already missing, the
     * domain is restricted to the other one. Otherwise the bounds are set to the two values and
     * everything strictly between them is removed. Example: val 5, cste 2 and v = {1..9} give
     * bounds 3 and 7 and the removal of 4..6, leaving {3,7}.
     */
    public void filterOnInst(ExplainedIntVar v, int val) {
        if (!v.canBeInstantiatedTo(val + cste)) {
            v.restrictDomainTo(val - cste, index, index);
        } else if (!v.canBeInstantiatedTo(val - cste)) {
            v.restrictDomainTo(val + cste, index, index);
        } else {
            int min = val - cste;
            int max = val + cste;
            v.updateInf(min, index, index);
            v.updateSup(max, index, index);
            v.removeInterval(min + 1, max - 1, index, index);
        }
    }

    /**
     * Drops this constraint's explanations on target for values that have regained a support val -
     * cste or val + cste in source. The work depends on target's current size: a single value or
     * none triggers a scan of its whole original domain, and two values trigger the scan around
     * source's previous value.
     */
    private void unfilterOnDesInst(ExplainedIntVar source, ExplainedIntVar target) {
        // With at most one value left, every value of target's original domain is retested against
        // source's current domain. Example with cste 2: value 6 keeps its support if source still
        // holds 4 or 8.
        if (target.getDomainSize() <= 1) {
            IntDomainIterator it = target.getDomain().originalDomainIterator();
            while (it.hasNext()) {
                int value = it.next();
                incrementNumConstraintChecks(1);
                if (source.canBeInstantiatedTo(value - cste) || source.canBeInstantiatedTo(value + cste)) {
                    target.removeExplanation(value, index);
                }
            }
        }
        if (target.getDomainSize() == 2) {
            // The window [previous - cste, previous + cste] is the one filterOnInst narrowed
            // around source's former value, so its explanations are dropped in one call. Values
            // outside the window are then tested one at a time.
            target.removeExplanationForInterval(source.getPreviousValue() - cste, source.getPreviousValue() + cste, index);
            // Walking a copy of target's original domain also visits values that are currently
            // removed, and only those values can carry explanations.
            IntDomain dom = target.cloneOriginalDomain();
            int value = dom.getPrevValue(source.getPreviousValue() - cste);
            // The downward walk ends when getPrevValue yields Integer.MIN_VALUE, and the upward
            // walk below ends on Integer.MAX_VALUE.
            while (value != Integer.MIN_VALUE) {
                incrementNumConstraintChecks(1);
                if (source.canBeInstantiatedTo(value - cste) || source.canBeInstantiatedTo(value + cste)) {
                    target.removeExplanation(value, index);
                }
                value = dom.getPrevValue(value);
            }

            value = dom.getNextValue(source.getPreviousValue() + cste);
            while (value != Integer.MAX_VALUE) {
                incrementNumConstraintChecks(1);
                if (source.canBeInstantiatedTo(value - cste) || source.canBeInstantiatedTo(value + cste)) {
                    target.removeExplanation(value, index);
                }
                value = dom.getNextValue(value);
            }
        }
    }

    @Override
    public void awakeOnDesInst(ExplainedIntVar var) {
        // Each branch undoes only what the matching awakeOnInst branch removed, measured around
        // the variable's previous value.
        if (operator == 0) {
            if (var.equals(v0)) {
                unfilterOnDesInst((ExplainedIntVar) v0, (ExplainedIntVar) v1);
            } else if (var.equals(v1)) {
                unfilterOnDesInst((ExplainedIntVar) v1, (ExplainedIntVar) v0);
            }
        } else if (operator == 1) {
            if (var.equals(v0)) {
                ((ExplainedIntVar) v1).removeExplanationForInterval(v0.getPreviousValue() - cste, v0.getPreviousValue() + cste, index);
            } else if (var.equals(v1)) {
                ((ExplainedIntVar) v0).removeExplanationForInterval(v1.getPreviousValue() - cste, v1.getPreviousValue() + cste, index);
            }
        } else if (operator == -1) {
            // Under -1 the instantiation kept only the values strictly inside (previous - cste,
            // previous + cste). Explanations are freed from the lowest supported value up to the
            // old lower bound, and from the old upper bound up to the highest supported value.
            // Example with previous 10 and cste 3: the old bounds were 8 and 12, so [min, 8] and
            // [12, max] are freed.
            int min;
            int max;
            if (var.equals(v0)) {
                min = minConsistentValue((ExplainedIntVar) v1, (ExplainedIntVar) v0);
                ((ExplainedIntVar) v1).removeExplanationForInterval(min, v0.getPreviousValue() - cste + 1, index);

                max = maxConsistentValue((ExplainedIntVar) v1, (ExplainedIntVar) v0);
                ((ExplainedIntVar) v1).removeExplanationForInterval(v0.getPreviousValue() + cste - 1, max, index);
            } else if (var.equals(v1)) {
                min = minConsistentValue((ExplainedIntVar) v0, (ExplainedIntVar) v1);
                ((ExplainedIntVar) v0).removeExplanationForInterval(min, v1.getPreviousValue() - cste + 1, index);
                max = maxConsistentValue((ExplainedIntVar) v0, (ExplainedIntVar) v1);
                ((ExplainedIntVar) v0).removeExplanationForInterval(v1.getPreviousValue() + cste - 1, max, index);
            }
        } else if (operator == 3) {
            // Under 3 only the two values cste from the previous value were removed, so only their
            // explanations are dropped.
            if (var.equals(v0)) {
                ((ExplainedIntVar) v1).removeExplanation(v0.getPreviousValue() + cste, index);
                ((ExplainedIntVar) v1).removeExplanation(v0.getPreviousValue() - cste, index);
            } else if (var.equals(v1)) {
                ((ExplainedIntVar) v0).removeExplanation(v1.getPreviousValue() + cste, index);
                ((ExplainedIntVar) v0).removeExplanation(v1.getPreviousValue() - cste, index);
            }
        }
    }

    /**
     * Highest value in source's original domain with a support (a value less than cste away) in
     * target, or Integer.MIN_VALUE when none has one.
     */
    private int maxConsistentValue(ExplainedIntVar source, ExplainedIntVar target) {
        IntDomain dom = source.cloneOriginalDomain();
        int value = dom.getSup();
        // If no value qualifies, the walk stops on Integer.MIN_VALUE, and that sentinel is
        // returned.
        while (value != Integer.MIN_VALUE) {
            incrementNumConstraintChecks(1);
            // The test means target currently holds a value strictly inside (value - cste, value +
            // cste). Example with cste 2 and value 5: it passes when target holds 4, 5 or 6.
            if (target.getDomain().getNextValue(value - cste) < value + cste) {
                return value;
            }
            value = dom.getPrevValue(value);
        }
        return value;
    }

    /**
     * Lowest value in source's original domain with a support (a value less than cste away) in
     * target, or Integer.MAX_VALUE when none has one.
     */
    private int minConsistentValue(ExplainedIntVar source, ExplainedIntVar target) {
        IntDomain dom = source.cloneOriginalDomain();
        int value = dom.getInf();
        while (value != Integer.MAX_VALUE) {
            incrementNumConstraintChecks(1);
            // Same support test as maxConsistentValue, applied while walking upward from the
            // original lower bound.
            if (target.getDomain().getNextValue(value - cste) < value + cste) {
                return value;
            }
            value = dom.getNextValue(value);
        }
        return value;
    }

    @Override
    public void awakeOnRemovals(ExplainedIntVar var) {
        // The delta iterator yields the values just removed from var. Only operators 0 and 3 react
        // here, and the other codes do nothing on removals.
        IntDomainIterator it = var.getDomain().getDeltaIterator();
        int x;
        if (operator == 0) {
            if (var.equals(v0)) {
                while (it.hasNext()) {
                    x = it.next();
                    //On n'a FILTRE que si ce qui a ETE SUPPRIME ne permet plus le support sur l'AUTRE VARIABLE.
                    incrementNumConstraintChecks(1);
                    // A value y of the other variable is supported by y - cste and y + cste in
                    // var. Removing x takes away one support of y = x + cste. If x + 2*cste is
                    // absent as well, y has lost both supports and is removed, explained by why x
                    // + 2*cste is gone. Example with cste 3: x = 1 is removed and 7 is absent, so
                    // 4 leaves v1.
                    if (!v0.canBeInstantiatedTo(x + 2 * cste)) {
                        ((ExplainedIntVar) v1).removeValue(x + cste, index, var.getExplanation(x + 2 * cste));
                    }
                    if (!v0.canBeInstantiatedTo(x - 2 * cste)) {
                        ((ExplainedIntVar) v1).removeValue(x - cste, index, var.getExplanation(x - 2 * cste));
                    }
                }
            } else if (var.equals(v1)) {
                while (it.hasNext()) {
                    x = it.next();
                    incrementNumConstraintChecks(1);
                    if (!v1.canBeInstantiatedTo(x + 2 * cste)) {
                        ((ExplainedIntVar) v0).removeValue(x + cste, index, var.getExplanation(x + 2 * cste));
                    }
                    if (!v1.canBeInstantiatedTo(x - 2 * cste)) {
                        ((ExplainedIntVar) v0).removeValue(x - cste, index, var.getExplanation(x - 2 * cste));
                    }
                }
            }
        } else if (operator == 3) {
            filterNeq();
        }
    }

    /**
     * Bounds target to [source.inf - cste + 1, source.sup + cste - 1], so target stays strictly
     * within cste of the source range. Each bound is explained by the matching source bound's
     * explanations. Example: source 4..9 with cste 3 gives target 2..11.
     */
    public void filterLTonVar(ExplainedIntVar source, ExplainedIntVar target) {
        target.updateInf(source.getInf() - cste + 1, index, source.getInfExplanations());
        target.updateSup(source.getSup() + cste - 1, index, source.getSupExplanations());
    }

    /**
     * After source's lower bound rises, only target values from target's own lower bound up to
     * source's bound + cste are rechecked. Each one is removed when neither val - cste nor val +
     * cste is left in source.
     */
    public void filterOnInf(ExplainedIntVar source, ExplainedIntVar target) {
        IntDomain dom = target.getDomain();
        int end = source.getInf() + cste;
        // Example: source's lower bound rises to 6 with cste 2, so target is rechecked from its
        // own lower bound up to 8. Value 5 goes if neither 3 nor 7 remains in source, and it is
        // explained by source's explanations for those two values.
        for (int val = target.getInf(); val <= end; val = dom.getNextValue(val)) {
            incrementNumConstraintChecks(1);
            if (!source.canBeInstantiatedTo(val - cste) && !source.canBeInstantiatedTo(val + cste)) {
                target.removeValue(val, index, source.getExplanations(new IntArray(new int[]{val - cste, val + cste})));
            }
        }
    }

    /**
     * After source's upper bound drops, target is rechecked up to its own upper bound. The scan
     * starts at the next target value after source.sup - cste - 1 when that point lies above
     * target's lower bound, and at the lower bound otherwise. Example: source sup drops to 10 with
     * cste 3, so the scan starts at target's first value from 7 upward.
     */
    public void filterOnSup(ExplainedIntVar source, ExplainedIntVar target) {
        IntDomain dom = target.getDomain();
        int initVal;
        if (source.getSup() - cste > target.getInf()) {
            initVal = dom.getNextValue(source.getSup() - cste - 1);
        } else {
            initVal = target.getInf();
        }
        int val = initVal;
        // The do-while always checks initVal once. The test val > initVal ends the walk if
        // getNextValue stops returning larger values.
        do {
            incrementNumConstraintChecks(1);
            if (!source.canBeInstantiatedTo(val - cste) && !source.canBeInstantiatedTo(val + cste)) {
                target.removeValue(val, index, source.getExplanations(new IntArray(new int[]{val - cste, val + cste})));
            }
            val = dom.getNextValue(val);
        } while (val <= target.getSup() && val > initVal);
    }

    @Override
    public void propagate() {
        // Under operator 0, unsupported values are removed from v0 first. The second call then
        // sees v0 already pruned, so those removals can cost v1 supports.
        if (operator == 0) {
            filterFromVarToVar((ExplainedIntVar) v0, (ExplainedIntVar) v1);
            //On regarde si et on filtre le support sur la seconde variable  
            filterFromVarToVar((ExplainedIntVar) v1, (ExplainedIntVar) v0);
        } else if (operator == 1) {
            filterGT();
        } else if (operator == -1) {
            filterLT();
        } else {
            filterNeq();
        }
    }

    /**
     * Removes each value of from that has no value of to at distance exactly cste, citing to's
     * explanations for val - cste and val + cste. Example with cste 2: from-value 5 goes when to
     * holds neither 3 nor 7.
     */
    protected void filterFromVarToVar(ExplainedIntVar from, ExplainedIntVar to) {
        IntDomainIterator it = from.getDomain().iterator();
        while (it.hasNext()) {
            int val = it.next();  // val est la valeur QUI, à priori, DOIT AVOIR UN SUPPORT SUR L'AUTRE VARIABLE.
            incrementNumConstraintChecks(1);
            if (!to.canBeInstantiatedTo(val - cste) && !to.canBeInstantiatedTo(val + cste)) { // On a pas trouve de support   
                from.removeValue(val, index, to.getExplanations(new IntArray(new int[]{val - cste, val + cste})));
            }
        }
    }

    /**
     * Acts only on instantiated variables and removes from the other variable the two values cste
     * away. With neither variable instantiated, nothing changes.
     */
    protected void filterNeq() {
        if (v0.isInstantiated()) {
            ((ExplainedIntVar) v1).removeValue(v0.getValue() + cste, index, index);
            ((ExplainedIntVar) v1).removeValue(v0.getValue() - cste, index, index);
        }
        if (v1.isInstantiated()) {
            ((ExplainedIntVar) v0).removeValue(v1.getValue() + cste, index, index);
            ((ExplainedIntVar) v0).removeValue(v1.getValue() - cste, index, index);
        }
    }

    protected void filterLT() {
        // v0 is bounded from v1 first, then v1 is bounded from v0's already updated bounds.
        filterLTonVar((ExplainedIntVar) v1, (ExplainedIntVar) v0);
        filterLTonVar((ExplainedIntVar) v0, (ExplainedIntVar) v1);
    }

    protected void filterGT() {
        filterGTonVar((ExplainedIntVar) v0, (ExplainedIntVar) v1);
        filterGTonVar((ExplainedIntVar) v1, (ExplainedIntVar) v0);
    }

    /**
     * When the source span is at most 2*cste, every target value in [source.sup - cste, source.inf
     * + cste] lies within cste of all source values, so it has no support and is removed. Example:
     * source 5..7 with cste 2 removes 5..7 from target. A wider source span leaves lbv0 above
     * ubv0, and nothing is removed.
     */
    private void filterGTonVar(ExplainedIntVar source, ExplainedIntVar target) {
        int lbv0 = source.getSup() - cste;
        int ubv0 = source.getInf() + cste;
        if (lbv0 <= ubv0) {
            target.removeInterval(lbv0, ubv0, index, source.getDomExplanations());
        }
    }

    /**
     * Once the constraint is withdrawn, the pruning it did because the other variable was fixed is
     * undone by removing this constraint's explanations from the pruned side.
     */
    @Override
    public void setUnPosted() {
        super.setUnPosted();
        if (v1.isInstantiated()) ((ExplainedIntVar) v0).removeExplanation(index);
        if (v0.isInstantiated()) ((ExplainedIntVar) v1).removeExplanation(index);
    }

    /**
     * Values restored to var are checked only while the other variable stays fixed. Each one that
     * isConsistent rejects against the fixed value is removed again, explained by this
     * constraint's index.
     */
    @Override
    public void awakeOnRestores(ExplainedIntVar var) {
        if (var.equals(v0)) {
            if (v1.isInstantiated()) {
                IntDomainIterator it = var.getDomain().getRepairIterator();
                while (it.hasNext()) {
                    int value = it.next();
                    if (!isConsistent(value, v1.getValue())) {
                        var.removeValue(value, index, index);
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
            }
        }

    }

    /**
     * One check is counted per event before dispatching on the event code. Codes other than the
     * six listed here are ignored.
     */
    @Override
    public void awakeOnVariableEvent(Variable v, int evtType) {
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
