/*
 * Runs one simulated solving of a distributed constraint problem on top of the message mailer.
 * solve() first wires every agent and the master to the mailer, then run() starts their threads
 * and polls every few milliseconds until the master and all agents report finished, or until 20
 * idle checks in a row force an interrupt. The volatile keepRunning flag is the only stop signal
 * the loop reads, and stoptRunning() or Interrupt() clear it. After the run, getStatistics()
 * reports CPU times, and it can check the returned assignment against the parsed binary
 * constraints first.
 */
package simulation;

import java.sql.Date;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kernel.AbstractAgent;
import kernel.VarIdentifier;
import kernel.com.Message;
import kernel.order.CentralizedAO;

import org.jfree.data.category.DefaultCategoryDataset;

import simple.SimpleAgent;

import simulation.metric.CommunicationObserver;
import simulation.metric.MetricListener;
import simulation.metric.NCCCObserver;
import simulation.model.expressions.ExpressionFactory;
import simulation.model.expressions.IntegerExpression;

import util.Instantiation;
import util.IntArray;
import util.Logger;
import util.VarAssignment;
import util.parser.PConstraint;
import util.parser.PExtensionConstraint;
import util.parser.PIntensionConstraint;
import util.parser.PVariable;

public class DisSolverSimulator extends MailerAMDS {

	/**
	 * Read by the polling loop in run() and cleared from other threads through stoptRunning() or
	 * Interrupt(), hence volatile.
	 */
	private volatile boolean keepRunning = true;
	
	/**
	 * Milliseconds the polling loop sleeps between two checks.
	 */
	protected long checkingtime = 10;
	
	/**
	 * Number of polls between two full idle checks: with 10 ms sleeps, 1001 polls come to at least
	 * about 10 seconds.
	 */
	protected long maxLoopPrint = 1000;
	
	/**
	 * Counts idle checks in a row; a check that finds progress resets it, and reaching 20
	 * interrupts every thread.
	 */
	int numLoopRun = 0;
	
	private IntArray registredAgentIds; 
	
	/**
	 * When true, a successful run has its solution verified before statistics are returned.
	 */
	private boolean checkTheReturnedSolution;	
	
	private DefaultCategoryDataset dataSetCCs;

	/**
	 * Largest CPU time of a single agent; it starts far below zero so that the first Math.max in
	 * checkEnd() takes the agent's value.
	 */
	private double cpuTime = -Long.MAX_VALUE;

	/**
	 * Sum of all agents' CPU times, filled in once the run has ended.
	 */
	private double comulatedCpuTime = 0;

	private Thread masterThread;

	// constructors
	public DisSolverSimulator(DisProblem disProb) {
		// The master must be taken from the problem before logging, because the log call goes
		// through it.
		super(disProb);
		master = disProb.master;
		master.log("solving problem: " + disProb.getProblemName() + " by :" + master.getClass(), Logger.INFO_LEVEL);
		registredAgentIds = new IntArray();
		dataSetCCs = new DefaultCategoryDataset();
	}

	public void stoptRunning() {
		keepRunning = false ;
	}
	
	// abstract method implementation
	public void solve() {
		// Registration must come first: it gives the agents their communication interface and
		// allocates the link-time matrix that slow communication uses.
		setMailerAsCommunicationInterface();
		
		run();
	}

	// CommunicationInterface implementation
	public void register(int agentId) {
		registredAgentIds.add(agentId);
	}

	public boolean isRegistered(int agentId) {
		return registredAgentIds.contains(agentId);
	}
	
	public IntArray getRegisteredAgentIds() {
		return registredAgentIds;
	}

