/*
 * Keeps, for each agent, an explanation made of an lhs instantiation and an integer rhs. Each
 * starts with an empty lhs and rhs equal to the agent's max domain size, and is reset to that when
 * its lhs no longer fits an order, an assignment or an instantiation. The agent ids in each lhs
 * form a predecessor graph. getTopologicalOrder and getBestOrder both take roots (agents with no
 * remaining predecessors) off a fresh copy of that graph, ranked by rhs or by rhs per degree
 * depending on heuristic, and computeTV turns an order into matching values. newOrder, newTV and
 * newNG are only stored and returned for callers.
 */
package simple.dcsp.agileabt.explanation;

import java.util.HashMap;
import java.util.Iterator;

import kernel.order.AgentOrdering;

import util.Instantiation;
import util.IntArray;
import util.VarAssignment;

public class Explanations {

	private HashMap<Integer, Explanation> explanations;
	/**
	 * Upper bound used as the rhs of a reset explanation; updateMaxDomainSize only ever lowers it.
	 */
	private HashMap<Integer, Integer> maxDomSize;
	/**
	 * Degree per agent; divides the rhs when heuristic is 6 in the ordering methods, and for any
	 * heuristic other than 5 in computeTV.
	 */
	private HashMap<Integer, Integer> degrees;
	private IntArray agentIds;
	private IntArray newOrder;
	private double[] newTV;
	private Instantiation newNG;
	/**
	 * 5 ranks agents by rhs alone, 6 by rhs divided by degree.
	 */
	private short heuristic;
	
	/**
	 * maxDomSize is copied with HashMap.clone, so later bound updates do not reach the caller's
	 * map, while degrees is kept as given. Each agent in agentIds then gets a reset explanation.
	 */
	public Explanations(IntArray agentIds, HashMap<Integer, Integer> maxDomSize, HashMap<Integer, Integer> degrees, short heuristic) {
		this.heuristic = 5;
		this.heuristic = heuristic;
		this.explanations = null;
		this.maxDomSize = null;
		this.degrees = null;
		this.agentIds = null;
		this.newOrder = null;
		this.newTV = null;
		this.newNG = null;
		this.agentIds = agentIds.clone();
		this.maxDomSize = (HashMap<Integer, Integer>) maxDomSize.clone();
		this.degrees = degrees;
		this.explanations = new HashMap<Integer, Explanation>();
		for(int agId : agentIds) {
			removeExplanationOf(agId);
		}
	}

	/**
	 * Only lowers the bound: with a stored 5, d = 3 stores 3 and d = 7 keeps 5. Existing
	 * explanations keep their rhs until they are reset.
	 */
	public void updateMaxDomainSize(int agId, int d) {
		int value = Math.min(getMaxDomainSize(agId), d);
		maxDomSize.put(agId, value);
	}
	
	/**
	 * Unboxes the stored value, so agId must be a key of maxDomSize.
	 */
	public int getMaxDomainSize(int agId) {
		return maxDomSize.get(agId);
	}
	
	/**
	 * Resets rather than deletes: the agent keeps an entry with an empty lhs and its current max
	 * domain size as rhs, so getLhs and getRhs stay valid for it.
	 */
	public void removeExplanationOf(int agId) {
		Instantiation lhs = new Instantiation();
		Integer rhs = maxDomSize.get(agId);
		setExplanation(agId, new Explanation(lhs, rhs));
	}

	public Instantiation getLhs(int agId) {
		return explanations.get(agId).getLhs();
	}
	
	public int getRhs(int agId) {
		return explanations.get(agId).getRhs();
	}
	
	public Explanation getExplanation(int agId) {
		return explanations.get(agId);
	}
	
	public void setRhs(int agId, int rhs) {
		explanations.get(agId).setRhs(rhs);;
	}

	public IntArray getNewOrder() {
		return newOrder;
	}

	public void setNewOrder(IntArray newOrder) {
		this.newOrder = newOrder;
	}

