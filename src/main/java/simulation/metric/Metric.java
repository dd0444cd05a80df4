package simulation.metric;

import java.io.Serializable;

/**
 * A named figure of one agent. It travels to the master in the agent's statistics message, where
 * the figures of all agents with the same name are aggregated: "max" keeps the largest value, any
 * other type adds them up.
 */
public class Metric implements Serializable {

	private static final long serialVersionUID = 1L;
	/** the aggregation type that keeps the maximum over the agents */
	public static final String MAX = "max";
	/** the aggregation type that sums over the agents */
	public static final String SUM = "sum";
	public String name;
	public long value;
	/** the aggregation over the agents: MAX or SUM */
	public String type;

	public Metric(String name) {
		this(name, 0);
	}

	public Metric(String name, long value) {
		this(name, value, SUM);
	}

	public Metric(String name, long value, String type) {
		this.name = name;
		this.value = value;
		this.type = type;
	}

	/**
	 * @return true if the figures of the agents are aggregated by their maximum
	 */
	public boolean isMax() {
		return MAX.equals(type);
	}

	@Override
	public String toString() {
		return name + "=" + value;
	}
}
