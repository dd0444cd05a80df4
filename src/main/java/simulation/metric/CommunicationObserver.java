package simulation.metric;

/**
 * SKELETON (to be completed).
 */
public class CommunicationObserver extends MetricListener {

	public CommunicationObserver() {
		super("CommunicationObserver");
	}

	public void handleIncrementNbConstraintChecks(int n) {
	}

}
