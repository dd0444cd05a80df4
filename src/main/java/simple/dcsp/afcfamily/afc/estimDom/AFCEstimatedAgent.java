/*
 * An AFC agent that picks the next agent from estimated domain-size bounds carried inside CPA
 * messages. lbDomais and ubDomais hold the latest bounds per agent: processOrder seeds them from
 * maximum domain sizes, and each incoming CPA's LB and UB maps overwrite them. Before sending a
 * CPA, computeBounds narrows them for unassigned neighbours using its local copy of their domains,
 * and the resulting LB and UB go out with the CPA. getNextAgent picks from these bounds by MinDom
 * or MinDomDeg. Fresh CPAs and nogoods reorder the agents, putting the CPA's agents first.
 */
package simple.dcsp.afcfamily.afc.estimDom;

import java.util.HashMap;

import kernel.StopException;
import kernel.com.Message;
import kernel.order.AgentOrdering;
import kernel.vars.integer.IntExternalVar;

import simple.SimpleAgent;
import simple.dcsp.afcfamily.afc.AFCAgent;

import util.Instantiation;
import util.IntArray;
import util.VarEventMask;

public class AFCEstimatedAgent extends AFCAgent
{
	/**
	 * These codes match AFCEstimatedMaster's values 1 and 2; any other type makes getNextAgent
	 * return -1.
	 */
	private static final short MinDom = 1;
	private static final short MinDomDeg = 2;
	private short type;
	
	long myCounter = 0; 
    /**
     * Persistent bounds per agent, as opposed to LB and UB, which are rebuilt for each CPA sent.
     */
    HashMap<Integer, Integer> lbDomais;
    HashMap<Integer, Integer> ubDomais;
    HashMap<Integer, Integer> LB;
    HashMap<Integer, Integer> UB;
	
	public AFCEstimatedAgent(int agentId, String agName, String description, short type)
    {
		super(agentId, agName, description);
        this.type = type;
        
		
		lbDomais = new HashMap<Integer, Integer>();
	    ubDomais = new HashMap<Integer, Integer>();
	    
	    cpaMsgH = new EstCPAMsgHandler(this);
				
		agentOrder = new AgentOrdering(this) 
        {
			@Override
	        public void processOrder(Message msg)
	        {
	            super.processOrder(msg);
	            
	            for(int id : agentsOrder)
	            {
	            	// Lower and upper bound both start at the agent's maximum domain size from the
	            	// master.
	            	lbDomais.put(id, ((Integer) msg.get(id + "")));
	            	ubDomais.put(id, ((Integer) msg.get(id + "")));
	            }
	        }
        };
    }


	public void configurePropagationEngine()
   	{
   		eventsConfig.get(VarEventMask.LOCAL_VAR_IS_FIRST).add(5);
   		eventsConfig.get(VarEventMask.LOCAL_VAR_IS_FIRST).add(1);
           super.configurePropagationEngine();
   	}
	
	public void sendCPA(util.Instantiation CPA) throws StopException
	{
		// LB and UB are computed for this CPA before it is handed on; sendCPAMessage attaches
		// those maps.
		computeBounds(CPA);
		super.sendCPA(CPA);
	}

