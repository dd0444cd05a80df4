package kernel.constraints.integer.explain;

import kernel.vars.integer.explain.ExplainedIntVar;

/**
 * A Propagator communicates with a kernel trough this interface. This way, the communication between the kernel and the
 * propagator is homogenised
 */

public interface Propagator {


    /**
     * method called for the propagator when communicated the event that a bound was modified
     * @param var       the modified variable
     */
    public void awakeOnDecSup(ExplainedIntVar var);

    /**
     * This is the lower-bound counterpart of awakeOnDecSup and is called when a variable's lower
     * bound has increased.
     */
    public void awakeOnIncrInf(ExplainedIntVar var);

    /**
     * method called for the propagator when communicated the event that a variable was instantiated
     *
     * @param var the modified variable
     */
    public void awakeOnInst(ExplainedIntVar var);

    /**
     * method called for the propagator when communicated the event that a variable was deinstantiated
     *
     * @param var the modified variable
     */
    public void awakeOnDesInst(ExplainedIntVar var);

    /**
     * method called for the propagator when communicated the event that values were removed
     * @param var       the modified variable
     */
    public void awakeOnRemovals(ExplainedIntVar var);


    /**
     * method called for the propagator when communicated the event that values were restored
     * @param var       the modified variable
     */
    public void awakeOnRestores(ExplainedIntVar var);

}
