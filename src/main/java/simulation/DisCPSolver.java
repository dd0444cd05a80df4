package simulation;

import java.util.HashMap;

import kernel.order.CentralizedAO;

import simulation.metric.MetricListener;

import util.Instantiation;

/**
 * A solver of a distributed problem: it runs the protocol and reports the end state, the solution
 * and the statistics.
 */
public interface DisCPSolver {

	public void solve();

	public String getEndState();

	public String getGlobalSolution();

	public Instantiation getSolution();

	public HashMap<String, Double> getStatistics();

	public void setCentralizedAO(CentralizedAO centralizedAO);

	public void addMetric(MetricListener metric);

	public void addNCCCMetric();

	public void addCommunicationMetric();

	public void setCutOffNCCCs(long cutOffNCCCs);

	public void setFastCommunication();

	public void setSlowCommunication();

	public void setMessageDelay(int minCCs, int maxCCs);
}
