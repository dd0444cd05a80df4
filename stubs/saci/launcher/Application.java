/*
 * Small stand-in for the outside library saci (not the real library): an application, known by its
 * name, that a launcher runs commands for.
 */
package saci.launcher;

import java.io.Serializable;

public class Application implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	public Application(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
