/*
 * Small stand-in for the outside library saci (not the real library): an agent that a launcher
 * starts with startAgent and hands to another launcher with moveAg.
 */
package saci.launcher;

import java.io.Serializable;

public class MovableAg implements Serializable {

	private static final long serialVersionUID = 1L;
}
