/*
 * An AFC agent that reorders the agents still to be assigned, picking the next one by smallest
 * domain or by smallest domain-to-degree ratio. AFCDomDegAO seeds each agent's domain size from
 * the ordering message and sets its counter to 0. Later sizes arrive as "order" messages, and
 * OrderMsgHandler drops any that are older than the last one accepted. On every CPA or nogood
 * newer than stepCounter, updateAgentOrdering places the CPA's agents first and, if the order
 * changed, trims the view. When forward checking shrinks this agent's domain, it sends the new
 * size to every unassigned agent.
 */
package simple.dcsp.afcfamily.afc.domdeg;

import java.util.HashMap;

import kernel.AbstractAgent;
import kernel.StopException;
import kernel.com.Message;
import kernel.com.MessageHandler;
import kernel.order.AgentOrdering;

import simple.dcsp.afcfamily.afc.AFCAgent;

import util.Instantiation;
import util.IntArray;

public class AFCDomDegAgent extends AFCAgent
{
	/**
	 * Sequence number put on each outgoing domain-size message so receivers can tell newer sizes
	 * from older ones.
	 */
	long myCounter = 0; 
    /**
     * Highest counter accepted so far from each sender.
     */
    HashMap<Integer, Long> counters;
    /**
     * Last known domain size per agent id; every id passed to the sort methods must have an entry
     * here.
     */
    HashMap<Integer, Integer> domainSizes;
    OrderMsgHandler orderMsgH = null;
    /**
     * One of the three AFCDomDegMaster codes; the constructor overwrites this default.
     */
    private int heuristic = AFCDomDegMaster.Dom_Dyn_Deg;
	
	public AFCDomDegAgent(int agentId, String agName, String description, int heuristic)
    {
		super(agentId, agName, description);
		domainSizes = new HashMap<Integer, Integer>();
	    counters = new HashMap<Integer, Long>();
	    
		orderMsgH = new OrderMsgHandler(this);
		agentOrder = new AFCDomDegAO(this);
		this.heuristic = heuristic;
    }

	protected void addMsgHandlers() {
		super.addMsgHandlers();
		communicator.addMsgHandler(orderMsgH);
	}
	
	protected void receiveCPA(util.Instantiation cpa, long sc, boolean fromBackMsg)  throws kernel.StopException
	{
		// Reordering happens only for fresh CPAs; a forward CPA (not from a backtrack) also puts
		// this agent right after the CPA's agents. The base receiveCPA runs in every case, after
		// any reordering.
		if(sc > stepCounter) // if the CPA is not too old
		{
			if(updateAgentOrdering(cpa, !fromBackMsg))// if the CPA does indeed change the ordering
			{
				// With a new order, the view keeps only what the CPA holds, so the consistency
				// flag is reset to match it.
				agentView.clearExcept(cpa);
				agentViewConsistent = true;
			}
		}
			super.receiveCPA(cpa, sc, fromBackMsg) ;  
	}

    public void forwardCheck(Instantiation cpa, long sc) 
    {
    	if(sc > stepCounter) // if the CPA is not too old
    	{
    		if(updateAgentOrdering(cpa, false))
    		{
    			agentView.clearExcept(cpa);
	            agentViewConsistent = true;
            }
    		// The size before forward checking is kept so a pruning can be detected, e.g. 5 before
    		// and 3 after sends 3.
    		int currDomainSize = var.getDomainSize();
    		super.forwardCheck(cpa, sc);    	
    		
    		if(agentViewConsistent && (var.getDomainSize() != currDomainSize))
        		orderMsgH.sendDomainSizeMsgs(cpa);
    	}
    }
    
    @Override
    public void processNotOk(Instantiation notOk, long sc)
    {
    	if(sc > stepCounter) // if the nogood is not too old
    	{
    		if(updateAgentOrdering(notOk, false))
    			agentView.clearExcept(notOk);
    	} 	
	      super.processNotOk(notOk, sc);
    }
    
    
	/**
	 * The new order is the CPA's agents, then optionally this agent, then the remaining agents in
	 * their current order: order [1,2,3,4,5], CPA agents [1,3], self 4, ImNext true gives
	 * [1,3,4,2,5]. It returns true only when setNewOrder reports a change.
	 */
	public boolean updateAgentOrdering(Instantiation cpa, boolean ImNext)
	{
    	IntArray newOrder = cpa.getAgentIds();
    	if(ImNext)
    		newOrder.add(agentId);
    	
    	IntArray others = agentOrder.getOrder().minus(newOrder);
    	newOrder.addAll(others);
        
        if(agentOrder.setNewOrder(newOrder))
        {
        	agentView.ensureOnlyHigherAgentsInView();
            constraintHandler.update();
            return true;
        }
        
    	return false;
    }
    
    public boolean isMinDom() {
    	if(heuristic == AFCDomDegMaster.MinDom) return true;
    	return false;
    }
    
    public boolean isDomStaticDeg() {
    	if(heuristic == AFCDomDegMaster.Dom_Static_Deg) return true;
    	return false;
    }
    
    public boolean isDomDynDeg() {
    	if(heuristic == AFCDomDegMaster.Dom_Dyn_Deg) return true;
    	return false;
    }
    

