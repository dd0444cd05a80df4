package kernel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import kernel.events.VariableEvent;
import kernel.events.VariableEventListener;

import util.IVarIdentifier;
import util.IntArray;

/**
 * AbstractVar is the base class of the variables.
 * All an AbstractVar does is to notify its constraints of its events.
 * Indeed, AbstractVar are used by constraints as a send/dispatch of event notification
 * 
 */
public abstract class AbstractVar 
	implements Variable,IVarIdentifier {

	private static final long serialVersionUID = -6874299914019781734L;

	/**
	 * identifier of the variable
	 */
	protected VarIdentifier varId;
		
	
	protected AbstractAgent owner;
	protected String name;
	
	protected int timeCounter = 0;
	
	// 	link between event types and constraint indices
	protected HashMap<Integer,IntArray> listeners;
	// link between constraint indices and event type
	protected HashMap<Integer,IntArray> constrEventMap;
	
	//temporary variable to store the event when it is transmitted to the constraints
	protected VariableEvent event;
	
	
	@Override
	public VariableEvent getEvent() {
		return event;
	}	
	
	
	/**
	 * Constructs a new Variable, named <code>name</code>, tied to an agent 
	 * <code>owner</code> 
	 * @param owner		AbstractAgent, the agent owning the variable
 	 * @param name 		String, the printable name of the variable
	 */
	public AbstractVar(AbstractAgent owner, String name) {
		
		this.owner=owner;
		this.name=name;		
		
		listeners = new HashMap<Integer,IntArray>();
		constrEventMap = new HashMap<Integer,IntArray>();
		
		// The identifier starts with variable index 0 and the owner's agent id; setVarIdentifier
		// replaces it.
		varId = new VarIdentifier(owner.getAgentId(),0);
	}		
	
	//*****************************************************
	///                   GET & SET
	//*****************************************************
	
	public IntArray getEventsType(int index) {
		if (constrEventMap.containsKey(index)) {
			// Hands out a clone, so callers cannot alter the event types stored for this
			// constraint.
			return constrEventMap.get(index).clone();
		}
		return new IntArray();
	}
	
	public void addConstraintIndex(int idx) {	
		// Any event list already stored for idx is replaced by an empty one.
		constrEventMap.put(idx, new IntArray());
	}
	
	public Set<Integer> getConstraintIndices() {
		// This is the map's live key view: removing a key through it removes that constraint's
		// entry.
		return constrEventMap.keySet();
	}
	
	// removes the constraint index and its links with the event types
	public void removeConstraintIndex(int index) {
		if (constrEventMap.containsKey(index)) {
			IntArray evts = constrEventMap.get(index);
			// Each listed event type drops one occurrence of the index, so a type registered twice
			// keeps one link per registration.
			for (int e: evts) {
				IntArray l = listeners.get(e);
				if (l!=null) {
					for (Iterator<Integer> it = l.iterator();it.hasNext();) {
						if (it.next()==index) {
							it.remove();
							break;
						}
					}
				}
			}
			// The entry is removed last because the loop above reads its event list.
			constrEventMap.remove(index);
		}
	}
	
	
	
	public AbstractAgent getAgentOwner(){
		return owner;
	}

	public String getName(){
		return name;
	}

	/**
	 * hashCode follows varId, so replacing it while this variable is held in a hash-based
	 * collection stops lookups from finding it.
	 */
	public void setVarIdentifier(VarIdentifier varId) {
		this.varId = varId.clone();
	}
	
	/**
	 * Gets the varIdentifier attribute of the Variable object.
	 * 
	 * @return VarIdentifier varIdentifier
	 */
	public VarIdentifier getVarIdentifier() {
		return varId;
	}
	
	public int getAgentId() {
		return varId.getAgentId();
	}
	
	public int getVarIndex() {
		return varId.getVarIndex();
	}
	
	public int hashCode() {
		return varId.hashCode();
	}
	
	public int compareTo(IVarIdentifier v) {
		return varId.compareTo(v);
	}
	

	
	public int getTimeCounter(){
		return timeCounter;
	}
	
	public void setTimeCounter(int counter) {
		// The counter never goes back: at 5, setting 3 keeps 5 and setting 8 gives 8.
		timeCounter=Math.max(timeCounter,counter);
	}
	
	//*****************************************************
	///               EVENT MANAGEMENT 
	//*****************************************************
	
	public void addVariableEventListener(int eventType, VariableEventListener listener) {
		//register the constraint that listen to variable events
		int idx = ((Constraint)listener).getIndex();
		((Constraint)listener).addVarEventSource(varId);
		//link between basic event and constraint index
		if (!listeners.containsKey(eventType)) {
			// The listener must be a Constraint, or the casts above throw ClassCastException.
			listeners.put(eventType,new IntArray());
		}
		listeners.get(eventType).add(idx);
		//link between constraint index and basic event
		if (!constrEventMap.containsKey(idx)) {
			constrEventMap.put(idx,new IntArray());
		}
		constrEventMap.get(idx).add(eventType);
	}

	
	public void removeVariableEventListener(int eventType, VariableEventListener listener) {
		int idx = ((Constraint)listener).getIndex();
		if (listeners.containsKey(eventType) && listeners.get(eventType).contains(idx)) {
			listeners.get(eventType).remove(idx);
			constrEventMap.get(idx).remove(eventType);
			// The variable stays a source for the constraint until its last event type is removed.
			if (constrEventMap.get(idx).isEmpty()) {
				((Constraint)listener).removeVarEventSource(varId);
			}
		}
	}	
	
	public void removeVariableEventListener(VariableEventListener listener) {
		//unregister the listener in all the listener set
		for (int eventType: listeners.keySet()) {
			removeVariableEventListener(eventType,listener);
		}
		//clear the listener set for this constraint
		constrEventMap.remove(((Constraint)listener).getIndex());
		((Constraint)listener).removeVarEventSource(varId);
	}
	
	public int getNumListeners() {
		// Counts event types that have a list, even an empty one, not constraints.
		return listeners.size();
	}
	
	public boolean isEventActivated(int eventType) {
		// Stays true after every constraint has left the type, because emptied lists are kept.
		return listeners.containsKey(eventType);
	}	
	
	
	//*****************************************************
	//					POST EVENTS
	//*****************************************************
	
	public void fireChangedDomain(int basicEvt, int idx) {
		if (isEventActivated(basicEvt)) {
			// Domain changes are queued on the propagation engine without propagating here.
			owner.getPropagationEngine().postEvent(this,basicEvt,idx);
		}
	}

	public void fireChangedValue(int basicEvt, int idx) {
		if (isEventActivated(basicEvt)) {
			// Value changes are posted to the owner's constraint handler and propagated at once.
			owner.constraintHandler.postEvent(this,basicEvt,idx);
			owner.constraintHandler.propagate();
		}
	}
	
	public IntArray getListeners(int evtType) {
		if (listeners.containsKey(evtType)) {
			// Returns the stored list itself, so changes made by the caller change the
			// registrations; a missing type gets a new empty list that is not stored.
			return listeners.get(evtType);
		}
		return new IntArray();
	}



}
