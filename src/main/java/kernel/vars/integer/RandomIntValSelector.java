/*
 * Offers a random value from the agent's variable domain; call hasNextValue first, as an empty
 * domain makes the pick fail, and picks may repeat.
 */
package kernel.vars.integer;

import simple.SimpleAgent;

public class RandomIntValSelector implements IntValSelector {
    SimpleAgent myAgent;
    
    public RandomIntValSelector(SimpleAgent agent) {
        myAgent = agent;
    }

    @Override
    public int getNextValue() {
        return myAgent.var.getDomain().getRandomValue();
    }

    @Override
    public boolean hasNextValue() {
        if (myAgent.var.getDomainSize() > 0)
            return true;
        return false;
    }
    

}
