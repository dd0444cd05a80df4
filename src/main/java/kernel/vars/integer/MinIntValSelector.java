/*
 * Offers the smallest value left in the agent's variable domain; it removes nothing, so it repeats
 * that value until the domain shrinks.
 */
package kernel.vars.integer;

import simple.SimpleAgent;

public class MinIntValSelector implements IntValSelector{
	SimpleAgent myAgent;
	
	public MinIntValSelector(SimpleAgent agent) {
		myAgent = agent;
	}

	@Override
	public int getNextValue() {
		return myAgent.var.getDomain().getInf();
	}

	@Override
	public boolean hasNextValue() {
		if (myAgent.var.getDomainSize() > 0)
			return true;
		return false;
	}

	

}