	/**
	 * Blocks the calling thread until the run ends, so statistics can be read right after solve()
	 * returns.
	 */
	public void run() {
		
		startThreads() ;
		
		Thread.yield();
		
		int loop = 0;
		while (keepRunning) {
			try {
				Thread.sleep(checkingtime);
			} catch (InterruptedException e) {
				if (Logger.LOG_DEBUG) {
					master.log(e.toString(), Logger.ERROR_LEVEL);
				}
				e.printStackTrace();
				System.exit(-1);
			}
			
			// test stillness
			if (evaluateMessageDelay && checkStillness()) {
				// With slow communication, when every party waits while delayed messages are still
				// queued, simulated time jumps to the earliest deadline and those messages are
				// delivered.
				int msgsDelivered = whenStillness();
				if (msgsDelivered == 0) {
					System.err.println("Warnings : All agents are in waiting state! (" + numLoopRun + ") "
									+ "\n I will terminate this instance at (20) NCCT: " + NCCT);
					numLoopRun ++;
				} else {
					numLoopRun = 0;
				}
			} 
			// Once this returns true, the loop exits after finishing the current pass.
			if (checkEnd()) keepRunning = false ;
						
			// The full wait check runs only once every maxLoopPrint + 1 polls, followed by a
			// garbage collection.
			if (++loop > maxLoopPrint) {
				// test stillness
				if (!evaluateMessageDelay && checkWait()) {
					System.err.println("Warnings : All agents are in waiting state! (" + numLoopRun + ") \n"
							+ "I will terminate this instance at (20) NCCT: " + NCCT);
					numLoopRun ++;
				} else {
					// With slow communication the condition above is false, so this branch runs
					// and clears the idle counter.
					numLoopRun = 0;
				}
				loop = 0;
				System.gc();
			}
			
			// Counts from the two branches above add up, so 20 idle checks in a row end the run
			// through interrupts instead of normal completion.
			if(numLoopRun == 20)
				Interrupt() ;
				
		}
	}

	/**
	 * Interrupts every agent and the master, gives them time to react, then ends the polling loop.
	 */
	private void Interrupt() {
		HashMap<Integer, AbstractAgent> agents = problem.getAgents();
		Iterator<Integer> it = agents.keySet().iterator();
		while (it.hasNext()) {
			AbstractAgent ag = agents.get(it.next());
			ag.interrupt() ;;
		}
		master.interrupt() ;
		
		try {
			// Waits 20 ms per agent; for example, 5 agents give a 100 ms pause.
			Thread.sleep(20 * agents.size());
		} catch (InterruptedException e) {
			if (Logger.LOG_DEBUG) {
				master.log(e.toString(), Logger.ERROR_LEVEL);
			}
			e.printStackTrace();
			System.exit(-1);
		}
		
		keepRunning = false ;
		
	}

	/**
	 * True only if the master and every agent are all waiting for a message at the same moment.
	 */
	private boolean checkWait() {
		if (!master.isWaitingForMessage())
			return false;
		HashMap<Integer, AbstractAgent> agents = problem.getAgents();
		Iterator<Integer> it = agents.keySet().iterator();
		while (it.hasNext()) {
			AbstractAgent ag = agents.get(it.next());
			if(!ag.isWaitingForMessage())
				return false;
		}
		return true ;
	}

	private void startThreads() {
		
		// masterThread is only set here, so stopThreads(), suspendThreads() and resumeThreads()
		// need run() to have started first.
		masterThread = new Thread(master); 
		masterThread.start();
		
		HashMap<Integer, AbstractAgent> agents = problem.getAgents();
		Iterator<Integer> it = agents.keySet().iterator();
		while (it.hasNext()) {
			AbstractAgent ag = agents.get(it.next());
			ag.start();
		}
	}

	public void setThreadsToNull() {
		masterThread = null ;
		HashMap<Integer, AbstractAgent> agents = problem.getAgents();
		Iterator<Integer> it = agents.keySet().iterator();
		
		while (it.hasNext()) {
			AbstractAgent ag = agents.get(it.next());
		
			ag.stop();
			ag = null ;
		}

	}
	
