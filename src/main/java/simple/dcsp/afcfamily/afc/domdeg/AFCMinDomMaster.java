/*
 * Master that creates AFCDomDegAgent instances using the smallest-domain heuristic with a
 * lexicographic central ordering. Before relaying an "AgentOrdering" message, it adds each listed
 * agent's maximum domain size under that agent's id as text, giving agents their starting sizes.
 */
package simple.dcsp.afcfamily.afc.domdeg;

import java.util.HashMap;

import kernel.AbstractAgent;
import kernel.com.Message;
import kernel.order.AgentComplexity;
import kernel.order.LexicographicAO;

import simple.dcsp.afcfamily.afc.AFCMaster;

import util.IntArray;

public class AFCMinDomMaster extends AFCMaster 
{
    /**
     * Agents test their heuristic against AFCDomDegMaster's constants, whose values these match.
     */
    public static final int MinDom = 0;
    public static final int Dom_Static_Deg = 1;
    public static final int Dom_Dyn_Deg = 2;
	
	public AFCMinDomMaster()
	{
		super(true);
		setCentralizedAO(new LexicographicAO());
    }

	@Override
	public AbstractAgent makeAgent(int agId, String name, String description) {
		return new AFCDomDegAgent(agId, name, description, MinDom);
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
