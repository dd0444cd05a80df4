package kernel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import kernel.com.CommunicationInterface;
import kernel.com.Message;
import kernel.com.MessageHandler;
import kernel.order.CentralizedAO;
import kernel.order.ChainOrder;
import kernel.order.TreeOrder;

import simulation.metric.MetricListener;
import simulation.metric.StatisticsMasterObserver;

import util.BooleanLock;
import util.IntArray;
import util.Logger;
import util.parser.InstanceParser;
import util.parser.PAgent;

/**
 * Coordinator with id 0: it collects agent messages, runs the centralized ordering and ends the
 * run once the statistics are in.
 */
public abstract class AbstractMaster extends MessageHandler implements Runnable {
    /** The id of the master */
    public static final int MasterId = 0;
    protected CommunicationInterface com;
    protected BooleanLock mailBoxLock;
    protected IntArray agentIds;
    /**
     * Denotes if distributed search has begun.
     */
    protected boolean disSearchStarted = false;
    /**
     * Denotes if the master has terminated.
     */
    private boolean terminate = false;
    /** The list of received messages */
    protected LinkedList<Message> mailBox;
    /** Contains the list master's observers */
    protected HashSet<MasterObserver> observers;
    /** The centralized order object */
    protected CentralizedAO centralizedAO = null;
    /** the number of sent messages */
    private int msgSentCounter = 0;
    /** The end state of the master */
    protected String endState = "?";
    /** logger of the master */
    protected Logger logger;
    /** The statistic observer */
    protected StatisticsMasterObserver statisticObserver = null;

    private boolean waitingForMessage;
    /**
     * Modèle de la méthode de résolution.
     */
    protected String model = "Simple";
    /** Denotes if the master was interrupted */
    protected boolean interrupted = false;
    /**The number of messages containing statistics Collected so far */
    protected int nbRcvdStatistics = 0;
    /**This master has already broadcast a System Message */
    private boolean IhaveBroadcastEnd = false;
    /**The number of metrics listened by the master*/
    protected int nbMetric = 0;
    /**The start time of the master, in nanoseconds*/
    protected long timeStart;
    /**The total elapsed time, in nanoseconds */
    protected double totalCPUTime;
    /**
     * Column names for the statistics, built once by makeAgents().
     */
    private ArrayList<String> statisticskeys;

    /**
     * Make all agents
     * @param parser The parser of the instance
     * @return the created agents
     */
    public List<AbstractAgent> makeAgents(InstanceParser parser) {
        ArrayList<AbstractAgent> list = new ArrayList<>();
        Map<String, PAgent> mapOfAgents = parser.getMapOfAgents();
        Iterator<String> it = mapOfAgents.keySet().iterator();
        while(it.hasNext()) {
            String key = it.next();
            int agentId = mapOfAgents.get(key).getId();
            String agentName = mapOfAgents.get(key).getName();
            String description = mapOfAgents.get(key).getDescription();
            AbstractAgent agent = makeAgent(agentId, agentName, description);
            mapOfAgents.get(key).setDisChocoAgent(agent);
            list.add(agent);
            // The keys are taken from the first agent created only, so all agents are expected to
            // expose the same auxiliary statistics and observers.
            if(statisticskeys == null) {
                statisticskeys = new ArrayList<>();
                statisticskeys.add("msg");
                statisticskeys.add("ncccs");
                statisticskeys.add("gncccs");
                statisticskeys.add("CCs");
                statisticskeys.add("solvability");
                statisticskeys.add("time(s)");
                statisticskeys.add("CPU(s)");
                statisticskeys.add("comulatedCpuTime");
                statisticskeys.add("AgentOrdering");
                statisticskeys.addAll(getTypesOfMessages());
                for(String k : agent.auxiliaryStatistics.keySet()) {
                    statisticskeys.add(k);
                }
                for(AgentObserver observer : agent.observers){
                    statisticskeys.add(observer.name);
                }
            }
        }
        return list;
    }
    /**
     *
     * @return the Messages type of the protocol
     */
    public abstract Collection<String> getTypesOfMessages();
    /**
     * Creates Agent
     * @param agId the agent id
     * @param name the agent name
     * @param description the agent description
     * @return the created agent
     */
    public abstract AbstractAgent makeAgent(int agId, String name, String description);

    /**
     * Construct the abstract master
     */
    public AbstractMaster() {
        super(null, "Master");
        observers = new HashSet<MasterObserver>();
        mailBox = new LinkedList<Message>();
        mailBoxLock = new BooleanLock(false);
        // Reference point for totalCPUTime, set in terminate().
        timeStart = System.nanoTime();
    }

    public AbstractAgent getMyAgent() {
        return null;
    }

