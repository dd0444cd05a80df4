package util;

/**
 * Constant lists offered to the user.
 */
public class Commands {

	/** the communication modes of the simulated mailer; the first is the default */
	public static final String[] communicationTypes = { "Fast_Communication", "Medium_Communication",
			"Slow_Communication" };
}