	/**
	 * Unassigned means in the order but neither in the agent view nor this agent; -1 signals that
	 * no one is left.
	 */
	public int getNextAgent()
    {    	
    	IntArray assigned = agentView.toInstantiation().getAgentIds();
    	assigned.add(agentId);
    	
    	IntArray unassigned = agentOrder.getOrder().minus(assigned);
    	
    	//check if it is done
    	if(unassigned.size() == 0) //no unassigned agents left
	    	return -1;

    	if(isMinDom())
    		return sortMinDom(unassigned)[0];
		else
    		return sortMinDomDeg(unassigned)[0];
    }
   
    /**
     * Selection sort by domain size that empties the given array as it picks ids; the strict
     * comparison keeps the earlier agent on ties.
     */
    public int[] sortMinDom(IntArray agents) //agents as ids
    {
    	int[] ans = new int[agents.size()];
    	for(int i = 0; i < ans.length; i++)
    	{
    		int minId = agents.get(0);
    		int minSize = domainSizes.get(minId);
    		
			for(Integer ag : agents)
				if(minSize > domainSizes.get(ag))
				{
					minSize = domainSizes.get(ag);
					minId = ag;
				}

			ans[i] = minId;
			agents.remove(minId);
    	}
    	
    	return ans;
    }
    
    /**
     * Selection sort by domain size divided by degree, with degree 0 counting as infinite.
     * Example: size 4 with degree 2 gives 2.0 and size 3 with degree 1 gives 3.0, so the first is
     * picked. Each pick removes an agent, which lowers the dynamic degrees of those left.
     */
    public int[] sortMinDomDeg(IntArray agents) // agents must be set of Ids
    {
    	int[] ans = new int[agents.size()];
    	for(int i = 0; i < ans.length; i++)
    	{
    		int minId = agents.get(0);    		
    		int deg = deg(minId, agents);
    		
    		double minDomDeg;
    		if(deg == 0)
    			minDomDeg = Double.POSITIVE_INFINITY;
    		else
    			minDomDeg = (1.0 * domainSizes.get(minId)) / deg;

   			for(Integer ag : agents)
			{
				deg = deg(ag, agents);
				double domDeg;
	    		if(deg == 0)
	    				domDeg = Double.POSITIVE_INFINITY;
	    		else
	    			domDeg = (1.0 * domainSizes.get(ag)) / deg;

				if(minDomDeg > domDeg)
				{
					minDomDeg = domDeg;
					minId = ag;
				}
			}
   			
   			ans[i] = minId;
    		agents.remove(minId);
    	}
    	
    	return ans;
    }
    
    /**
     * Dom_Static_Deg uses the full graph degree; the other heuristics count only neighbours still
     * in the given set.
     */
    private int deg(int agId, IntArray unassigned)
    {
    	if(isDomStaticDeg())
    		return agentOrder.getAgentsGraph().degree(agId);
    	else
    	{
    		int deg = 0;
    		for(int nei : agentOrder.getNeighborsOf(agId))
    			if(unassigned.contains(nei))
    				deg++;
    		return deg;
    	}
    }
    
    public class OrderMsgHandler extends MessageHandler
    {
    	public OrderMsgHandler(AbstractAgent agent) {super(agent, "order");}

    	public void processMessage(Message msg) throws kernel.StopException
    	{
    		int sId = msg.getSenderId();
    		int domSize = (Integer) msg.get("domainSize");
    		long counter = (Long) msg.get("ctr");   		
    		
    		// A sender seen for the first time is always accepted; otherwise an equal or higher
    		// counter overwrites the stored size.
    		if(counters.containsKey(sId))
            {
            	if(counters.get(sId) <= counter)
            	{
	            	counters.put(sId, counter);
	            	domainSizes.put(sId, domSize);
            	}
            }
            else
            {
            	counters.put(sId, counter);
            	domainSizes.put(sId, domSize);
            }
    	}
    	
    	public void sendDomainSizeMsgs(Instantiation cpa)
    	{
    		// Receivers are the agents in the order that are neither in the CPA nor this agent.
    		IntArray agIds = myAgent.agentOrder.getOrder();
    		IntArray unassigned = agIds.minus(cpa.getAgentIds());
    		unassigned.remove(myAgent.getAgentId());
    		
    		for(int agId: unassigned)
    			sendDomainSize(agId);
    	}
    	
    	public void sendDomainSize(int agId)
    	{
    		// Incremented per message, so one broadcast to three agents uses three increasing
    		// counters.
    		myCounter++;
    		int domSize = AFCDomDegAgent.this.getMyVar().getDomainSize();
    		
	    	Message msg = this.createMessage();
	    	msg.addContents("domainSize", domSize);
	    	msg.addContents("ctr", myCounter);
			msg.setReceiverId(agId);
			AFCDomDegAgent.this.sendMessage(msg);
    	}
    }
    
    public class AFCDomDegAO extends AgentOrdering
    {
    	public AFCDomDegAO(AbstractAgent agent)
    	{
    		super(agent);
    	}
    	
    	@Override
    	public void processOrder(Message msg)
        {
    		super.processOrder(msg);
	        // The master added each agent's starting domain size under that agent's id as text.
	        for(int agId : agentsOrder) // set initial domain sizes and counters
	        {
	        	domainSizes.put(agId, (Integer) msg.get(agId + ""));
	        	counters.put(agId, (long) 0);
	        }
        }
    }
}