	public double[] getNewTV() {
		return newTV;
	}

	public void setNewTV(double[] newTV) {
		this.newTV = newTV;
	}

	public Instantiation getNewNG() {
		return newNG;
	}

	public void setNewNG(Instantiation newNG) {
		this.newNG = newNG;
	}
	
	/**
	 * Drops only the three stored results; explanations, bounds and degrees are kept.
	 */
	public void clear() {
		this.newOrder = null;
		this.newTV = null;
		this.newNG = null;
	}
	
	/**
	 * Builds new Explanation objects from each current lhs and rhs in a new map.
	 */
	private HashMap<Integer, Explanation> cloneExplanations() {
		HashMap<Integer, Explanation> copy = new HashMap<Integer, Explanation>();
		for(int agId : explanations.keySet()) {
			copy.put(agId, new Explanation(getLhs(agId), getRhs(agId)));
		}
		return copy;
	}

	public void setExplanation(int agId, Explanation exp) {
		explanations.put(agId, exp);
	}
	
	public void setExplanation(int agId, Instantiation lhs, int rhs) {
		setExplanation(agId, new Explanation(lhs, rhs));
	}

	/**
	 * An explanation survives only if every agent in its lhs comes before its owner in order;
	 * otherwise it is reset. Replacing the value of an existing key is not a structural change to
	 * a HashMap, so resetting while iterating its keySet is allowed. Returns the number of agents
	 * examined, one per explanation.
	 */
	public int removeIncompatibleLhsWithOrder(IntArray order) {
		int nbChecks = 0;
		Iterator<Integer> it = explanations.keySet().iterator();
		while(it.hasNext()) {
			int agId = it.next();
			IntArray higherAgents = order.getElementsBefor(agId);
			IntArray predecessors = getPredecessors(agId);
			if(!higherAgents.contains(predecessors)) {
				removeExplanationOf(agId);
			}
			nbChecks++;
		}
		return nbChecks;
	}

	private IntArray getPredecessors(int agId) {
		return getLhs(agId).getAgentIds();
	}

	public void removeExplanationOfAgents(IntArray agents) {
		for(int agId : agents) {
			removeExplanationOf(agId);
		}
	}

	/**
	 * myId is not used; the result is that of removeIncompatibleLhsWithOrder on the current order.
	 */
	public int refresh(AgentOrdering agentOrder, int myId) {
		return removeIncompatibleLhsWithOrder(agentOrder.getOrder());
	}

	/**
	 * Resets each explanation whose lhs mentions the variable of varAss and returns how many were
	 * reset.
	 */
	public int remove(VarAssignment varAss) {
		int nbCheck = 0;
		Iterator<Integer> it = explanations.keySet().iterator();
		while(it.hasNext()) {
			int agId = it.next();
			Explanation exp = explanations.get(agId);
			if(exp.getLhs().contains(varAss.getVarIdentifier())) {
				removeExplanationOf(agId);
				nbCheck++;
			}
		}
		return nbCheck;
	}