    @Override
    public void run() {
        if(Logger.LOG_DEBUG) {
            logger = new Logger("Master.txt");
            logger.printToLog(this.getClass() + " :: " + this.toString());
        }
        // agentIds is filled here, not in the constructor, so getNumAgents() and broadcast() rely
        // on run() having started.
        agentIds = com.getRegisteredAgentIds().clone();
        agentIds.remove(MasterId);
        // yield() between rounds lets agent threads run while the master loops.
        while (!terminate) {
            treatReceivedMsgs();
            Thread.yield();
        }
    }
    public void treatReceivedMsgs() {
        Message msg = null;
        try {
            waitForMessage();
            msg = getNextPendingMessage();
            if(msg != null){
                // Messages that arrive after termination are taken from the mailbox but not
                // processed.
                if(!terminate){
                    processMessage(msg);
                }
            }
            if(isFinished())
                return;
        } catch (Exception e) {
            endState = "Error";
            broadcastSystemMessage(MasterId);
            terminate();
            log(e.getMessage(), Logger.ERROR_LEVEL);
            e.printStackTrace();
        }
    }
    /**
     * @return the next pending message in the queue, or null when there is no message.
     */
    protected Message getNextPendingMessage() {
        Message msg = null;
        synchronized (mailBox) {
            if(!mailBox.isEmpty()){
                msg = mailBox.removeFirst();
            }
            // The lock is cleared only when the mailbox is empty, under the same monitor as
            // notifyReception(), so a message added in between always leaves it set.
            if (mailBox.isEmpty()) {
                mailBoxLock.setValue(false);
            }
        }
        return msg;
    }

    /**
     * Blocks until a message is available or the master is stopped.
     */
    private void waitForMessage() {
        synchronized (mailBox) {
            waitingForMessage = true;
        }
        try {
            // The InterruptedException is ignored; interrupt() and terminate() end the wait by
            // setting the lock instead.
            mailBoxLock.waitUntilTrue(0);
        } catch (InterruptedException e) {
        }
        synchronized (mailBox) {
            waitingForMessage = false;
        }
    }

    /**
     * The method allow to the sender to notify me that it sent me a message.
     *
     * @param msg The received msg.
     */
    public synchronized void notifyReception(Message msg) {
        synchronized (mailBox) {
            mailBox.addLast(msg);
            mailBoxLock.setValue(true);
        }
    }

    /**
     * Sets the reference to the communication layer.
     */
    public void setCommunicationInterface(CommunicationInterface com) {
        this.com = com;
    }

    /**
     * Return true if the search is already started
     *
     * @return
     */
    public boolean isDisSearchStarted() {
        return disSearchStarted;
    }

    /**
     * @return The end state of master.
     */
    public String getEndState() {
        return endState;
    }

    /**
     * @return true if the master's thread was finished.
     */
    public boolean isFinished() {
        return terminate;
    }

    /**
     * The totale number of agents in this solver
     * @return the total Number Of Agents
     */
    public int getNumAgents(){
        return agentIds.size();
    }

    /**
     * Defines the centralized order phase.
     *
     * @param centralizedAO
     */
    public void setCentralizedAO(CentralizedAO centralizedAO) {
        // A tree order is never replaced by a chain order; any other replacement is accepted.
        if (this.centralizedAO == null) {
            this.centralizedAO = centralizedAO;
            this.centralizedAO.setMaster(this);
        } else if (this.centralizedAO instanceof TreeOrder
                && centralizedAO instanceof ChainOrder) {
            System.err
                    .println("Warnning : cannot convert tree order to chain order");
        } else {
            this.centralizedAO = centralizedAO;
            this.centralizedAO.setMaster(this);
        }
    }

    /**
     * Add an observer
     * @param observer the observer
     */
    public void addObserver(MasterObserver observer) {
        if (observer != null) {
            observer.master = this;
            observers.add(observer);
        }
    }

    /**
     * Remove an observer
     * @param observer the observer
     */
    public void removeObserver(MasterObserver observer) {
        observers.remove(observer);
        observer.master = null;
    }

    public BooleanLock getMailBoxLock() {
        return mailBoxLock;
    }

    /**
     * Send a message
     * @param msg
     */
    public void sendMessage(Message msg) {
        msg.setSenderId(MasterId);
        // Message ids count up from 0 over all messages this master sends, broadcast copies
        // included.
        msg.setMsgId(msgSentCounter++);
        for (MasterObserver observer : observers)
            observer.handleSendMessage(msg);
        log("Master send :" + msg.toString(), Logger.LEVEL_TRACE_MESSAGE);
        com.sendMessage(msg);
    }
    /**
     * Broadcast a message to all Agents
     * @param msg
     * @param agentId
     */
    public void broadcast(Message msg, int agentId) {
        msg.setSenderId(MasterId);
        // The agent with id agentId is skipped, so the agent that asked for a broadcast does not
        // get its own message back.
        for (int agId : agentIds) {
            if (agentId != agId) {
                Message message = msg.clone();
                message.setReceiverId(agId);
                sendMessage(message);
            }
        }
    }

