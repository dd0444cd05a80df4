package kernel;

/**
 * Thrown to stop an agent; its message is the agent's end state ("Success", "Failure", ...).
 */
public class StopException extends Exception {

	private static final long serialVersionUID = -2262826543946478117L;

	public StopException(String msg) {
		super(msg);
	}
}
