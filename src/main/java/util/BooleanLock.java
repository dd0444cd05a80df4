package util;

/**
 * A flag that threads can wait on until it becomes true.
 */
public class BooleanLock {

	private boolean value;

	public BooleanLock(boolean initial) {
		value = initial;
	}

	public synchronized void setValue(boolean newValue) {
		value = newValue;
		if (value)
			notifyAll();
	}

	/**
	 * Blocks until the flag is true or the timeout elapses; the flag is not reset.
	 *
	 * @param msTimeout maximum time in ms, 0 to wait forever
	 * @return the flag: false when the timeout elapsed first
	 */
	public synchronized boolean waitUntilTrue(long msTimeout) throws InterruptedException {
		if (msTimeout == 0) {
			while (!value)
				wait();
			return true;
		}
		long end = System.currentTimeMillis() + msTimeout;
		long left = msTimeout;
		while (!value && left > 0) {
			wait(left);
			left = end - System.currentTimeMillis();
		}
		return value;
	}
}