	/*
	 * algorithm for finding a topological order
	 */
	public IntArray getTopologicalOrder(short topologicalType) {
		// Each pass takes the roots of the remaining predecessor graph, picks one, appends it and
		// removes it from the graph, which may turn the agents waiting on it into roots.
		IntArray order = new IntArray();
		HashMap<Integer, IntArray> successors = getGraphSuccessor();
		HashMap<Integer, IntArray> graph = getGraphPredecessor();
		while(graph.keySet().size() > 0) {
			IntArray roots = getRoots(graph);
					
			// get the best root
			int selected = -1;
			// Starts above any rhs so the first root scored always replaces it; with a heuristic
			// other than 5 or 6 every score is 0 and only the tie rule decides.
			double min = Integer.MAX_VALUE;
			switch(topologicalType) {
				case 1:
					for(int agId : roots) {
						double rhs = 0;
						if(heuristic == 5) {
							rhs = getRhs(agId);
						} else if(heuristic == 6) {
							rhs = getRhs(agId) /(double) degrees.get(agId);
						}
						// Ties go to the lower id. With heuristic 5, roots 3 and 1 with rhs 2 and
						// root 4 with rhs 5 pick 1; with heuristic 6 and degrees 4 for agent 3 and
						// 1 for agent 1, the scores 0.5 and 2 pick 3.
						if(min > rhs || (min == rhs && agId < selected)) {
							min = rhs;
							selected = agId;
						}
					}
					break;
				case 2:
					int deg = Integer.MIN_VALUE;
					for(int agId : roots) {
						double rhs = 0;
						if(heuristic == 5) {
							rhs = getRhs(agId);
						} else if(heuristic == 6) {
							rhs = getRhs(agId) /(double) degrees.get(agId);
						}
						// Ties go to the root of higher degree.
						if(min > rhs || (min == rhs && degrees.get(agId) > deg)) {
							min = rhs;
							deg = degrees.get(agId);
							selected = agId;		
						}
					}
					break;
				case 3:
					for(int agId : roots) {
						double rhs = 0;
						if(heuristic == 5) {
							rhs = getRhs(agId);
						} else if(heuristic == 6) {
							rhs = getRhs(agId) /(double) degrees.get(agId);
						}
						// Ties go to the root with more successors in the full lhs graph, counted
						// before any removal.
						if(min > rhs || (min == rhs && successors.get(agId).size() > successors.get(selected).size())) {
							min = rhs;
							selected = agId;
						}
					}
					break;
				default:
					break;
			}
			// No root left (a cycle) or an unknown type: the check below reports the missing agents.
			if(selected == -1) {
				break;
			}
			order.add(selected);
			remove(graph, selected);
		}
		// Every agent counted in maxDomSize must have been placed, so a cycle or an unknown type
		// ends in an Error.
		if(order.size() != maxDomSize.keySet().size()) {
			throw new Error("\nacyclic graph : \n"+this);
		}
		return order;
	}

	/**
	 * Builds an order root by root like getTopologicalOrder. When several roots share the lowest
	 * rhs, it looks ahead at agents with a lower rhs that wait only on that rhs, and may place one
	 * of them, preceded by its pending predecessors, before the remaining tied roots.
	 */
	public IntArray getBestOrder() {
		IntArray order = new IntArray();
		HashMap<Integer, IntArray> graph = getGraphPredecessor();
		while(order.size() < agentIds.size()) {
			IntArray allRoots = getRoots(graph);
			// 1. S1 are the roots which have the lowest rhs
			IntArray S1 = getMinRoots(allRoots);
			// Empty only when no root is left, that is when the remaining lhs graph has a cycle.
			if(S1.size() == 0) {
				throw new Error("\nacyclic graph : \n"+this);
			}
			while(S1.size() != 0) {
				if(S1.size() <= 1) {
					int selected = S1.get(0); 
					order.add(selected);
					remove(graph, selected);
					break;
				} else {
					// All of S1 share this rhs, since getMinRoots keeps only ties at the minimum.
					int d = getRhs(S1.get(0));
					// 2. S2 = agents with rhs lower than d whose predecessors all have rhs = d
					IntArray S2 = getAgentsWithMinRhs(graph, d);
					// if no agent satisfies S2
					if(S2.size() == 0) {
						// select the first root as next
						int selected = S1.get(0); 
						order.add(selected);
						remove(graph, selected);
						break;				
					} else {
						// 3. else, S3 = agents of S2 with the fewest predecessors
						IntArray S3 = getRootsWithMinPredecessor(graph, S2);
						// 4. S4 = roots belonging to S3 and with the lowest rhs 
						IntArray S4 = getMinRoots(S3);
						// a tie that no lower rhs depends on is settled here, as S1 must hold roots
						if(S4.size() == 1 || getAgentsWithMinRhs(graph, getRhs(S4.get(0))).size() == 0) {
							// place the predecessors of the selected agent before it
							int selected = S4.get(0);
							// This is the graph's own list for selected, extended with the
							// predecessors of each of its predecessors, one level further up.
							IntArray predecessors = graph.get(selected);
							for(int pred : graph.get(selected)) {
								predecessors.addAll(graph.get(pred));
							}
							// Pending predecessors are cycled through: the first is placed only
							// once order holds its remaining predecessors, otherwise it goes to
							// the back of the list. When all of them wait in turn with none placed,
							// they wait on each other.
							int waiting = 0;
							while(predecessors.size() > 0) {
								int pred = predecessors.get(0);
								predecessors.remove(pred);
								if(order.contains(graph.get(pred))) {
									order.add(pred);
									remove(graph, pred);
									waiting = 0;
									continue;
								}
								// waiting counts failed tries since the last placement. With [X,
								// Y] both blocked, X fails (1, one left) and is queued again, then
								// Y fails (2 > 1) and the Error is thrown.
								if(++waiting > predecessors.size()) {
									throw new Error("\nacyclic graph : \n"+this);
								}
								predecessors.add(pred);
							}
							order.add(selected);
							remove(graph, selected);
							break;
						} else {
							// No single winner and lower rhs depend on them: repeat the selection
							// with S4 in place of S1, so d becomes their common rhs.
							S1 = S4;
						}
					}
				}
			}
		}
		return order;
	}

