package simulation.metric;

/**
 * SKELETON (to be completed).
 */
public class NCCCObserver extends MetricListener {

	public NCCCObserver() {
		super("NCCCObserver");
	}

	public void handleIncrementNbConstraintChecks(int n) {
	}

	public void setCutOffNCCCs(long cutOff) {
	}
}