    /**
     * Process the messages
     * @throws StopException
     */
    @Override
    public void processMessage(Message msg) throws StopException {
        log(msg.toString(), Logger.LEVEL_TRACE_MESSAGE);
        boolean consumed = false;
        // Every observer sees the message, even after one has consumed it.
        for (MasterObserver observer : observers)
            if (observer.handleReceivedMessage(msg))
                consumed = true;

        if (centralizedAO != null && msg.getType().equals("AgentOrdering")) {
            centralizedAO.processMessage(msg);
            consumed = true;
        }

        // A message carrying END_STATE is always accepted, even if nothing else consumed it.
        String endStat = (String) msg.get("END_STATE");
        if (endStat != null) {
            endState = endStat;

            Boolean broadcast = (Boolean) msg.get("BROADCAST_SYSTEM_MSG");
            if (broadcast != null && broadcast)
                broadcastSystemMessage(msg.getSenderId());
        } else if (!consumed) {
            throw new Error("Unknown message type : " + msg.getType()
                    + " \n\t msg : " + msg.toString());
        }

        // Checked after every processed message.
        if(checkEnd())
            terminate();
    }

    public boolean checkEnd() {
        // With no metric the master stops once the end has been broadcast; otherwise it waits
        // until every agent has sent its statistics.
        if(nbMetric == 0)
            return IhaveBroadcastEnd;
        if(nbRcvdStatistics == this.getNumAgents())
            return true;
        return false;
    }

    public void log(String s, int level) {
        if (logger != null)
            logger.printToLogln(s, level);
    }
    /**
     * Broadcast a system message of end protocol to all agents.
     * @param agentId
     */
    public void broadcastSystemMessage(int agentId) {
        // Sends the termination message at most once, whatever the number of callers.
        if (!IhaveBroadcastEnd) {
            Message msg = createMessage("termination");
            msg.addContents("Terminate", endState);
            broadcast(msg, agentId);
            // When statistics are collected the master keeps running to receive them, and
            // checkEnd() ends it later.
            if(statisticObserver == null)
                terminate();
            IhaveBroadcastEnd = true;
        }
    }

    /**
     * Denotes when the master is blocked by waitForMessage() method.
     * @return return if the master is waiting for a message
     */
    public boolean isWaitingForMessage() {
        if(terminate)
            return true;
        return waitingForMessage;
    }

    /**
     * Stop the master's thread.
     *
     */
    public void terminate(){
        waitingForMessage = false;
        terminate = true;
        // Setting the lock wakes waitForMessage(), so run() sees terminate and leaves.
        mailBoxLock.setValue(true);
        // nanoTime() gives elapsed wall-clock time since construction, in nanoseconds, not CPU
        // time.
        totalCPUTime = System.nanoTime();
        totalCPUTime -= (double) timeStart;
    }

    /**
     * Interrupt the master
     */
    public synchronized void interrupt() {
        interrupted = true;
        getMailBoxLock().setValue(true);
    }

    /**
     * Add a metric to the master
     * @param metric
     */
    public void addMetric(MetricListener metric) {
        if(statisticObserver == null) {
            statisticObserver = new StatisticsMasterObserver();
            this.addObserver(statisticObserver);
        }
        // Each metric raises the number of statistics awaited by checkEnd().
        nbMetric ++;
        statisticObserver.addMetric(metric);
    }

    public HashMap<String, Double> getStatistics() {
        if(statisticObserver!= null){
           HashMap<String, Double> statistics = statisticObserver.getStatistics();
            // The number of agents is added to any collected "termination" value; with 4 agents
            // and a collected 3 it becomes 7.
            double value = getNumAgents();
            if(statistics.containsKey("termination"))
                value += statistics.get("termination");
            statistics.put("termination", value);
            // "Success" gives 100, "Failure" gives 0, and any other end state gives -100.
            double solv = (endState.equals("Success")) ? 100 :
                            (endState.equals("Failure")) ? 0 : -100;
            statistics.put("solvability",solv);
            return statistics;
        }
        return new HashMap<String,Double>();
    }

    public ArrayList<String> getStatisticsKeys(){
        return statisticskeys;
    }

    public void setEndState(String state) {
        this.endState = state;
    }

    public String getModel() {
        return model;
    }

    public CentralizedAO getCentralizedAO() {
        return centralizedAO;
    }

    public IntArray getOrder() {
        return centralizedAO.getOrder();
    }

    public IntArray getNeighbors(int agId) {
        // Needs a centralized order whose complexity list has an entry at agId.
        return getCentralizedAO().getAgentsComplexity().get(agId).getNeighbors().clone();

    }

    public void incrNumRcvdStatistics(){
        nbRcvdStatistics++;

    }

    public double getTotalCPUTime (){
        return totalCPUTime;
    }
}
