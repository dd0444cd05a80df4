package kernel;

import java.lang.management.ManagementFactory;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import kernel.com.CommunicationInterface;
import kernel.com.Message;
import kernel.com.TerminateMsgHandler;
import kernel.events.AgentChangeStateEvent;
import kernel.events.AgentEvent;
import kernel.events.AgentEventListener;
import kernel.events.AgentFinishedEvent;
import kernel.events.PropagationEngine;
import kernel.order.AgentOrdering;
import kernel.vars.integer.IntExternalVar;
import kernel.vars.integer.IntVar;

import simulation.metric.Metric;
import simulation.metric.MetricListener;
import simulation.metric.StatisticsAgentManager;

import util.BooleanLock;
import util.IntArray;
import util.Logger;
import util.VarAssignment;
import util.VarEventMask;
import util.graph.Graph;

/**
 * Base thread for one agent: run() initializes the protocol, then handles incoming messages until
 * stopRunning() sets terminate.
 */
public abstract class AbstractAgent extends Thread {
    // Events configuration for each variable event mask
    protected HashMap<VarEventMask, IntArray> eventsConfig = null;
    /**
     * The variables of the agent, by identifier
     */
    protected Map<VarIdentifier, Variable> variables;
    public Map<String, Metric> auxiliaryStatistics = null;

    /**
     * The id of the agent
     */
    public int agentId;
    /**
     * The name of the agent.
     */
    public String name;
    public String description;
    public Communicator communicator;
    /**
     * The handler of constraints.
     */
    public ConstraintsHandler constraintHandler;
    public AgentOrdering agentOrder;
    /**
     * The list of local agents
     */
    public IntArray localAgents = null;
    /**
     * The Agent View
     */
    public AgentView agentView;
    /**
     * The termination message handler
     */
    public TerminateMsgHandler terminateMsgHandler;
    /**
     * Denotes if distributed search has begun.
     */
    protected boolean disSearchStarted = false;
    /**
     * Denotes if the agent has terminated.
     */
    protected volatile boolean terminate = false;
    /**
     * List of  AgentObserver
     */
    protected HashSet<AgentObserver> observers = null;
    /**
     * List of AgentEventListener
     */
    protected HashSet<AgentEventListener> listeners = null;
    /**
     * The end state of the agent
     */
    public String endState;
    /**
     * logger of the agent
     */
    public Logger logger = null;
    /**
     * Kept apart from Thread's own interrupt status, because interrupt() and isInterrupted() are
     * overridden to use this flag.
     */
    private boolean interrupted;
    /**
     * Cpu time of this agent
     */
    protected double cpuTime;

    public AbstractAgent(int agId, String name, String description) {
        super();
        this.agentId = agId;
        this.name = name;
        this.description = description;
        agentOrder = new AgentOrdering(this);
        agentView = new AgentView(this);
        localAgents = new IntArray();
        observers = new HashSet<>();
        listeners = new HashSet<>();
        // The statistics listener is registered for every agent, before any listener added later.
        listeners.add(new StatisticsAgentManager(this));
        communicator = new Communicator(this);
        constraintHandler = new ConstraintsHandler(this);
        eventsConfig = new HashMap<>();
        variables = new HashMap<>();
        auxiliaryStatistics = new HashMap<>();

        // Every event mask starts with an empty list, so a lookup in eventsConfig by mask never
        // returns null.
        for (VarEventMask vt : VarEventMask.values()) {
            eventsConfig.put(vt, new IntArray());
        }
    }

    public void addAgentEventListener(AgentEventListener listener) {
        listeners.add(listener);
    }

    /**
     * Add a constraint
     *
     * @param exC
     */
    public void addConstraint(Constraint exC) {
        constraintHandler.add(exC);
        // The agent owning each external variable of the constraint becomes a neighbor of this
        // agent.
        for (int i = 0; i < exC.getNbExternalVars(); i++) {
            int agId = exC.getExternalVar(i).getAgentId();
            communicator.addNeighbor(agId);
        }
    }

