/*
 * Small stand-in for the outside library saci (not the real library): the configuration of a
 * society, known by its name.
 */
package saci;

import java.io.Serializable;

public class Config implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String societyName;

	public Config(String societyName) {
		this.societyName = societyName;
	}

	public String getSocietyName() {
		return societyName;
	}

	@Override
	public String toString() {
		return societyName;
	}
}
