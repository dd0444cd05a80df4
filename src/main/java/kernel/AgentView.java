package kernel;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import kernel.vars.integer.IntExternalVar;

import util.Instantiation;
import util.IntArray;
import util.Logger;
import util.VarAssignment;

/**
 *
 * AgentView allows to implement the store of variable assignments that an agent
 * maintains. This AgentView is implemented like an Instantiation
 * with the particulariy that variable are of class IntExternalVar, and they can
 * take no value.
 * <p>If LOG_DEBUG is true then the set of variables of an AgentView is synchronized<p>
 */
public class AgentView
  implements Iterable<IntExternalVar> {
    
  //IntExternalVar belonging to the structure
  private SortedSet<IntExternalVar> vars;
  // Owner of the view
  public AbstractAgent myAgent;

  /**
   * The set stays null until initialize or refresh runs; before that only toString can be used.
   */
  public AgentView(AbstractAgent agent) {    
    myAgent = agent;
  }

  // init The data structure
  protected void initialize() {
    // Create a synchronized TreeSet when debugging
    if (Logger.LOG_DEBUG) {
      // The set is ordered by the owner's agentOrder. Iterating a synchronized set still needs its
      // lock held by hand.
      vars = Collections.synchronizedSortedSet(new TreeSet<IntExternalVar>(myAgent.agentOrder));
    } else {
      vars = new TreeSet<IntExternalVar>(myAgent.agentOrder);
    }
  }

  public VarAssignment getVarAssignment(VarIdentifier varId) {
    // This is a linear scan because the set is ordered by agent order, not looked up by
    // identifier.
    for (Iterator<IntExternalVar> iterateur = iterator(); iterateur.hasNext(); ) {
      IntExternalVar v = iterateur.next();
      if (v.getVarIdentifier().equals(varId)) {
        return v.getVarAssignment();
      }
    }
    return null;
  }

  public boolean contains(VarIdentifier varId) {
	  for (Iterator<IntExternalVar> iterateur = iterator(); iterateur.hasNext(); ) {
	      IntExternalVar v = iterateur.next();
	      if (v.getVarIdentifier().equals(varId)) {
	        return true;
	      }
	    }
	    return false;
  }
  
  public IntExternalVar getVar(VarIdentifier varId)
  {
    for (Iterator<IntExternalVar> it = iterator(); it.hasNext(); )
    {
      IntExternalVar v = it.next();
      if (varId.equals(v.getVarIdentifier())) {
        return v;
      }
    }
    return null;
  }

  public void add(IntExternalVar var)
  {
    // A variable the comparator already finds in the set is silently kept as it is; an Error is
    // raised only when the set refuses a new one.
    if (!contains(var) && !vars.add(var)) {
      throw new Error(myAgent.getAgentName()+" fail to add "+var+
    		  " to agentview: "+toString());
    }
  }

  public void remove(IntExternalVar var)
  {
    vars.remove(var);
  }

  public boolean contains(IntExternalVar var)
  {
    return vars.contains(var);
  }

  public boolean isCompletlyInstantiated() {
    for (Iterator<IntExternalVar> it = iterator(); it.hasNext(); )
    {
      IntExternalVar v = it.next();
      if (!v.isInstantiated()) {
        return false;
      }
    }
    return true;
  }

  public int size() {
    return vars.size();
  }

  public String toString() {
    String rep = "";
    synchronized (this) {
      if (vars == null) {
        // Shows "{?}" before the view is initialized.
        return "{?}";
      }
      rep = "{" + vars.toString() + "}";
    }
    return rep;
  }

  /**
   * Test if <code>this</code> can be extended by <code>inst</code>
   *
   * @param inst Instantiation
   * @return boolean
   */
  public boolean compatibleWith(Instantiation inst) {
    // An empty instantiation is always compatible.
    for (Iterator<VarAssignment> it=inst.iterator();it.hasNext();) {
      VarAssignment v = it.next();
      if (!compatible(v)) {
        return false;
      }
    }
    return true;
  }

  public Instantiation getContextsOfHigherAgents() {
    return getInstantiationOfAgentsHigherThan(myAgent.getAgentId());
  }

  public Instantiation getInstantiationOfLowerAgents() {
    return getInstantiationOfAgentsLowerThan(myAgent.getAgentId());
  }

  public Instantiation getInstantiationOfAgentsHigherThan(int agId) {
    Instantiation inst = new Instantiation(myAgent.agentOrder);
    for (Iterator<IntExternalVar> it = iterator(); it.hasNext(); )
    {
      IntExternalVar exV = it.next();
      // The comparison is strict, so variables of agent agId itself are left out, as are
      // uninstantiated ones.
      if (myAgent.agentOrder.compareOrder(exV.getAgentId(),agId)>0 &&
          exV.isInstantiated()) {
        inst.add(exV.getVarAssignment());
      }
    }
    return inst;
  }

  public Instantiation getInstantiationOfAgentsLowerThan(int agId) {
    Instantiation inst = new Instantiation(myAgent.agentOrder);
    for (Iterator<IntExternalVar> it = iterator(); it.hasNext(); )
    {
      IntExternalVar exV = it.next();
      if (myAgent.agentOrder.compareOrder(exV.getAgentId(),agId)<0 &&
          exV.isInstantiated()) {
        inst.add(exV.getVarAssignment());
      }
    }
    return inst;
  }

  public Instantiation toInstantiation() {
    Instantiation inst = new Instantiation(myAgent.agentOrder);
    for (Iterator<IntExternalVar> it = iterator(); it.hasNext(); )
    {
      IntExternalVar exV = it.next();
      if (exV.isInstantiated()) {
        inst.add(exV.getVarAssignment());
      }
    }
    return inst;
  }
  
  public Instantiation getInstantiationOfNeighbors() {
	  Instantiation inst = new Instantiation(myAgent.agentOrder);
	    for (Iterator<IntExternalVar> it = iterator(); it.hasNext(); )
	    {
	      IntExternalVar exV = it.next();
	      if (exV.isInstantiated() && myAgent.communicator.isNeighbor(exV.getAgentId())) {
	        inst.add(exV.getVarAssignment());
	      }
	    }
	    return inst;
  }
  
  public Instantiation getInstantiationOf(IntArray agentIds) {
	  Instantiation inst = new Instantiation(myAgent.agentOrder);
	    for (Iterator<IntExternalVar> it = iterator(); it.hasNext(); )
	    {
	      IntExternalVar exV = it.next();
	      if (exV.isInstantiated() && agentIds.contains(exV.getAgentId())) {
	        inst.add(exV.getVarAssignment());
	      }
	    }
	    return inst;
  }
  

  public Iterator<IntExternalVar> iterator() {
    return vars.iterator();
  }

  public void refresh(HashSet<IntExternalVar> view) {
    // Builds a new set under the current agentOrder, dropping the old contents, so the view is
    // re-sorted when the order has changed.
    initialize();
    for (Iterator<IntExternalVar> it = view.iterator(); it.hasNext(); )
    {
      vars.add(it.next());
    }
  }

  public HashSet<IntExternalVar> getSetOfExternalVars()
  {
    HashSet<IntExternalVar> varsSet = new HashSet<IntExternalVar> ();
    // The returned set is new, so adding to it or removing from it leaves the view unchanged; the
    // variables themselves are shared.
    varsSet.addAll(vars);
    return varsSet;
  }

  public boolean compatible(VarAssignment varAss)
  {
    VarAssignment v2 = getVarAssignment(varAss.getVarIdentifier());
    if (v2 == null) {
      // A variable this view does not know never conflicts.
      return true;
    }
    if (v2.getValue() == varAss.getValue()) {
      return true;
    }
    return false;
  }

  public boolean priorityMerge(VarAssignment varAss)
  {
    IntExternalVar exV = getVar(varAss.getVarIdentifier());
    if (exV==null) {
      throw new Error("\n"+myAgent+" AgentView:"+"\n"+this+
                      "\npriorityMerge ["+varAss+"]\n"+
                      " try to set value of an unknown external variable: "+varAss.getVarIdentifier()+"\n"+
                      "myOrder     : "+myAgent.getOrder()+"\n" +
                      "myNeighbors : "+myAgent.communicator.getNeighbors());
    }
    int comp = compareTimeCounter(varAss);
    // Say the view holds 2 with counter 4. An incoming 3@5 replaces it and returns true. An
    // incoming 2@5 only raises the counter to 5 and returns false. An incoming 3@4 is taken only
    // if the variable holds no value. Anything older is ignored.
    if (comp > 0) {
      if (exV.getValue()!=varAss.getValue()) {
        exV.instantiate(varAss);
        return true;
      } else {
        exV.setTimeCounter(varAss.getTimeCounter());
      }
      // else this is the same affectation but updated the time counter
    } else {
      if (comp==0 && !exV.isInstantiated()) {
        exV.instantiate(varAss);
        return true;
      }
    }
    return false;
  }

  public void priorityMerge(Instantiation view)
  {
    for (Iterator<VarAssignment> it = view.iterator(); it.hasNext(); )
    {
      VarAssignment varAss = it.next();
      priorityMerge(varAss);
    }
  }

  @Deprecated
  public void merge(Instantiation view)
  {
    for (Iterator<VarAssignment> it = view.iterator(); it.hasNext(); )
    {
      VarAssignment varAss = it.next();
      IntExternalVar exV = getVar(varAss.getVarIdentifier());
      if (exV==null)
      {
        // unknown variable: add it to the view
        this.add(myAgent.makeExternalVar(varAss));
      }
      else
      {
        priorityMerge(varAss);
      }
    }
  }

  /**
   * Clear values in the current view that matched the given Instantiation
   * but keeps in memory the timeCounters
   */
  public void clear(Instantiation view) {
    // This works on an array snapshot of the view, taken in agent order and walked from last to
    // first. Time counters are left untouched.
    IntExternalVar[] exVars = vars.toArray(new IntExternalVar[size()]);
    for (int i=exVars.length-1;i>=0;i--) {
      if (view.contains(exVars[i].getVarIdentifier()) &&
          exVars[i].isInstantiated()) {
        exVars[i].desinstanciate(-1);
      }
    }
  }

  /**
   * Clear the value of the given VarAssignment but keeps the timeCounter
   */
  public void clear(VarAssignment varAss) {
    IntExternalVar exV = getVar(varAss.getVarIdentifier());
    if (exV == null) {
      throw new Error(myAgent + " AgentView " + this +
                      " clear(" + varAss + ") try to remove value " +
                      " of an unknown external: " + varAss);
    }
    if (exV.isInstantiated()) {
      exV.desinstanciate(-1);
    }
  }

  /**
   * Clear all values but keeps the timeCounter
   */
  public void clear()
  {
    IntExternalVar[] exVars = vars.toArray(new IntExternalVar[ size()]);
    for (int i = exVars.length - 1; i >= 0; i--) {
      if (exVars[i].isInstantiated()) {
        exVars[i].desinstanciate( -1);
      }
    }
  }

  /**
   * Clear all values except those of <code>view</code> that are not newer
   * in <code>view</code>
   */
  public void clearExcept(Instantiation view) {
    IntExternalVar[] exVars = vars.toArray(new IntExternalVar[size()]);
    for (int i = exVars.length - 1; i >= 0; i--) {
      if (exVars[i].isInstantiated()) {
        VarIdentifier vId = exVars[i].getVarIdentifier();
        if (!view.contains(vId)) {
          // the variable is not in the view
          exVars[i].desinstanciate( -1);
        } else
          // the variable is in the view with a newer timecounter
        if (view.getVarAssignment(vId).getTimeCounter() >
            exVars[i].getTimeCounter()) {
          exVars[i].desinstanciate( -1);
        }
      }
    }
  }

  /**
   * @param fromVarAssig VarAssignement defining the first elt. to consider.
   * Values are cleared from this VarAssignment on.
   */
  public void clearFrom(VarAssignment fromVarAssig) {
    if (fromVarAssig == null) {
      return;
    }
    IntExternalVar exV = getVar(fromVarAssig.getVarIdentifier());
    if (exV == null) {
      return;
    }
    // tailSet includes exV itself, so exV and every later variable in agent order are cleared.
    SortedSet<IntExternalVar> set = vars.tailSet(exV);

    IntExternalVar[] exVars = set.toArray(new IntExternalVar[set.size()]);
    for (int i = exVars.length - 1; i >= 0; i--) {
      if (exVars[i].isInstantiated()) {
        exVars[i].desinstanciate( -1);
      }
    }
  }

  /**
   * @param fromVarAssig VarAssignement defining the first elt. to consider.
   * Values of the following VarAssignments are cleared, this one excluded.
   */
  public void clearExclusiveFrom(VarAssignment fromVarAssig) {
    if (fromVarAssig == null) {
      return;
    }
    IntExternalVar exV = getVar(fromVarAssig.getVarIdentifier());
    if (exV == null) {
      return;
    }
    SortedSet<IntExternalVar> set = vars.tailSet(exV);
    IntExternalVar[] exVars = set.toArray(new IntExternalVar[set.size()]);
    // The loop stops at index 1, and index 0 of this tail set is exV, so exV keeps its value.
    for (int i = exVars.length - 1; i >= 1; i--) {
      if (exVars[i].isInstantiated()) {
        exVars[i].desinstanciate( -1);
      }
    }
  }

  /**
   * Gets the varAssignment following <code>v</code>, or null if none
   */
  public VarAssignment getNextVarAssignment(VarAssignment v) {
    IntExternalVar exV = getVar(v.getVarIdentifier());
    if (exV == null) {
      return null;
    }
    Iterator<IntExternalVar> it;
    it = vars.tailSet(exV).iterator();
    // The first next() returns exV itself because tailSet is inclusive. The result is null when
    // exV is last.
    it.next();
    if (it.hasNext()) {
      return it.next().getVarAssignment();
    }
    return null;
  }

  /**
   * Check if all variables of the view are in <code>view<code>
   * @param view Instantiation
   * @return boolean
   */
  public boolean isSubSetOf(Instantiation view) {
    // Only instantiated variables take part in the test.
    return toInstantiation().isSubSetOf(view);
  }

  /**
   * Check if the instantiated variables of the view contain the Instantiation v
   * @param v Instantiation
   */
  public boolean contains(Instantiation v) {
    return toInstantiation().contains(v);
  }

    /**
     * updates timecounter
     * @param v VarAssignment
     */
  public void updateTimeCounter(VarAssignment v) {
    IntExternalVar exv = getVar(v.getVarIdentifier());
    if (exv != null) {
      // The counter is only ever raised.
      exv.setTimeCounter(Math.max(exv.getTimeCounter(), v.getTimeCounter()));
    }
  }
  
  public int compareTimeCounter(VarAssignment varAss) {
	  IntExternalVar  var = getVar(varAss.getVarIdentifier());
	  if (var==null) {
		  throw new Error(myAgent+" "+myAgent.getOrder()+"\n"+varAss+" is not in my agentview :"+toString());
	  }
	  if (var!=null) {
		  // A positive result means the incoming assignment is newer: incoming 7 against stored 5
		  // gives 2.
		  return varAss.getTimeCounter() - var.getTimeCounter();
	  } 
	  return 1;
  }
  
  public HashSet<VarAssignment> ensureOnlyHigherAgentsInView() {
	  HashSet<VarAssignment> oldHigher = new HashSet<VarAssignment>();
	  /** Ensure that there is one variable for all higher agents */
	  IntArray highAgents = myAgent.agentOrder.getHigherAgents();
	    // Every higher agent ends up with a variable in the view. Those added here are higher, so
	    // the removal loop below keeps them.
	    for (int agId : highAgents){
	    	VarIdentifier varId = new VarIdentifier(agId);
	    	if (!contains(varId)) {
	    		IntExternalVar extVar = myAgent.makeExternalVar(varId);
	    		add(extVar);
	    	}
	    }
	    /**
	     * Remove all lower agent external variables
	     */
	    for (Iterator<IntExternalVar> it = iterator(); it.hasNext();) {
	    	IntExternalVar v = it.next();
	    	if (!highAgents.contains(v.getAgentId())) {
	    		if (v.isInstantiated()) {
	    			// Values of removed variables are returned so the caller can see what was
	    			// dropped, and each variable is cleared before it leaves the view.
	    			oldHigher.add(v.getVarAssignment());
	    			v.desinstanciate(-1);
	    		}
	    		it.remove();
	    	}
	    }
	    return oldHigher;
  }
  
}