	/**
	 * Two passes: find the smallest count of remaining predecessors, then keep every agent that
	 * has it; an empty input gives an empty result.
	 */
	private IntArray getRootsWithMinPredecessor(HashMap<Integer, IntArray> graph, IntArray agents) {
		int min = Integer.MAX_VALUE;
		for(int agId : agents) {
			if(graph.get(agId).size() < min) {
				min = graph.get(agId).size();
			}
		}
		IntArray ans = new IntArray();
		for(int agId : agents) {
			if(graph.get(agId).size() == min) {
				ans.add(agId);
			}
		}
		return ans;
	}

	/**
	 * An agent qualifies when its rhs is below d and each remaining predecessor has rhs exactly d;
	 * it is added first and taken out at the first predecessor that fails. With d = 5, C with rhs
	 * 3 and predecessors {A} of rhs 5 qualifies, but D with rhs 2 and predecessors {A, E}, where E
	 * has rhs 4, does not.
	 */
	private IntArray getAgentsWithMinRhs(HashMap<Integer, IntArray> graph, int d) {
		IntArray agents = new IntArray();
		for(int agId : graph.keySet()) {
			if(getRhs(agId) < d) {
				agents.add(agId);;
			}else {
				continue;
			}
			for(int pre : graph.get(agId)) {
				if(getRhs(pre) != d) {
					agents.remove(agId);
					break;
				}
			}
		}
		return agents;
	}

	/**
	 * Keeps every agent tied at the lowest rhs; an empty input leaves min at Integer.MAX_VALUE and
	 * returns an empty array.
	 */
	private IntArray getMinRoots(IntArray allRoots) {
		int min = Integer.MAX_VALUE;
		for(int agId : allRoots) {
			if(getRhs(agId) < min) {
				min = getRhs(agId);
			}
		}
		IntArray roots = new IntArray();
		for(int agId : allRoots) {
			if(getRhs(agId) == min) {
				roots.add(agId);
			}
		}
		return roots;
	}

	/**
	 * Drops selected from each predecessor list and then drops its own entry, so agents that
	 * waited only on it become roots.
	 */
	private void remove(HashMap<Integer, IntArray> graph, int selected) {
		for(int agId : graph.keySet()) {
			if(graph.get(agId).contains(selected)){
				graph.get(agId).remove(selected);
			}
		}
		graph.remove(selected);
	}

	private IntArray getRoots(HashMap<Integer, IntArray> graph) {
		IntArray roots = new IntArray();
		for(int agId : graph.keySet()) {
			if(graph.get(agId).size() == 0) {
				roots.add(agId);
			}
		}
		return roots;
	}

