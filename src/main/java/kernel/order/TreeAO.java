/*
 * Orders agents into a priority pseudo-tree built from the inherited agentsComplexity map,
 * flattens it into a chain and sends every agent its place in it. buildAgentsOrder first runs
 * init, which resets visited, fills agentsId and builds the comparator that findNextPriority
 * depends on, so init must precede any tree builder. The greedy builders start at the best agent
 * and keep descending to the best unvisited neighbor of the current node; when none is left they
 * back up one level, and a leftover component is hung under the root. saveOrder then turns
 * pOrderTree into order, which broadcastOrder sends with each agent's parent, children and
 * neighbors. The static buildpriorityTree repeats the greedy walk over a numeric metric instead of
 * the comparator.
 */
package kernel.order;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import kernel.com.Message;

import util.IntArray;
import util.Tools;
import util.graph.Graph;
import util.graph.PriorityTree;

/** 
 * Builds a priority tree (pseudo-tree) over the agents <br> 
 * according to a heuristic and broadcasts the resulting ordering.
 *
 */
public class TreeAO extends CentralizedAO implements TreeOrder {

	/**
	 * Values for orderSwitch; saveOrder reads the tree in depth-first or breadth-first order
	 * accordingly.
	 */
	public static int DFSCHAIN = 1, BFSCHAIN = 2;
	
	/**
	 * Heuristic codes; MinID, Random and any other value fall through to buildRandomTree in
	 * buildAgentsOrder.
	 */
	public static short MinDomDeg = 0, MaxDeg = 1, MaxDynDeg = 2, MinID = 3, Random = 4 , MaxDegMinDom = 5;
	/**
	 * Static, so the choice is shared by every instance and by buildpriorityTree.
	 */
	public static short Heuristic = MaxDegMinDom ;
	

	/**
	 * Agents already placed in the tree; findNextPriority never returns them.
	 */
	protected IntArray visited = null ;
	protected IntArray agentsId = null;
	

	public int orderSwitch = DFSCHAIN;
	/**
	 * Stays null until a build method runs, so getChildren, getParentOf, orderDepth, pretty and
	 * toString need a build first.
	 */
	protected PriorityTree pOrderTree = null;
	protected IntArray order = new IntArray();
	

	/**
	 * Negative means the first agent ranks higher; findNextPriority keeps the
	 * lowest-ranked-as-negative, i.e. best, candidate.
	 */
	protected Comparator<Integer> comparator = null;

	/**
	 * Fills the agentsId array with the ids of the agentsComplexity map<br>
	 * and sorts it according to the heuristic.
	 */
	private void init(){
		visited = new IntArray();
		agentsId = new IntArray();
	
		for(int agId : agentsComplexity.keySet()){
			agentsId.add(agId);
		}
		
		// MaxDegMinDom puts higher degree first and breaks ties by smaller max domain, e.g. A(deg
		// 3, dom 5) vs B(deg 3, dom 2) gives 5-2=3, so B ranks first. MinDomDeg puts the smaller
		// domain/degree ratio first; a degree of 0 yields an infinite double ratio. MaxDeg and
		// MaxDynDeg rank by degree alone, and other heuristics make all agents equal.
		comparator = new Comparator<Integer>() {
			@Override
			public int compare(Integer agId1, Integer agId2) {
				int deg1 = agentsComplexity.get(agId1).getNbNeighbors();
				int deg2 = agentsComplexity.get(agId2).getNbNeighbors();
				int dom1 = agentsComplexity.get(agId1).getMaxDomain();
				int dom2 = agentsComplexity.get(agId2).getMaxDomain();
				
				if(Heuristic == MaxDegMinDom ) {
					int score = deg2 - deg1 ;
					
					if(score == 0){
						score = dom1  - dom2  ;
					}
					return score ;
				}else if(Heuristic == MinDomDeg){
					
					double score = (double)dom1/deg1 - (double)dom2/deg2 ;
					
					if(score < 0d){
						return -1;
					}else if(score > 0d){
						return 1;
					}
					return 0;
				}else if(Heuristic == MaxDeg){
					return deg2 - deg1;
				}else if(Heuristic == MaxDynDeg){
					return deg2 - deg1 ;
				}
				return 0;
			}
		} ;
		agentsId.sort(comparator);
	}

