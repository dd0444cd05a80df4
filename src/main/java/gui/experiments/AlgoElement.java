package gui.experiments;

/**
 * One row of the algorithm table: an algorithm name and the agent ordering it runs with.
 */
public class AlgoElement {

    private String algorithm;

    private String ordering;

    /**
     * @param algorithm a name of dischoco.Protocols
     * @param ordering a name of AgentOrdering.getOrderTypes()
     */
    public AlgoElement(String algorithm, String ordering) {
        this.algorithm = algorithm;
        this.ordering = ordering;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public String getOrdering() {
        return ordering;
    }

    public void setOrdering(String ordering) {
        this.ordering = ordering;
    }
}
