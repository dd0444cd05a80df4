/*
 * Master that creates AFCEstimatedAgent instances with the heuristic type given to its constructor
 * (MinDom 1 or DomDeg 2). Before relaying an "AgentOrdering" message, it adds each listed agent's
 * maximum domain size under that agent's id as text. The agents use this value as both initial
 * bounds.
 */
package simple.dcsp.afcfamily.afc.estimDom;

import java.util.HashMap;

import kernel.AbstractAgent;
import kernel.com.Message;
import kernel.order.AgentComplexity;

import simple.dcsp.afcfamily.afc.AFCMaster;

import util.IntArray;

public class AFCEstimatedMaster extends AFCMaster 
{
	private short type = MinDom;
    public final static short MinDom = 1;
    public final static short DomDeg = 2;
	
	public AFCEstimatedMaster(short type)
	{
		super(true);
		this.type = type;
    }

	@Override
	public AbstractAgent makeAgent(int agId, String name, String description) {
		return new AFCEstimatedAgent(agId, name, description, this.type);
	}

	@Override
	public void broadcast(Message msg, int agentId)
    {
		if(msg.getType().equals("AgentOrdering"))
		{
			HashMap<Integer, AgentComplexity> ac = centralizedAO.getAgentsComplexity();
			
			IntArray ao = (IntArray) msg.get("order");
	            for(int id: ao)
	            	msg.addContents(id + "", new Integer(ac.get(id).getMaxDomain()));
		}
		super.broadcast(msg, agentId);
    }
	
}
