package simulation.metric;

import java.io.Serializable;

/**
 * SKELETON (to be completed).
 */
public class Metric implements Serializable {

	private static final long serialVersionUID = 1L;
	public String name;
	public long value;
	public String type;

	public Metric(String name) {
		this(name, 0);
	}

	public Metric(String name, long value) {
		this(name, value, "sum");
	}

	public Metric(String name, long value, String type) {
		this.name = name;
		this.value = value;
		this.type = type;
	}
}