    public void addLocalAgent(int agId) {
        if (localAgents == null)
            localAgents = new IntArray();
        localAgents.add(agId);
    }

    /**
     * Add Msg Handlers
     */
    protected abstract void addMsgHandlers();

    /**
     * Add an agent observer
     * @param observer
     */
    public void addObserver(AgentObserver observer) {
        observers.add(observer);
        observer.setAgent(this);
    }

    protected void addVariable(VarIdentifier varId, Variable var) {
        variables.put(varId, var);
    }

    /**
     * Receive message with timeout.
     *
     * @param msgType   the type of message to receive
     * @param msTimeout maximum number of ms to get the messages
     * @return true if you received an message of this type, without time out
     * @throws InterruptedException
     * @throws StopException
     */
    public boolean blockingReceiveMessage(String msgType, long msTimeout)
            throws InterruptedException, StopException {
        return communicator.blockingReceiveMessage(msgType, msTimeout);
    }

    public void broadcastMessageToNeighbors(Message msg) {
        // Each neighbor gets its own clone carrying its receiver id; with no neighbors nothing is
        // sent.
        for (int neighborId : communicator.getNeighbors()) {
            Message message = msg.clone();
            message.setReceiverId(neighborId);
            sendMessage(message);
        }
    }

    /**
     * Config the propagation engine
     */
    public abstract void configurePropagationEngine();

    /**
     * @param varId the var identifier of the dvar
     * @return true if the variable exists
     */
    protected boolean containsVariable(VarIdentifier varId) {
        return variables.containsKey(varId);
    }

    public void fireAgentEvent(AgentEvent agentEvent) {
        // Listeners are held in a HashSet, so the order in which they see an event is not defined.
        for (AgentEventListener listener : listeners) {
            listener.handleAgentEvent(agentEvent);
        }
    }

    /**
     * @return the agent's ID
     */
    public int getAgentId() {
        return agentId;
    }

    /**
     * @return the agent's name
     */
    public String getAgentName() {
        return name;
    }

    public Graph<Integer> getAgentsGraph() {
        return agentOrder.getAgentsGraph();
    }

    public abstract Collection<Metric> getAuxiliaryStatistics();

    protected CommunicationInterface getCommunicationInterface() {
        return communicator.getCommunicationInterface();
    }

    /**
     * @return the description of the agent
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return the number of constraint checks; 0 by default.
     */
    public long getNbConstraintChecks() {
        return 0;
    }

    public BooleanLock getMailBoxLock() {
        return communicator.mailBoxLock;
    }

    /**
     * @return the maximum domain size of the all variables of the agent
     */
    public abstract int getMaxDomainSize();

    /**
     * @return the number of variables of each agent
     */
    public abstract int getNbVars();

    public Iterable<Integer> getNeighborsOf(int agId) {
        return agentOrder.getNeighborsOf(agId);
    }

    public IntArray getOrder() {
        return agentOrder.getOrder();
    }

    public PropagationEngine getPropagationEngine() {
        return constraintHandler.getPropagationEngine();
    }

    protected Variable getVariable(VarIdentifier varId) {
        return variables.get(varId);
    }

    protected void incrementNumConstraintChecks(int n) {
        // Only observers that are MetricListener receive the count; the others are skipped.
        for (AgentObserver observer : observers)
            if (observer instanceof MetricListener)
                ((MetricListener) observer).handleIncrementNbConstraintChecks(n);
    }

    /**
     * Initializes agent view for a specific Algorithm
     */
    public abstract void initAgentView();

    /**
     * The initialization of the algorithm
     *
     * @throws StopException
     */
    protected void initAlgorithm() throws StopException {
        // The termination and ordering handlers are registered before the protocol's own handlers
        // from addMsgHandlers().
        communicator.addMsgHandler(terminateMsgHandler);
        addAgentEventListener(terminateMsgHandler);
        communicator.addMsgHandler(agentOrder);
        addMsgHandlers();
        // Ordering is started and initialized before the communicator and agent view are
        // initialized; the propagation engine is configured last.
        agentOrder.startDisAO();
        agentOrder.initialize();
        communicator.initialize();
        agentView.initialize();
        initAgentView();
        configurePropagationEngine();
    }

