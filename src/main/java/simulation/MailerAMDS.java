/*
 * Delivers messages between the master and the agents as their shared communication interface. In
 * fast mode a message goes straight to its receiver's reception method. In slow mode it receives a
 * deadline in simulated non-concurrent time (NCCT) and waits in a sorted queue until that time is
 * reached. Optional random loss can drop a message before either path. Subclasses supply
 * registration and load tracking. setMailerAsCommunicationInterface() must run before any message
 * is sent, because it allocates the per-link time matrix.
 */
package simulation;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.SortedSet;
import java.util.TreeSet;

import kernel.AbstractAgent;
import kernel.AbstractMaster;
import kernel.com.CommunicationInterface;
import kernel.com.Message;

public abstract class MailerAMDS implements DisCPSolver, CommunicationInterface {

	// Fields ------------------------------------------------------------------------------
	
	// Input 
	protected DisProblem problem;
	protected  int msgDelayCostCoefficient = 100;
	protected  int delayCost = 100;
	protected  AbstractMaster master;
	
	protected long NCCT = 0 ;
	 
	protected  int numLossMsgs = 0 ;
	protected  long numMsgs = 0 ;
	
	protected boolean evaluateMessageDelay = false;
	protected boolean evaluateMessageLoss = false;
	
	/**
	 * With the default 0.005, about one message in 200 is dropped when loss is enabled.
	 */
	protected double msgLossProbability = 0.005;
	protected boolean lossMsg = false;
	protected Random rand ;
	
	/**
	 * Held messages; a synchronized sorted set because senders add from their own threads while
	 * the poller delivers.
	 */
	protected SortedSet<Message> delayedMsgsQueue;

	/**
	 * Latest deadline given on each sender-to-receiver link, indexed directly by ids, so ids must
	 * lie in 0..getNumAgents().
	 */
	protected volatile long[][] LTM ;
	
	private int minDelayCost = 0;

	private int maxDelayCost = 0;

	protected HashMap<String, Long> CCs = null;

	// Constructors ---------------------------------------------------------------------------------	
	public MailerAMDS(DisProblem disProb) {
		problem = disProb;
		rand = new Random();
		delayedMsgsQueue = Collections.synchronizedSortedSet(new TreeSet<Message> (new Message.Comparator()));
	
		CCs = new HashMap<String,Long>();
	}
	
	
	protected void setMailerAsCommunicationInterface() {
		HashMap<Integer, AbstractAgent> agents = problem.getAgents();
		Iterator<Integer> it = agents.keySet().iterator();

		while (it.hasNext()) {
			AbstractAgent ag = agents.get(it.next());
			ag.setCommunicationInterface(this);
			register(ag.getAgentId());
		}
		// id 0 is the master
		register(AbstractMaster.MasterId);
		master.setCommunicationInterface(this);
		
		// One extra row and column so that the highest agent id still fits.
		LTM = new long[getNumAgents()+1][getNumAgents()+1] ;
	}
	
	public int getNumAgents() {
		return problem.getNumAgents();
	}

	public int getNetworkLatency() {
		return msgDelayCostCoefficient;
	}

	public void setNetworkLatency(int msgDelayCostCoefficient) {
		this.msgDelayCostCoefficient = msgDelayCostCoefficient;
	}
	
	public int getNbLossMsgs() {
		return numLossMsgs;
	}

	public void setFastCommunication(){
		evaluateMessageDelay = false;
	}

	public void setSlowCommunication(){
		evaluateMessageDelay = true;
	}

		
	/**
	 * Each receiver gets its own clone with its own receiver id; the sender and the master are
	 * skipped.
	 */
	public synchronized void broadcast(Message msg) {		
		for (int rcv : getRegisteredAgentIds()) {
			if(rcv == msg.getSenderId() || rcv == AbstractMaster.MasterId) continue ;
			
			Message m = msg.clone() ;
			m.setReceiverId(rcv) ;
			sendMessage(m);
		}		
	}
	
	public synchronized void sendMessage(Message msg) {

		// Each message is dropped independently with probability msgLossProbability.
		if(evaluateMessageLoss){
			if (rand.nextFloat() < msgLossProbability) {
				lossMsg = true;
				numLossMsgs ++;
			}
		}
		
		if (!lossMsg) {
			if (evaluateMessageDelay)
				uponReceiveMessage(msg) ;
			else
				directSend(msg);
			
		}
		// Resetting the shared flag here keeps one dropped message from dropping the next;
		// synchronization keeps concurrent senders from mixing it up.
		lossMsg = false;
	}

