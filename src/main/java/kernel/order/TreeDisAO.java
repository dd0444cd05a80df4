package kernel.order;

import java.util.HashMap;
import java.util.Vector;

import kernel.AbstractAgent;
import kernel.VarIdentifier;
import kernel.com.Message;

import util.IntArray;
import util.Tools;
import util.graph.PriorityTree;

/** 
 * Represents a distributed implementation of the TreeAO <br>  
 * class. 
 */
public class TreeDisAO extends AgentOrdering {

	//	---------------- constraint graph and ordering declarations --------------------

	protected int parentId;
	protected IntArray childrenIds;
	protected PriorityTree orderTree;
	HashMap<Integer, IntArray> neighborsMap ;


	/**
	 * Here is declared the descendants set variable
	 * which contains the Ids of the descendants of the agent.
	 */
	protected IntArray descendants;
	protected IntArray ancestors ;

	private  IntArray pseudoDecendants = null;
	private  IntArray pseudoAncestors;

	public TreeDisAO(AbstractAgent agent) {
		super(agent);
	}


	/**
	 * Initializes the parameters declared from the parsing <br>
	 * of the given message to the value to its appropriate attribute.
	 */
	@Override
	public void processOrder(Message msg) {
		super.processOrder(msg);
		// Parent-Id arrives as a string; -1 marks the root. This must run before initialize, which
		// reads every field set here.
		parentId = Integer.parseInt((String) msg.get("Parent-Id"));
		childrenIds = (IntArray) msg.get("Children-Ids");
		orderTree = PriorityTree.fromString( (String) msg.get("Priority-tree") );
		this.neighborsMap = Tools.mapIntegerIntArrayfromString( (String) msg.get("Neighbors") );
		rcvOrder = true ;

	}

	//	---------------- algorithm-listener methods --------------------

	/**
	 * Fills the communicator object with <br>
	 * its neighbors.<br>
	 * Adds the necessary links to the neighbors.<br>
	 */
	@Override
	public void initialize() {
		// Tree edges that are not constraint edges still need a link so messages can travel along
		// the tree.
		for (int chId : childrenIds) {
			if ( !myAgent.communicator.isNeighbor(chId) ) {
				addLink(new VarIdentifier(chId));
			}
		}
		if (parentId != -1 && !myAgent.communicator.isNeighbor(parentId)) {
			addLink(new VarIdentifier(parentId));
		}

		descendants = orderTree.getDecendants( myAgent.getAgentId() ) ;
		ancestors = orderTree.getAncestors(myAgent.getAgentId() );
		// Needs neighborsMap from processOrder, and it must have an entry for every agent in the
		// tree.
		pseudoAncestors = getPseudoAncestors( myAgent.getAgentId() );
		pseudoDecendants = getPseudoDescendants( myAgent.getAgentId() );
	}


	/**
	 * Add an external variable link to the current variable.
	 * @param varId identifier of the external variable correspondent to the link.
	 */
	private void addLink(VarIdentifier varId) {
		myAgent.makeExternalVar(varId);
		myAgent.communicator.addNeighbor(varId.getAgentId());
	}

	/**
	 * @param agId
	 * @return true if the agent specified by "agId" is a child of the agent.<br>
	 * False otherwise.
	 */
	public boolean isMyChild(int agId){
		return childrenIds.contains(agId);
	}

	/**
	 * @param agId
	 * @return true if the agent specified by "agId" is the parent of the agent.<br>
	 * False otherwise.
	 */
	public boolean idMyParent(int agId){
		if(parentId == agId){
			return true;
		}
		return false ;
	}

	/**
	 * @return the set of agent's descendants ids.
	 */
	public IntArray getDescendants(){
		return descendants ;
	}

	/**
	 * @return the set of agent's ancestors ids.
	 */
	public IntArray getAncestors(){
		return ancestors ;
	}


	/**
	 * @return the children of this agent.
	 */
	public IntArray getChildrenIds(){
		return childrenIds ;
	}