    /**
     * Initialize the agent observers
     */
    private void initObservers() {
        for (AgentObserver observer : observers)
            observer.initialize();
    }

    @Override
    public synchronized void interrupt() {
        // Setting the mailbox lock wakes a thread blocked waiting for messages;
        // waitForArrivalMessages() then sees the flag and throws StopException.
        interrupted = true;
        getMailBoxLock().setValue(true);
    }

    /**
     * @return return if the search is already started
     */
    public boolean isDisSearchStarted() {
        return disSearchStarted;
    }

    /**
     * @return true if the agent's thread was finished
     */
    public boolean isFinished() {
        return terminate;
    }

    /**
     * @return true if the thread of the agent is interrupted
     */
    @Override
    public synchronized boolean isInterrupted() {
        return interrupted;
    }

    public boolean isWaitingForMessage() {
        return communicator.isWaitingForMessage();
    }

    public void log(String s, int level) {
        if (logger != null)
            logger.printToLogln(s, level);
    }

    /**
     * Log the state of the domain of the agent.
     */
    public void logDomains() {
        if (Logger.LOG_DEBUG)
            logMyDomain();
    }

    /**
     * Log the state of the domain of the agent.
     */
    public abstract void logMyDomain();

    /**
     * Make external var
     * @param var the local int var
     */
    public abstract IntExternalVar makeExternalVar(IntVar var);

    /**
     * Make external var
     * @param varAssign
     */
    public abstract IntExternalVar makeExternalVar(VarAssignment varAssign);

    /**
     * Make external var
     * @param varId
     */
    public abstract IntExternalVar makeExternalVar(VarIdentifier varId);

    /**
     *  Make external var
     * @param varId the identifier of the iVar
     * @param min the lower bound of the initial domain
     * @param max the upper bound of the initial domain
     */
    public abstract IntExternalVar makeExternalVar(VarIdentifier varId, int min, int max);

    /**
     * Make external var
     * @param varId
     * @param vals values of domain of the var
     */
    public abstract IntExternalVar makeExternalVar(VarIdentifier varId, int[] vals);

    public synchronized void notifyReception(Message msg) {
        communicator.notifyReception(msg);
    }

    /**
     * Process the messages
     * @throws StopException
     */
    public void processSomeMessages() throws StopException {
        communicator.processMessages();
    }