	/**
	 *  Builds a pseudo-tree, then converts the tree into a chain (DFS or BFS, 
	 *  depending on orderSwitch) and stores it into the order array.
	 *  @return the order built.
	 */
	@Override
	public IntArray buildAgentsOrder() {
		// Runs on every build, so visited is cleared and a repeated build starts from an empty
		// tree.
		init();
		
		if(Heuristic == MaxDegMinDom){
			
			buildMaxDegMinDomTree();
		
		}else if( Heuristic == MinDomDeg){
			
			buildMinDomDegTree();
			
		}else if( Heuristic == MaxDeg){
		
			buildMaxDegTree();

			
		}else if( Heuristic == MaxDynDeg){
			
			buildMaxDynDegTree();
					
			
		}else{
			
			buildRandomTree();
					
		}

		
		return order;
	}

	/**
	 * Greedy depth-first chain: each chosen agent becomes the node the next one must neighbor.
	 */
	public void buildMaxDegMinDomTree(){
		int root = findNextPriority(-1) ;
		// The root's cost is the agent count and each level down subtracts one, e.g. with 5 agents
		// the chain costs run 5, 4, 3.
		pOrderTree = new PriorityTree( root , agentsId.size() ) ;
		visited.add(root) ;

		PriorityTree currRoot = pOrderTree ;

		// Unlike the other greedy builders, this loop stops on the visited count rather than the
		// tree size.
		while (visited.size() < agentsId.size()) {

			int q = pOrderTree.getCost( currRoot.getRootId() ) - 1 ;
			int agentId = findNextPriority( currRoot.getRootId() ) ;

			while( agentId != -1 ){

				PriorityTree s = new PriorityTree( agentId, q ) ;
				visited.add(agentId) ;

				currRoot.addSubTree(s);
				currRoot = s ;
				q-- ;

				agentId = findNextPriority( currRoot.getRootId() ) ;
			}

			// Backtrack one level; getParent gives null once the root has no unvisited neighbor
			// left.
			currRoot = pOrderTree.getParent( currRoot.getRootId() );

			// a disconnected component remains: attach it under the tree root
			if(currRoot == null && pOrderTree.size() != agentsId.size()){
				root = findNextPriority(-1) ;
				// A new component root gets cost agent count minus 2, e.g. 3 with 5 agents.
				PriorityTree st = new PriorityTree(root , agentsId.size() - 2  );
				visited.add(root) ;
				pOrderTree.addSubTree(st) ;

				currRoot = st;
			}
		}

		saveOrder();

	}

	/**
	 * Builds a graph from the neighbor lists and lets Graph.buildDFS shape the tree; the root is
	 * the first unvisited agent findNextPriority meets, because under these heuristics the
	 * comparator returns 0.
	 */
	private void buildRandomTree() {
		Graph<Integer> g = new Graph<>();
		for(int v : agentsComplexity.keySet()) {
			g.addVertex(new Integer(v));
			AgentComplexity neig = agentsComplexity.get(v);
			for(int w : neig.getNeighbors()){
				g.addEdge(v, w);
			}
		}
		int root = findNextPriority(-1) ;
		pOrderTree = g.buildDFS(root);
		saveOrder();
	}
	
	/**
	 * Same graph construction, but the traversal is Graph.buildMaxDynDegDFS.
	 */
	private void buildMaxDynDegTree() {
		Graph<Integer> g = new Graph<>();
		for(int v : agentsComplexity.keySet()) {
			g.addVertex(new Integer(v));
			AgentComplexity neig = agentsComplexity.get(v);
			for(int w : neig.getNeighbors()){
				g.addEdge(v, w);
			}
		}
		int root = findNextPriority(-1) ;
		pOrderTree = g.buildMaxDynDegDFS(root);
		saveOrder();
	}

