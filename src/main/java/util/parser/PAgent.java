package util.parser;

import kernel.AbstractAgent;

/**
 * SKELETON (to be completed).
 */
public class PAgent {

	public int getId() {
		return 0;
	}

	public String getName() {
		return "";
	}

	public String getDescription() {
		return "";
	}

	public void setDisChocoAgent(AbstractAgent agent) {
	}

	public AbstractAgent getDisChocoAgent() {
		return null;
	}
}