	private synchronized void uponReceiveMessage(Message msg) {			
		synchronized(delayedMsgsQueue){		
			chooseDelay(msg);
			// A message that the comparator counts as equal to one already queued is not added,
			// and this becomes an Error.
			boolean added = delayedMsgsQueue.add(msg) ;
			if(!added) throw new Error("can't add a message to delayed queue \n" +
					"message : "+msg.toString()+"\nQueue : "+delayedMsgsQueue.toString()) ;
			deliverMessages();
		}
		
	}

	/**
	 * to directly deliver a message without the simulation of a delay in network.
	 * @param msg
	 */
	private synchronized void directSend(Message msg) {						
		numMsgs ++ ;
		msg.setTotalNumMessage(numMsgs) ;
	
		updateAgentsLoad(msg) ;
		
		int agentId = msg.getReceiverId();
		if(!isRegistered(agentId)) {
			throw new Error("send message to an unknown agent: agentId=" + agentId+")");
		}
		notifyReception(agentId, msg);
		
	}
	
	public abstract void updateAgentsLoad(Message msg) ;
	

	
	/**
	 * The early break relies on the queue being ordered by ascending deadline, so the first
	 * message not yet due ends the scan.
	 */
	private synchronized int deliverMessages() {
		int delivered = 0 ;
		// send messages in queue which have NCCT deadline inf or equal to NCCT 
		
		Iterator<Message> it = delayedMsgsQueue.iterator() ;
		while(it.hasNext()){
			Message msg = it.next() ;
			if(msg.getNCCT() <= NCCT){ // msg is hot !
				// A delivered message is stamped with the current time instead of its own
				// deadline.
				msg.setNCCT(NCCT) ;
				it.remove() ;
				directSend(msg) ;
				delivered ++ ;
			}
			else break ;
		}
		return delivered ;
	}
	
	
	private synchronized void notifyReception(int agentId, Message msg) {				
		if(agentId != AbstractMaster.MasterId)
			problem.getAgent(agentId).notifyReception(msg);
		else
			master.notifyReception(msg);
	}

	

	/**
	 * True only when the master and every registered agent are waiting and delayed messages are
	 * still queued, meaning only advancing time can make progress.
	 */
	protected boolean checkStillness() {
		for(int agentId : getRegisteredAgentIds()){
			if(agentId == AbstractMaster.MasterId){
				if(!master.isWaitingForMessage()) return false ;
			}
			else if(!problem.getAgent(agentId).isWaitingForMessage()) return false ;
		}
		return !delayedMsgsQueue.isEmpty() ;
	}
	
	protected int whenStillness() {
		if(delayedMsgsQueue.isEmpty()) return 0 ;
		// Jumps simulated time to the earliest deadline so that at least that message becomes due.
		NCCT = delayedMsgsQueue.first().getNCCT() ;
		return deliverMessages() ;
	}
	
	public void setMessageDelay(int minCCs, int maxCCs) {
		minDelayCost = minCCs;
		maxDelayCost = maxCCs;
	}


	public synchronized void chooseDelay(Message msg){
		updateAgentsLoad(msg) ;
		NCCT  = Math.max(NCCT, msg.getNCCT()) ;
		
		int from = msg.getSenderId() ;
		int to = msg.getReceiverId() ;
		int delay;
		
		// nextInt needs a positive bound, so the maximum must exceed the minimum. For example,
		// setMessageDelay(10, 50) gives delays from 10 to 49, while equal bounds throw an
		// IllegalArgumentException.
		delay = minDelayCost + rand.nextInt(maxDelayCost-minDelayCost);
		// Deadlines on a link never decrease, so messages keep their sending order. For example,
		// with NCCT 120, a delay of 30 and a previous link value of 160, the message gets 160, not
		// 150.
		LTM[from][to] = Math.max(NCCT + delay, LTM[from][to]) ;
		msg.setNCCT(LTM[from][to]) ;
	}

	public DisProblem getDisProblem() {
		return problem;
	}

}