	protected void receiveCPA(util.Instantiation cpa, long sc, boolean fromBackMsg)  throws kernel.StopException
	{
		if(sc > stepCounter) // if the CPA is not too old
		{
			if(updateAgentOrdering(cpa, !fromBackMsg))// if the CPA does indeed change the ordering
			{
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
    		super.forwardCheck(cpa, sc);    	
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
	 * Builds the CPA's agents, optionally this agent, then the rest in their current order;
	 * returns true only when setNewOrder accepts a change.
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
    
    /**
     * New maps are made on each call, so maps already attached to sent messages keep their values.
     * Example for a neighbour with stored ub 6 and lb 4, original domain 6 and current local
     * domain 4: conflict is 2, UB = min(6,4) = 4, and LB = min(4, 4-2) = 2. Other agents get their
     * stored bounds unchanged.
     */
    protected void computeBounds(Instantiation cpa)
    {
    	LB = new HashMap<Integer, Integer>();
    	UB = new HashMap<Integer, Integer>();
    	IntExternalVar exV;
    	
    	IntArray unassigned = this.agentOrder.getOrder(); 
    	unassigned = unassigned.minus(cpa.getAgentIds());
    	
    	for(int id : unassigned)
    	{
    		exV = getExternalVar(id);
    		
    		if((exV != null) && communicator.isNeighbor(id))
    		{
    			int ub = ubDomais.get(id);
                UB.put(id, Math.min(ub, exV.getDomainSize()));
    			
    			int conflict = exV.getOriginalDomainSize() - exV.getDomainSize();
    			int lb = lbDomais.get(id) - conflict;
    			LB.put(id, Math.min(exV.getDomainSize(), lb));
    		}
    		else
    		{
    			LB.put(id, lbDomais.get(id));
    			UB.put(id, ubDomais.get(id));
    		}
    	}
    }
	
	public int getNextAgent()
    {    
		switch (type) {
		case AFCEstimatedAgent.MinDom:
			return getMinDomainNextAgent();
		case AFCEstimatedAgent.MinDomDeg:
			return getDomDegNextAgent();
		default:
			return -1;
		}
    }

	public int getMinDomainNextAgent()
    {    	
    	// Both bound maps always get the same keys from computeBounds, so checking UB covers LB
    	// too.
    	if(UB.isEmpty())
	    	return -1;
    	
    	// An agent is a sure pick if its UB is 0 or its UB is no larger than every other agent's
    	// LB. With UB {2:3, 5:6} and LB {2:2, 5:4}, agent 2 wins because 3 <= 4.
    	for(int agId : UB.keySet()) // look for a var with zero domain or whose bounds do not intersect
    	{
    		if(UB.get(agId) == 0)
    			return agId;

    		boolean selected = true;
    		for(int id : LB.keySet())    			 
    			if((agId != id) && (UB.get(agId) > LB.get(id)))
    			{
    				selected = false;
    				break;
    			}
    		
    		if(selected)
    			return agId;
    	}
    		
    	// if there is no obvious choice.
    	int IdOfMinLb = -1;
    	int minLb = Integer.MAX_VALUE;
    	// Fallback: the smallest lower bound wins, and HashMap iteration order decides ties.
    	for(int agId : LB.keySet()) // look for the var with the smallest lower bound
    		if(LB.get(agId) < minLb)
    		{
    			IdOfMinLb = agId;
    			minLb = LB.get(agId);
    		}
    		
    	return IdOfMinLb;
    }
	
	/**
	 * Same test as getMinDomainNextAgent, but each bound is divided by the agent's count of
	 * unassigned neighbours, with 0 neighbours counting as infinite.
	 */
	public int getDomDegNextAgent()
    {    	

    	IntArray assigned = agentView.toInstantiation().getAgentIds();
    	assigned.add(agentId);
    	
    	IntArray unassigned = agentOrder.getOrder().minus(assigned);
    	
    	//check if it is done
    	if(unassigned.size() == 0 || UB.isEmpty()) //no unassigned agents or no bounds known
	    	return -1;

    	HashMap<Integer, Integer> degrees = getDegrees(unassigned);
    	
    	for(int agId : UB.keySet())
    	{    		
    		int deg = degrees.get(agId);
    		double upperBound = UB.get(agId);
    		
    		// A zero upper bound is checked before dividing by the degree and wins at once.
    		if(upperBound == 0) // if there is a var with zero domain
    			return agId;
    		else
    			if(deg == 0)
    				upperBound = Double.POSITIVE_INFINITY;
   				else
    				upperBound = (upperBound / deg); 
    		
    		boolean selected = true;
    		for(int id : LB.keySet())
    		{
    			int degree = degrees.get(id);
    			double lowerBound = LB.get(id);
    			if(degree == 0)
    				lowerBound = Double.POSITIVE_INFINITY;
   				else
    				lowerBound = (lowerBound / degree); 
	    		
    			if((agId != id) && (upperBound > lowerBound))
    			{
    				selected = false;
    				break;
    			}
    		}
    		
    		if(selected)
    			return agId;
    	}
    		
    	// if there is no obvious choice.
    	int IdOfMinLb = -1;
    	double minLb = Double.POSITIVE_INFINITY;
    	for(int agId : LB.keySet())
    	{
			int deg = degrees.get(agId);
			double lowerBound = LB.get(agId);
			
			if(deg == 0)
				lowerBound = Double.POSITIVE_INFINITY;
			else
				lowerBound = (lowerBound / deg); 
				
    		if(lowerBound < minLb)
    		{
    			IdOfMinLb = agId;
    			minLb = lowerBound;
    		}
    	}
    		
    	return IdOfMinLb;
    }
     
    /**
     * Keys come from UB, which has the same ids as LB, so degrees.get never misses for either map.
     */
    private HashMap<Integer, Integer> getDegrees(IntArray unassigned)
    {
    	HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
    	for(int agId : UB.keySet())
    		map.put(agId, ddegree(agId, unassigned));
    	return map;
    }
    
    private int ddegree(int agId, IntArray unassigned)
    {
    	int deg = 0;
    	  
		for(int id : agentOrder.getAgentsGraph().getNeighbors(agId))
			if(unassigned.contains(id))
				deg++;

		return deg;
    }
   
  	
    
    /**
     * Copies the incoming CPA's bounds into the agent's persistent maps before the base handler
     * processes the CPA.
     */
    public class EstCPAMsgHandler extends AFCAgent.CPAMsgHandler
    {
   	    public EstCPAMsgHandler(SimpleAgent algo)
       	{
       		super(algo);
       	}
   	    
        public void processMessage(Message msg) throws kernel.StopException
        {
        	HashMap<Integer, Integer> lbDomais = (HashMap<Integer, Integer>) msg.get("LB");
        	HashMap<Integer, Integer> ubDomais = (HashMap<Integer, Integer>) msg.get("UB");
        	
    		// putAll overwrites bounds for the agents the sender listed and leaves all other
    		// entries as they were.
    		AFCEstimatedAgent.this.lbDomais.putAll(lbDomais);
    		AFCEstimatedAgent.this.ubDomais.putAll(ubDomais);
        	
       		super.processMessage(msg);        		
        }

   		public void sendCPAMessage(util.Instantiation cpa, int receiverId, long sc) 
        {
               Message msg = createMessage();
               // The CPA is cloned, while LB and UB are sent as they are; computeBounds replaces
               // those maps rather than editing them.
               msg.addContents("cpa", cpa.clone());	// send a copy of the cpa
               msg.addContents("SC", sc);
               msg.addContents("LB", LB);
               msg.addContents("UB", UB);
               msg.setReceiverId(receiverId);
                myAgent.sendMessage(msg);
        }
   	}

}