	/**
	 * Inverts the lhs relation: each lhs agent lists the agents that name it. Every agent in an
	 * lhs must be in agentIds, since graph.get returns null for any other key.
	 */
	private HashMap<Integer, IntArray> getGraphSuccessor() {
		HashMap<Integer, IntArray> graph = new HashMap<Integer, IntArray>();
		for(int agId : agentIds) {
			graph.put(agId, new IntArray());
		}
		for(int agId : agentIds) {
			IntArray predecessors = getPredecessors(agId);
			for(int pre : predecessors) {
				graph.get(pre).add(agId);
			}
		}
		return graph;
	}

	/**
	 * One entry per agent in agentIds, holding the agent ids of its lhs as its predecessors.
	 */
	private HashMap<Integer, IntArray> getGraphPredecessor() {
		HashMap<Integer, IntArray> graph = new HashMap<Integer, IntArray>();
		for(int agId : agentIds) {
			IntArray predecessors = getPredecessors(agId);
			graph.put(agId, predecessors);
		}
		return graph;
	}

	@Override
	public Explanations clone() {
		IntArray agentIds = this.agentIds.clone();
		// The constructor resets every explanation, so the map is replaced afterwards with copies
		// of the Explanation objects (sharing their lhs), so setRhs on one does not show in the other.
		Explanations E = new Explanations(agentIds, cloneMaxSizes(), cloneDegrees(), heuristic);
		E.explanations = cloneExplanations();
		return E;
	}

	/**
	 * Returns true when two agents each have the other in their lhs, printing both to the error
	 * stream first.
	 */
	public boolean isCyclic() {
		for(int agId : explanations.keySet()) {
			IntArray predecessors = getPredecessors(agId);
			for(int pred : predecessors) {
				if(getExplanation(pred).getPredecessors().contains(agId)) {
					System.err.println("*******************************************\n"+agId+" :: predecessors"+predecessors+" :: pred: "+pred
							+"\n"+this
							);
					return true;
				}
			}
		}
		return false;
	}

	public HashMap<Integer, Integer> cloneMaxSizes() {
		return (HashMap<Integer, Integer>) maxDomSize.clone();
	}

	public HashMap<Integer, Integer> cloneDegrees() {
		return (HashMap<Integer, Integer>) degrees.clone();
	}

	/**
	 * Needs a stored explanation for agId, since its toString is called directly.
	 */
	public String toString(int agId) {
		Explanation exp = getExplanation(agId);
		return agId+" :: "+exp.toString();
	}
	
	@Override
	public String toString() {
		String ans = "";
		for(int agId : agentIds) {
			ans += toString(agId)+"\n";
		}
		return ans;
	}

	/**
	 * Resets each explanation whose lhs is not compatible with inst; as in
	 * removeIncompatibleLhsWithOrder, only values of existing keys change during the iteration.
	 */
	public void removeExplanationsIncompatibleWith(Instantiation inst) {
		Iterator<Integer> it = explanations.keySet().iterator();
		while(it.hasNext()) {
			int agId = it.next();
			Instantiation lhs = getLhs(agId);
			if(!inst.compatible(lhs)) {
				removeExplanationOf(agId);
			}
		}
	}

	/**
	 * One value per position of order: the rhs with heuristic 5, otherwise rhs over degree, so rhs
	 * 6 with degree 4 gives 1.5. Unlike the ordering methods, every heuristic other than 5 divides
	 * here.
	 */
	public double[] computeTV(IntArray order) {
		double[] tv = new double[order.size()];
		for(int i=0; i<order.size(); i++) {
			int agId = order.get(i);
			if(heuristic == 5) {
				tv[i] = getRhs(agId);
			} else {
				tv[i] = getRhs(agId) / (double) degrees.get(agId);
			}
		}
		return tv;
	}

}