    public void removeAgentEventListener(AgentEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Remove an agent observer
     * @param observer
     */
    public void removeObserver(AgentObserver observer) {
        if (observers.contains(observer))
            observers.remove(observer);
    }

    /**
     * @return the Cpu time of this agent
     */
    public double getCPUTime() {
        // Recorded by stopRunning() on the agent's own thread.
        return cpuTime;
    }

    @Override
    public void run() {
        // Start reading for getCPUTime().
        cpuTime = ManagementFactory.getThreadMXBean().getCurrentThreadCpuTime();
        // The global debug flag is saved here and restored at the end of run(), because the error
        // handlers below switch it on.
        boolean old = Logger.LOG_DEBUG;
        if (Logger.LOG_DEBUG) {
            logger = new Logger("Agent" + agentId + "-" + name + ".txt");
            logger.printToLogln("Agent" + agentId + "\t" + name,
                    Logger.LEVEL_TRACE_MESSAGE);
            logger.printToLogln("class: " + getClass() + " and protocol: "
                    + toString(), Logger.LEVEL_TRACE_MESSAGE);
        }
        try {
            initAlgorithm();
            initObservers();
            // The search counts as started once initialization and observers are ready, and before
            // the protocol's first step.
            disSearchStarted = true;
            fireAgentEvent(new AgentChangeStateEvent(this, (byte) 1));
            startDistributedSearch();
            // Loops until stopRunning() sets terminate, whether a message handler or another
            // thread calls it.
            while (!isFinished()) {
                try {
                    if (waitForArrivalMessages(0)) // Wait for message
                        processSomeMessages();
                    log("agent ID     : " + agentId + "  --> neighbours:" + communicator.getNeighbors(), Logger.FINE_LEVEL);
                    log("number of constraints      : " + constraintHandler.getNumConstraints(), Logger.FINE_LEVEL);
                    log("number of message in queue : " + communicator.mailBox.size(), Logger.FINE_LEVEL);
                } catch (OutOfMemoryError er) {
                    System.err.println("agent ID     : " + agentId + "  --> neighbours:" + communicator.getNeighbors());
                    System.err.println("number of constraints      : " + constraintHandler.getNumConstraints());
                    System.err.println("number of message in queue : " + communicator.mailBox.size());
                    Runtime rt = Runtime.getRuntime();
                    DecimalFormat df = new DecimalFormat("###,###,###,###");
                    System.err.println("used = " + df.format(rt.totalMemory() - rt.freeMemory()) + " free = " + rt.freeMemory()
                            + " total = " + rt.totalMemory() + " max = " + rt.maxMemory());
                    er.printStackTrace();
                }
            }
        } catch (StopException e) {
            stopRunning(e.getMessage());
        } catch (Error e) {
            // Switched on so the error Logger writes its file; the saved value is restored after
            // the catch blocks.
            Logger.LOG_DEBUG = true;
            Logger log = new Logger("err_" + agentId);
            e.printStackTrace(log.getPrintWriter());
            e.printStackTrace();
            log.printToLogln(e.getMessage(), Logger.INFO_LEVEL);
            log.close();

            stopRunning("Error: " + e.getMessage());
        } catch (Exception e) {
            Logger.LOG_DEBUG = true;
            Logger log = new Logger("exept_" + agentId);
            e.printStackTrace(log.getPrintWriter());
            e.printStackTrace();
            log.printToLogln(e.getMessage(), Logger.INFO_LEVEL);
            log.close();

            stopRunning("Error: " + e.getMessage());
        }
        if (logger != null)
            logger.close();
        Logger.LOG_DEBUG = old;
    }

    public void sendMessage(Message msg) {
        communicator.sendMessage(msg);
    }

    public void setAgentsName(String agName) {
        this.name = agName;
    }

    public void setCommunicationInterface(CommunicationInterface com) {
        communicator.com = com;
    }

    public void setEndState(String state) {
        this.endState = state;
    }

    /**
     * Solution of the agent represented with a string
     *
     * @return the string of the solution
     */
    public abstract String solutionToString();

    protected abstract void startDistributedSearch() throws StopException;

    /**
     * Stop the agent's thread.
     *
     * @param endState
     */
    public void stopRunning(String endState) {
        setEndState(endState);
        // Marked as waiting so anyone checking isWaitingForMessage() sees this agent as idle once
        // it stops.
        communicator.waitingForMessage = true;
        fireAgentEvent(new AgentFinishedEvent(this, endState));
        Thread.yield();
        // getCurrentThreadCpuTime() measures the calling thread: here, the agent's own thread.
        cpuTime = ManagementFactory.getThreadMXBean().getCurrentThreadCpuTime() - cpuTime;
        // terminate is set last, so the run loop leaves only after the finished event has been
        // fired.
        terminate = true;
    }

    /**
     * Wait for message only until a precise time.
     *
     * @param msTimeout Max time to wait.
     * @return true if a message arrived before the time out.
     * @throws StopException
     */
    public boolean waitForArrivalMessages(long msTimeout) throws StopException {
        boolean res;
        try {
            res = communicator.waitForArrivalMessages(msTimeout);
        } catch (InterruptedException e) {
            throw new StopException("Error " + e.getMessage());
        }
        // Checked after the wait returns, because interrupt() ends the wait by setting the mailbox
        // lock.
        if (interrupted)
            throw new StopException("Error Interrupted");

        return res;
    }

    public HashSet<AgentObserver> getAgentObservers() {
        return observers;
    }
}
