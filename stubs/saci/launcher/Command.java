/*
 * Small stand-in for the outside library saci (not the real library): a command sent to a launcher
 * with execCommand.
 */
package saci.launcher;

import java.io.Serializable;

public class Command implements Serializable {

	private static final long serialVersionUID = 1L;
}