	/**
	 * @return the parent ID of this agent.
	 */
	public int getParentId(){
		return parentId ;
	}

	public IntArray getPseudoAncestors(){
		return this.pseudoAncestors ;
	}


	/**
	 * @return the list of pseudo-ancestors ids of agent agId: <br>
	 * its parent and the ancestors that are neighbors of agId<br>   
	 * or of at least one of its descendants.    
	 */
	public IntArray getPseudoAncestors(int agId){
		IntArray res = new IntArray();

		// The root has no pseudo-ancestors.
		if(orderTree.getParent(agId) == null){
			return res ;
		}

		// The parent is always included; IntArray.add skips an id already there, so it appears once.
		res.add(orderTree.getParent(agId).getRootId() );


		IntArray desc = orderTree.getDecendants(agId);
		IntArray ances = orderTree.getAncestors(agId);

		for (int a : ances) {

			if(neighborsMap.get(agId).contains(a)){
				res.add(a);
			}else{
				// An ancestor that neighbors several descendants is still added once.
				for (int d : desc) {
					if(neighborsMap.get(a).contains(d)){
						res.add(a);
					}
				}
			}
		}
		return res ;
	}

	/**
	 * @return the list of pseudo-descendants of agId.
	 */
	public IntArray getPseudoDescendants(int agId){
		IntArray res = new IntArray();

		if( orderTree.getDecendants(agId).size() == 0 ){
			return res ;
		}

		IntArray desc = orderTree.getDecendants(agId);
		IntArray ances = orderTree.getAncestors(agId);

		for (int d : desc) {

			if(neighborsMap.get(agId).contains(d)){
				res.add(d);
			}else{

				for (int a : ances) {
					if(neighborsMap.get(a).contains(d)){
						res.add(d);
					}
				}

			}
		}

		// Children are always pseudo-descendants, even when they are not constraint neighbors.
		res = IntArray.union(res, getChildrenIds(agId));
		return res ;
	}


	/**
	 * @return the ids of agent's children.
	 */
	public IntArray getChildrenIds(int agId){
		IntArray res = new IntArray();

		// Returns an empty array when agId is not in the tree.
		if(orderTree.getSubTree(agId) != null){
			Vector<PriorityTree> ch = orderTree.getSubTree(agId).getChildren();

			for(PriorityTree c : ch){
				res.add(c.getRootId());
			}

			return res ;
		}

		return res ;
	}


	/**
	 * @return the ancestors of agId, among the first agents ordered before it, <br>
	 * that are not neighbors of agId.
	 */
	public IntArray getAncestorsBeforFirstNeighbor(int agId){

		IntArray res = new IntArray() ;

		if(orderTree.getParent(agId) == null){
			return res ;
		}

		IntArray anc  = orderTree.getAncestors(agId);
		IntArray order = myAgent.agentOrder.getAgentsHigherThan(agId);

		// Examines the leading entries of the higher order up to the first neighbor of agId.
		for(int i = 0 ; i < order.size() && !neighborsMap.get(agId).contains(order.get(i)) ; i++){
			int id = order.get(i);

			if(anc.contains(id) && !neighborsMap.get(agId).contains(id) ){
				res.add(id);
			}

		}

		return res ;
	}


	/**
	 * @param childId
	 * @return	a list of descendants ids.
	 */
	public IntArray getDescendants(int childId){
		return orderTree.getDecendants(childId) ;
	}


	/**
	 * @return the order tree
	 */
	public PriorityTree getPriorityOrderTree(){
		return orderTree ;
	}
	
	/**
	 * @return the set of pseudo descendants
	 */
	public IntArray getPseudoDescendants(){
		return pseudoDecendants ;
	}


	/**
	 * @return Returns the number of ancestors of this agent. 
	 */
	public int getMyLevel(){
		// The root has level 0.
		return getAncestors().size();
	}
}
