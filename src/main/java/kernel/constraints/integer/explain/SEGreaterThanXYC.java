/*
 * Turns the strict v0 > v1 + c into v0 >= v1 + c + 1 by raising the constant, which is equivalent
 * over integers.
 */
package kernel.constraints.integer.explain;

import kernel.vars.integer.explain.ExplainedIntExternalVar;
import kernel.vars.integer.explain.ExplainedIntVariable;

public class SEGreaterThanXYC extends SEGreaterThanEqualXYC implements Propagator {

    public SEGreaterThanXYC(ExplainedIntVariable v0, ExplainedIntExternalVar v1, int c) {
        super(v0, v1, c + 1);
    }

}
