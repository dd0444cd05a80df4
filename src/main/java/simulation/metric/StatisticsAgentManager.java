package simulation.metric;

import java.util.HashMap;

import kernel.AbstractAgent;
import kernel.AbstractMaster;
import kernel.AgentObserver;
import kernel.com.Message;
import kernel.events.AgentEvent;
import kernel.events.AgentEventListener;
import kernel.events.AgentFinishedEvent;

/**
 * Sends the statistics of an agent to the master when the agent finishes: one message holding the
 * figures of every MetricListener observing the agent, and its auxiliary statistics. An agent that
 * no MetricListener observes sends none.
 */
public class StatisticsAgentManager implements AgentEventListener {

	/** the type of the statistics message */
	public static final String STATISTICS = "Statistics";
	/** the key of the metrics, a HashMap from name to Metric, in the statistics message */
	public static final String METRICS = "metrics";
	protected AbstractAgent agent;
	private boolean sent = false;

	/**
	 * @param agent the agent, whose communicator may not exist yet
	 */
	public StatisticsAgentManager(AbstractAgent agent) {
		this.agent = agent;
	}

	@Override
	public void handleAgentEvent(AgentEvent e) {
		if (!(e instanceof AgentFinishedEvent) || sent)
			return;
		boolean observed = false;
		HashMap<String, Metric> metrics = new HashMap<String, Metric>();
		for (AgentObserver observer : agent.getAgentObservers())
			if (observer instanceof MetricListener) {
				observed = true;
				for (Metric m : ((MetricListener) observer).getMetrics())
					metrics.put(m.name, m);
			}
		if (!observed)
			return;
		for (Metric m : agent.getAuxiliaryStatistics())
			metrics.put(m.name, m);
		sent = true;
		Message msg = new Message(STATISTICS);
		msg.addContents(METRICS, metrics);
		msg.setReceiverId(AbstractMaster.MasterId);
		agent.sendMessage(msg);
	}
}
