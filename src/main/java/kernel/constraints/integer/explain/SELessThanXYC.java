package kernel.constraints.integer.explain;

import kernel.vars.integer.explain.ExplainedIntExternalVar;
import kernel.vars.integer.explain.ExplainedIntVariable;

//v0 < v1 + cste

public class SELessThanXYC extends SELessThanEqualXYC {

    public SELessThanXYC(ExplainedIntVariable v0, ExplainedIntExternalVar v1) {
        super(v0, v1, -1);
    }

    /**
     * Over integers, v0 < v1 + cste is v0 <= v1 + cste - 1.
     */
    public SELessThanXYC(ExplainedIntVariable v0, ExplainedIntExternalVar v1, int cste) {
        super(v0, v1, cste - 1);
    }
}