	/**
	 * Each interrupt is wrapped on its own, so one failure is printed and does not stop the rest
	 * from being interrupted.
	 */
	public void stopThreads() {
		
		HashMap<Integer, AbstractAgent> agents = problem.getAgents();
		Iterator<Integer> it = agents.keySet().iterator();

		while (it.hasNext()) {
			AbstractAgent ag = agents.get(it.next());
			try {
				ag.interrupt() ;
			} catch (Exception e) {
				e.printStackTrace(); 
			}
		}
		try {
			masterThread.interrupt() ;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Pauses the agents first and the master last; resumeThreads() restarts them in the same
	 * order.
	 */
	public void suspendThreads() {
		HashMap<Integer, AbstractAgent> agents = problem.getAgents();
		Iterator<Integer> it = agents.keySet().iterator();
		while (it.hasNext()) {
			AbstractAgent ag = agents.get(it.next());
			ag.suspend();
		}
		masterThread.suspend();
	}

	public void resumeThreads() {
		HashMap<Integer, AbstractAgent> agents = problem.getAgents();
		Iterator<Integer> it = agents.keySet().iterator();
		while (it.hasNext()) {
			AbstractAgent ag = agents.get(it.next());
			ag.resume();
		}
		masterThread.resume();
	}
	
	
	/**
	 * The master finishing is not enough: any agent still running makes this return false, and the
	 * next poll tries again.
	 */
	public boolean checkEnd() {
		if (!master.isFinished()) {
			return false;
		} else {
			// if Master reaches this then, all the agents must also have stopped
			// here we test this sincerity.
			HashMap<Integer, AbstractAgent> agents = problem.getAgents();
			Iterator<Integer> it = agents.keySet().iterator();
			while (it.hasNext()) {
				AbstractAgent ag = agents.get(it.next());
				if (!ag.isFinished())
					return false;
			}
			

			// Each call that returns true adds the agents' times again; run() stops after the
			// first true result.
			it = agents.keySet().iterator();
			while (it.hasNext()) {
				AbstractAgent ag = agents.get(it.next());
				double agCPUTime = ag.getCPUTime();
				comulatedCpuTime += agCPUTime;
				cpuTime = Math.max(cpuTime, agCPUTime);
			}

			return true;
		}
	}

	@Override
	public String getGlobalSolution(){
        String solution = "";
        Iterator<AbstractAgent> it = getDisProblem().getAgents().values().iterator();
        while(it.hasNext()){
            AbstractAgent ag = it.next();
            // Agents appear in the map's value order, each followed by one space, including after
            // the last one.
            solution+=ag.solutionToString() + " ";
        }
        return solution;
    }

	/**
	 * Sorts assignments by their agent's position in the given order; for order [3, 1, 2], agent 3
	 * (index 0) comes before agent 1 (index 1). An id missing from the order gets index -1 and
	 * sorts first.
	 */
	public Comparator<? super VarAssignment> getComparator(final IntArray order) {
		return new Comparator<VarAssignment>() {
			public int compare(VarAssignment v1, VarAssignment v2) {
				return order.indexOf(v1.getAgentId()) - order.indexOf(v2.getAgentId());
			}
		};
	}
	
	public Instantiation getSolution() {
		IntArray order = master.getOrder();
		 // Only SimpleAgent instances add an assignment; other agent types are left out of the
		 // instantiation.
		 Instantiation solution = new Instantiation(getComparator(order));
		for(int agId: order) {
			AbstractAgent ag = problem.getAgent(agId) ;
			if(ag instanceof SimpleAgent)
				solution.add(((SimpleAgent)ag).var.getVarAssignment()) ;
		}
		return solution ;
	}
	
	/**
	 * The master keeps the listener passed in, while each agent gets its own copy, so agents do
	 * not count into the same object.
	 */
	public void addMetric(MetricListener metric) {
		master.addMetric(metric);
		for (AbstractAgent ag : problem.getAgents().values())
			ag.addObserver(metric.copy());
	}
	
	public void addNCCCMetric() {
		addMetric(new NCCCObserver());
	}
	
	public void setCentralizedAO(CentralizedAO centralizedAO) {
		master.setCentralizedAO(centralizedAO);		
	}
	
	
	@Override
	public void addCommunicationMetric() {
		addMetric(new CommunicationObserver());
		
	}

	@Override
	public HashMap<String, Double> getStatistics() {
		
		// On a failed check, the details are written to a log file and an Error is thrown, so no
		// statistics are returned.
		if(checkTheReturnedSolution && getEndState().equals("Success")) {	
			String pb ;
			if((pb = isSolution()) != null) {
				Logger log = new Logger(("Error_"+new Date(0)+".txt")) ;
				log.printToLogln("trying to solve the problem :\n" + problem.getProblemFile()) ;
				log.printToLogln("using the protocol : " + problem.getProtocol()) ;
				log.printToLogln("master : " + problem.master.getClass()) ;
				log.printToLogln(pb) ;
				log.close() ;
				throw new Error(pb) ;
			}
		}

		HashMap<String, Double> statistics = master.getStatistics();
		// Times are divided by 1e9, so the values under the keys ending in (s) are in seconds.
		statistics.put("CPU(s)", cpuTime/1000000000);
		statistics.put("comulatedCpuTime", comulatedCpuTime/1000000000);
		statistics.put("time(s)", master.getTotalCPUTime() / 1E09) ;				
	
		return statistics;
	}
	
	public void CheckTheReturnedSolution(boolean check) {
		checkTheReturnedSolution = check ;
	}

	/**
	 * Returns null when every parsed constraint holds; otherwise it returns a report on the first
	 * violated constraint, in the map's iteration order.
	 */
	public String isSolution() {
		Instantiation solution = this.getSolution() ;
		
		Map<String, PConstraint> constraints = problem.parser.getMapOfConstraints() ;
		Iterator<String> it = constraints.keySet().iterator() ;
		
		while(it.hasNext()) {
			PConstraint constraint = constraints.get(it.next()) ;
			PVariable[] scope = constraint.getScope() ;
			// Only the first two scope variables are read, so each constraint is treated as binary
			// between two agents.
			int agId1 = scope[0].getAgent().getId() ;
			int agId2 = scope[1].getAgent().getId() ;

			int val1 = solution.getVarAssignment(new VarIdentifier(agId1)).getValue() ;
			int val2 = solution.getVarAssignment(new VarIdentifier(agId2)).getValue() ;
			
			boolean violated ;
			if(constraint instanceof PIntensionConstraint) {
				// The predicate is evaluated on the two values.
				HashMap<String, IntegerExpression> values = new HashMap<String, IntegerExpression>() ;
				values.put(scope[0].getName(), ExpressionFactory.constant(val1)) ;
				values.put(scope[1].getName(), ExpressionFactory.constant(val2)) ;
				violated = !DisProblem.toExpression(((PIntensionConstraint)constraint).getFunctionalExpression(), values).evaluate() ;
			} else {
			int[][] tuples = ((PExtensionConstraint)constraint).getRelation().getTuples() ;
			boolean listed = false ;
			 // Every tuple is scanned, and listed becomes true if any row equals (val1, val2).
			 for(int i=0;i<tuples.length;i++) {
				 int v1 = tuples[i][0] ;
				 int v2 = tuples[i][1] ;		
				 listed |= val1 == v1 && val2 == v2 ;
			 }
			// A listed pair of a conflicts relation, or an unlisted pair of a supports relation,
			// breaks the constraint.
			violated = listed != ((PExtensionConstraint)constraint).getRelation().getSemantics().equals("supports") ;
			}
					// The report shows both values, the whole solution, and the constraint handler
					// and agent view of both agents involved.
					if(violated) { // a nogood found
						
						String s = "================================================" ;
						String problem = "\n"+s+s+s+s+"\n" ;
						problem += "The constraint "+constraint.getName()+" is not satisfied "+ " \t==>  " +agId1+"="+val1+" <> "+agId2+"="+val2+"\n" ;
						problem += solution+"\n"+s+s+s+s+"\n" ;
						
						AbstractAgent ag1 = getDisProblem().getAgent(agId1) ;
						AbstractAgent ag2 = getDisProblem().getAgent(agId2) ;
						problem += ag1.constraintHandler+"\n" ;
						problem += "AgentView: "+ag1.agentView+"\n";
						problem += s+s+s+s+"\n" ;
						problem += ag2.constraintHandler+"\n" ;
						problem += "AgentView: "+ag2.agentView+"\n";
						problem += s+s+s+s+"\n" ;
						
						return problem ;
					}
		}
		return null ;
	}
	
	@Override
	public void setCutOffNCCCs(long cutOffNCCCs) {
		// A new NCCC observer carrying the cutoff is added to the master and copied to every
		// agent.
		NCCCObserver nccc = new NCCCObserver() ; 
		nccc.setCutOffNCCCs(cutOffNCCCs) ;
		addMetric(nccc);
	}

	@Override
	public String getEndState() {
		return master.getEndState();
	}

	public void setLocalAgents(AbstractAgent agent) {
		/**
		 * Setting the set of local agent belonging to the same agent.
		 */
		
		HashMap<Integer, AbstractAgent> agents = problem.getAgents();
		Iterator<Integer> it = agents.keySet().iterator();
		while (it.hasNext()) {
			AbstractAgent ag = agents.get(it.next());
			// Agents with an empty description are never grouped. Any agent whose description
			// matches, the given agent included if it is in the map, is added as local.
			if(!(agent.description.equals("")) && agent.description.equals(ag.description)) {
				agent.addLocalAgent(ag.getAgentId());
			}
		}
	}

	public void updateAgentsLoad(Message msg) {
		
		int agId = msg.getSenderId() ;
		// Only messages carrying a "CCs" entry count; the latest value per sender replaces the
		// previous one in CCs and is put into the dataset under the sender id as both row and
		// column key.
		Long cc = (Long) msg.get("CCs") ;
		if(cc != null){
			String name = agId+"" ;
			CCs.put(name, cc) ;
			dataSetCCs.addValue((Number)cc, name, name);
		}
	}

	public void setAgentsLoad(DefaultCategoryDataset dataset) {
		dataSetCCs = dataset ;
	}
	
	public DefaultCategoryDataset getAgentsLoad() {
		return dataSetCCs ;
	}
}