	/**
	 * Same greedy walk as buildMaxDegMinDomTree, ranked by degree; any exception is printed and
	 * not rethrown, and saveOrder is then skipped.
	 */
	public void buildMaxDegTree(){

		try {
			int root = findNextPriority(-1) ;


			pOrderTree = new PriorityTree( root , agentsId.size() ) ;
			visited.add(root) ;


			PriorityTree currRoot = pOrderTree ;

			while (pOrderTree.size() < agentsId.size()) {

				int q = pOrderTree.getCost( currRoot.getRootId() ) - 1 ;
				int agentId = findNextPriority( currRoot.getRootId() ) ;

				while( agentId != -1 ){

					PriorityTree s = new PriorityTree( agentId, q ) ;
					visited.add(agentId) ;

					currRoot.addSubTree(s);
					currRoot = s ;
					q-- ;

					agentId = findNextPriority( currRoot.getRootId() ) ;
				}

				currRoot = pOrderTree.getParent( currRoot.getRootId() );

				if(currRoot == null && pOrderTree.size() != agentsId.size()){
					root = findNextPriority(-1) ;
					PriorityTree st = new PriorityTree(root , agentsId.size() - 2  );
					visited.add(root) ;
					pOrderTree.addSubTree(st) ;

					currRoot = st;
				}
			}

			saveOrder();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Reads the direct children of id from the built tree.
	 */
	public IntArray getChildren(int id){
		IntArray childrenId = new IntArray() ;

		PriorityTree subtree = pOrderTree.getSubTree(id) ;
		for(int i = 0 ; i < subtree.getChildren().size() ; i++){
			childrenId.add( subtree.getChildren().get(i).getRootId() );
		}

		return childrenId ;
	}

	public int getParentOf(int id){
		// The root reports -1, which receivers parse from "Parent-Id" and treat as having no
		// parent.
		if(pOrderTree.getRootId() == id){
			return -1 ;
		}else{
			return pOrderTree.getParent(id).getRootId();
		}

	}

	private void saveOrder(){
		// Any other orderSwitch value leaves order unchanged.
		if(orderSwitch == BFSCHAIN){
			order = IntArray.fromString(pOrderTree.toBFSString());
		}else if(orderSwitch == DFSCHAIN){
			order = IntArray.fromString(pOrderTree.toDFSString());
		}
	}


	/**
	 * @param root the agent the next one must be connected to, or -1 for any agent
	 * @return the best unvisited agent according to the comparator, or -1 if none.
	 */
	public int findNextPriority(int root){
		// Returns -1 when no unvisited agent is connected to root, which is what ends a chain
		// descent.
		int selected = -1 ;

		IntArray unvisited = agentsId.minus( visited );


		for (Integer agId : unvisited) {

			if( root != -1 && !isConnected(root, agId)){
				continue ;
			}

			if(selected == -1){
				selected = agId ;
			}else if( comparator.compare(agId, selected) < 0 ){
				selected = agId ;
			}
		}
		return selected ;
	}

	public int compare(Integer agent1, Integer agent2) {
		// Unlike the comparator, this ranks lower degree first; every heuristic other than
		// MaxDegMinDom gives 0.
		if(Heuristic == MaxDegMinDom ) {

			/* Ascending order of the number of neighbors and secondly 
			 * ascending order of the domain size. */

			int deg1 = agentsComplexity.get(agent1).getNbNeighbors() ;
			int deg2 = agentsComplexity.get(agent2).getNbNeighbors() ;

			int score = deg1 - deg2 ;
			if(score == 0){
				int dom1 = agentsComplexity.get(agent1).getMaxDomain() ;
				int dom2 = agentsComplexity.get(agent2).getMaxDomain() ;
				return dom1 - dom2 ;
			}
			return score;
		}

		return 0;

		
	}

	/**
	 * @param agId1
	 * @param agId2
	 * @return true if one of the agents is a neighbor of the other.
	 */
	public boolean isConnected(int agId1, int agId2){
		IntArray neig1 = agentsComplexity.get(agId1).getNeighbors() ;
		IntArray neig2 = agentsComplexity.get(agId2).getNeighbors() ;

		if( !neig1.contains( agId2 ) && !neig2.contains( agId1 ) ){
			return false ;
		}

		return true ;
	}

	/**
	 * @return the depth of the priority order tree
	 */
	public int orderDepth(){
		return pOrderTree.depth();
	}

	/**
	 * @return an object of type PriorityTree or an object subtype.
	 */
	public PriorityTree getPriorityTree(){

		// DFSCHAIN (1) and BFSCHAIN (2) pass; a value of 4 or more throws Error.
		if(orderSwitch < 4){
			return pOrderTree;
		}

		throw new Error(" getPriorityTree() ") ;
	}


	/**
	 * Maps each agent to its neighbor list; broadcastOrder sends it as a string that receivers
	 * parse back into a map.
	 */
	public HashMap<Integer,IntArray>  getNeighborsIds(){
		HashMap<Integer,IntArray> neighborsIds = new HashMap<Integer,IntArray>();

		for(int agId : agentsComplexity.keySet()){
			neighborsIds.put(agId, agentsComplexity.get(agId).getNeighbors());
		}

		return neighborsIds;
	}
	
	@Override
	public void broadcastOrder(){
		PriorityTree ptree = getPriorityTree() ;

		for(int receiverId : getAgentsComplexity().keySet()){
			int parentId = getParentOf(receiverId) ;
			IntArray childrenIds = getChildren(receiverId) ;
			// Rebuilt for each receiver though its content is identical every time.
			HashMap<Integer, IntArray> neighbs = getNeighborsIds() ;

			// The keys must match what TreeDisAO.processOrder reads: "Parent-Id" as a string for
			// Integer.parseInt, "Children-Ids" as an IntArray, "Priority-tree" as text for
			// PriorityTree.fromString.
			Message msg = createMessage("AgentOrdering") ;
			msg.addContents("order", this.order) ;
			msg.addContents("Graph",Graph.toMsg(graph)) ;
			msg.addContents("Parent-Id", parentId + "") ;
			msg.addContents("Children-Ids", childrenIds) ;
			msg.addContents("Priority-tree", ptree.toString()) ;
			msg.addContents("Neighbors", neighbs.toString()) ;
			// each agent's maximum domain size under its decimal id, as the masters' broadcast adds it
			for(int agId : getAgentsComplexity().keySet())
				msg.addContents(agId + "", getAgentsComplexity().get(agId).getMaxDomain()) ;
			msg.setReceiverId( receiverId ) ;
			master.sendMessage(msg) ;

		}
	}


	public String pretty(){
		String treeAO = "" ;
		PriorityTree ptree = getPriorityTree() ;
		treeAO += ptree.pretty();
		return treeAO;
	}

	/**
	 * Returns the String representation of the priority tree.
	 */
	@Override
	public String toString(){
		String treeAO = "" ;
		PriorityTree ptree = getPriorityTree() ;
		treeAO += ptree.toString();
		return treeAO;
	}

	/**
	 * @param complexities
	 * @return the priority tree built from the given complexities according to the heuristic.
	 */
	public static PriorityTree buildpriorityTree( HashMap<Integer, AgentComplexity> complexities ){

		// Same greedy walk as the instance builders, but ranking by computeMetric values over the
		// given map; no instance state is used.
		int nbAgents = complexities.size();
		
		IntArray visited = new IntArray();
		HashMap<Integer, Double> metric = computeMetric(complexities);
		int root = -1 ;
		// Degree heuristics root at the largest metric, all others at the smallest.
		if(Heuristic == MaxDeg || Heuristic == MaxDynDeg){
			root = Tools.MaxOf(metric);
		}else{
			root = Tools.MinOf(metric);
		}
		
		// Dropping placed agents from metric keeps them out of later candidate scans, which
		// iterate metric's keys.
		metric.remove(root);

		PriorityTree pOrderTree = new PriorityTree( root , nbAgents ) ;
		visited.add(root) ;
		PriorityTree currRoot = pOrderTree ;


		while (pOrderTree.size() < nbAgents) {

			int q = pOrderTree.getCost( currRoot.getRootId() ) - 1 ;
			int agentId = findNextPriority( currRoot.getRootId(), complexities, visited, metric ) ;


			while( agentId != -1 ){

				PriorityTree s = new PriorityTree( agentId, q ) ;
				visited.add(agentId) ;
				metric.remove(agentId);
				currRoot.addSubTree(s);
				currRoot = s ;
				q-- ;
				agentId = findNextPriority( currRoot.getRootId(), complexities, visited, metric ) ;
			}

			currRoot = pOrderTree.getParent( currRoot.getRootId() );

			if(currRoot == null && pOrderTree.size() != nbAgents){
				root = findNextPriority(-1, complexities, visited, metric) ;
				PriorityTree st = new PriorityTree(root , nbAgents - 2  );
				visited.add(root) ;
				metric.remove(root);
				pOrderTree.addSubTree(st) ;

				currRoot = st;
			}
		}

		return pOrderTree ;

	}
	
	/**
	 * Picks the connected unvisited agent with the strictly largest metric; ties keep the first in
	 * the map's key order, and -1 means none.
	 */
	private static int findNextPriority(int agId1, HashMap<Integer, AgentComplexity> complexities, IntArray visited,  HashMap<Integer, Double> metric){
		int nextId = -1 ;
		for(int agId2: metric.keySet()){
			if(!visited.contains(agId2)){
				if(agId1 != -1 && !isConnected(agId1, agId2, complexities)){
					continue ;
				}
				if(nextId == -1){
					nextId = agId2;
				}else if( compare(agId2, nextId, metric) > 0){
					nextId = agId2 ;
				}
			}
		}
		return nextId ;
	}
	
	/**
	 * MinDomDeg uses max domain over degree, e.g. 6/3 = 2.0, with infinity for degree 0; MaxDeg
	 * and MaxDynDeg use degree; MinID uses the id; every other heuristic, MaxDegMinDom included,
	 * gets a random value in [0, 1).
	 */
	private static HashMap<Integer,Double> computeMetric(  HashMap<Integer, AgentComplexity> complexities){
		HashMap<Integer,Double> operator = new HashMap<Integer,Double>();
		for(Iterator<Integer> it = complexities.keySet().iterator();it.hasNext();){
			int agId = it.next();
			AgentComplexity agComp = complexities.get(agId); 
			
			double dom = agComp.getMaxDomain();
			double deg = agComp.getNeighbors().size();
			
			if(Heuristic == MinDomDeg){
				if(deg == 0d){
					operator.put(agId, Double.POSITIVE_INFINITY);
				}else{
					operator.put(agId, dom/deg );	
				}
			}else if(Heuristic == MaxDeg){
				operator.put(agId, deg );
			}else if(Heuristic == MaxDynDeg){
				operator.put(agId, deg );
			}else if(Heuristic == MinID){
				operator.put(agId, 1d*agId );
			}else{
				operator.put(agId, Math.random() );
			}
		}
		return operator ;
	}
	
	
	/**
	 * @param agId1
	 * @param agId2
	 * @return the sign of the difference between the metrics of the two agents.
	 */
	private static int compare(int agId1, int agId2, HashMap<Integer,Double> metric){
			double op = metric.get(agId1) - metric.get(agId2);
			
			if(op < 0.0){
				return -1 ;
			}else if(op > 0.0){
				return 1 ;
			}
			return 0 ;
	}
	

	/**
	 * @param agId1
	 * @param agId2
	 * @return true if one of the agents is a neighbor of the other.
	 */
	private static boolean isConnected(int agId1, int agId2, HashMap<Integer, AgentComplexity> complexities){
		IntArray neig1 = complexities.get(agId1).getNeighbors() ;
		IntArray neig2 = complexities.get(agId2).getNeighbors() ;

		// Tools.findInArray returning -1 is treated as absent, so one agent listing the other is
		// enough.
		if(  Tools.findInArray( neig1.getArray() , agId2 ) == -1 && 
			 Tools.findInArray( neig2.getArray() , agId1 ) == -1 ){
			return false ;
		}

		return true ;
	}
	
	
	/**
	 * Finds the root node as the best agent according to the <br>
	 * heuristic, then fills the tree with the remaining nodes <br>
	 * sorted according to the heuristic.<br>
	 */
	public void buildMinDomDegTree(){

		// Same greedy walk as buildMaxDegTree; the different ranking comes only from the
		// comparator's MinDomDeg branch.
		try {
			int root = findNextPriority(-1) ;


			pOrderTree = new PriorityTree( root , agentsId.size() ) ;
			visited.add(root) ;


			PriorityTree currRoot = pOrderTree ;

			while (pOrderTree.size() < agentsId.size()) {

				int q = pOrderTree.getCost( currRoot.getRootId() ) - 1 ;
				int agentId = findNextPriority( currRoot.getRootId() ) ;

				while( agentId != -1 ){

					PriorityTree s = new PriorityTree( agentId, q ) ;
					visited.add(agentId) ;

					currRoot.addSubTree(s);
					currRoot = s ;
					q-- ;

					agentId = findNextPriority( currRoot.getRootId() ) ;
				}

				currRoot = pOrderTree.getParent( currRoot.getRootId() );

				if(currRoot == null && pOrderTree.size() != agentsId.size()){
					root = findNextPriority(-1) ;
					PriorityTree st = new PriorityTree(root , agentsId.size() - 2  );
					visited.add(root) ;
					pOrderTree.addSubTree(st) ;

					currRoot = st;
				}
			}

			saveOrder();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
}
