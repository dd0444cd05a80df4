package util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import kernel.VarIdentifier;

/**
 * Set of VarAssignment kept sorted by its comparator. add keeps at most one assignment per
 * VarIdentifier; the backing set itself does not enforce this.
 */
public class Instantiation implements Iterable<VarAssignment>, Assignment, Cloneable, Serializable{
	
	private static final long serialVersionUID = 2447271062973464046L;


	/**
	 * Lookups by identifier scan this set linearly, so they cost O(n) whatever the ordering.
	 */
	private SortedSet<VarAssignment> instantiation = null;

	
	
	public Instantiation(Comparator<? super VarAssignment> comparator) {
		this.instantiation = new TreeSet<VarAssignment>(comparator);
		
	}
	public Instantiation() {
		this.instantiation = new TreeSet<VarAssignment>();
		
	}

	/**
	 * add or replace an assignment in the set
	 * in case that varAssign has bigger TimeCounter that the old assignment
	 * @param varAssign
	 */
	public void add(VarAssignment varAssign) {
		if(varAssign==null)
			return;
		// An existing assignment for the same identifier is updated in place. It is never inserted
		// twice.
		VarAssignment v = getVarAssignment(varAssign.getVarIdentifier());
		if(v != null)
		{
			// Value and time counter are copied onto the stored object without re-inserting it, so
			// its place in the sorted order is not recomputed; refresh rebuilds the order.
			if(varAssign.compareTo(v)>0)
			{
				v.setValue(varAssign.getValue());
				v.setTimeCounter(varAssign.getTimeCounter());
			}
		}else if(!this.instantiation.add(varAssign)){
			// The set rejects an element its comparator ranks equal to one already present, even
			// if the identifier differs; this is raised as an Error.
			throw new Error("\nfail to add "+varAssign+" to "+toString()+" "+this.instantiation.contains(varAssign));
		}
	}
	
	/**
	 * @param varAssign
	 * @return a new instantiation with all the element between varAssign and the last of the Instantiation 
	 */
	public Instantiation tailSet(VarAssignment varAssign) {
		// The result gets copies of the elements, and through clone() a DefaultComparator rather
		// than this comparator.
		Instantiation t = new Instantiation(this.instantiation.comparator());
		t.instantiation.addAll(this.instantiation.tailSet(varAssign));
		return t.clone();
	}
	/**
	 * @param varAssign limit 
	 * @return a new instantiation with all the elements till varAssign
	 */
	public Instantiation headSet(VarAssignment varAssign) {
		Instantiation head = new Instantiation(this.instantiation.comparator());
		head.instantiation.addAll(this.instantiation.headSet(varAssign));		
		return head.clone();
	}
	/**
	 * @param varId
	 * @return the VarAssignment with VarIdentifier = varId
	 * 			null if varId not found
	 */
	public VarAssignment getVarAssignment(VarIdentifier varId) {
		// varId must be non-null, since equals is called on it.
		for(VarAssignment v : this)
			if(varId.equals(v.getVarIdentifier()))
				return v;
		return null;
	}
	@Override
	public boolean equals(Object o) {
		if(!(o instanceof Instantiation)) return false;
		// Equality matches by identifier, so order and comparator do not matter.
		Instantiation inst = (Instantiation) o;
		
		if(this.size() != inst.size()) {return false;}
		for(VarAssignment var : this)
			{
			VarAssignment ass = inst.getVarAssignment(var.getVarIdentifier());
			if(ass == null || !var.equals(ass))
				return false;
			}
		return true;
	}
	
	
	/**
	 * @param varId
	 * @return true if such assignment exists
	 */
	public boolean contains(VarIdentifier varId) {
		for(VarAssignment v : this)
			if(varId.equals(v.getVarIdentifier()))
				return true;
		return false;
	}
	public IntArray getAgentIds() {
		IntArray agIds = new IntArray();
		for(VarAssignment v : this)
			agIds.add(v.getAgentId());
		return agIds;
	}
	
	@Override
	public int hashCode() {
		// The sum of the elements' hash codes, so neither the element order nor the comparator matters.
		return this.instantiation.hashCode();
	}
	public boolean compatible(Instantiation inst) {
			// Only identifiers present on both sides are checked; an empty side is always
			// compatible.
			for(VarAssignment v1 : this) {
				VarAssignment v2 = inst.getVarAssignment(v1.getVarIdentifier());
				if(v2!= null && v1.getValue() != v2.getValue())
					return false;
			}
		return true;
	}
	public boolean compatible(VarAssignment varAssign) {
		VarAssignment var = getVarAssignment(varAssign.getVarIdentifier());
			return (var == null) ? true : (var.getValue() == varAssign.getValue() ? true : false);
	}
	
	public void merge(Instantiation inst) {
		// Compatibility is checked before any add, so an Error leaves this instance unchanged.
		if(this.compatible(inst)){
			for(VarAssignment v : inst){
				this.add(v);
				}
		}else
			throw new Error("union of two incompatible instantiations :"+"\nIntantiation_1: "+this+"\n"+"Intantiation_2: "+inst);
	}
	
	/**
	 * There is no compatibility check; a shared identifier is resolved by add's compareTo rule.
	 */
	public void priorityMerge(Instantiation inst) {
		for(VarAssignment v : inst){
			this.add(v);
			}
	}
	
	public Instantiation cloneUseingSelfComparator() {
		Instantiation clone = new Instantiation(this.comparator());
		for(VarAssignment v : this) clone.add(v.clone());
		return clone;
	}
	@Override
	public Instantiation clone() {
		// Uses a new DefaultComparator built from this instance's current string form, not this
		// comparator.
		Instantiation clone = new Instantiation(new DefaultComparator(this.toString()));
		for(VarAssignment v : this) clone.add(v.clone());
		return clone;
	}
		
	
	public Comparator<? super VarAssignment> comparator(){
		 return this.instantiation.comparator();
	}
	
	@Override
	public String toString() {
		String s = "[";
		Iterator<VarAssignment> it = iterator();
		boolean hasNext = it.hasNext();
		while(hasNext){
			s+=it.next().toString();
			hasNext = it.hasNext();
			if(hasNext)
				s+= ",";
		}
		s+= "]";
		return s;
	}
	
	
	@Override
	public synchronized Iterator<VarAssignment> iterator() {
		return this.instantiation.iterator();
	}
	/**
	 * Re-adds copies so the set order reflects values changed in place by add. The stored objects
	 * become new copies, and references held to the old ones no longer belong to the set.
	 */
	public synchronized Instantiation refresh() {
		Instantiation inst = new Instantiation(this.instantiation.comparator());
		for(Iterator<VarAssignment> it = this.instantiation.iterator() ; it.hasNext();){	
			VarAssignment v  = it.next();	
			inst.add(v.clone());
		}
		this.instantiation.clear();
		this.instantiation.addAll(inst.instantiation);
		return this;
	}
	public boolean isEmpty() {
		return this.instantiation.isEmpty();
	}
	
	
	/**
	 * @param other
	 * @return -1 if local last VarAssignment is greater by priority order than other last VarAssignment
	 */
	public int compareHPLV(Instantiation other) {
		// Null other or empty this gives 1 (also when both are empty); empty other gives -1. The
		// comparator is then called with other's last element first. This needs a non-null
		// comparator, so it does not work on instances built with the no-argument constructor.
		if(other == null || this.isEmpty()) return 1;
		if (other.isEmpty()) return -1;
		
		VarAssignment last1 = this.last();
		VarAssignment last2 = other.last();
		
		return this.instantiation.comparator().compare(last2, last1);
	}
	
	public VarAssignment remove (VarAssignment var) {
		// Matches by identifier only, and returns the stored element rather than the argument. The
		// element is removed by identity, since its place in the order may be stale.
		VarAssignment v = getVarAssignment(var.getVarIdentifier());
		if(v!= null)
			this.instantiation.removeIf(e -> e == v);
		return (v);
	}
	/**
	 * @return VarAssignment with higher priority
	 */
	public VarAssignment first() {
		// Throws NoSuchElementException when empty, as TreeSet does.
		return this.instantiation.first();
	}
	/**
	 * @return VarAssignment with lower priority
	 */
	public VarAssignment last() {
		return this.instantiation.last();
	}
	
	public int size() {
		return this.instantiation.size();
	}
	
	@Override
	public boolean compatible(Assignment o) {
		// Any other Assignment type raises an Error.
		if (o instanceof VarAssignment){
			return (compatible((VarAssignment) o));
		}else
			if (o instanceof Instantiation){
				return (compatible((Instantiation) o));
			}else
				throw new Error("Compatibilty check error, Instantiation::compatible("+o+")");
		
	}
	public boolean isSubSetOf(Instantiation view) {
		return view.contains(this);
	}
	public VarAssignment[] toArray() {
		VarAssignment[] vars = new VarAssignment[this.size()];
		return this.instantiation.toArray(vars);
	}
	public int[] getTimeStamp() {
		int[] ts = new int[this.size()];
		int i = 0;
		for(VarAssignment v : this.instantiation)
		{
			ts[i++] = v.getTimeCounter();
		}
		return ts;
	}
	public VarAssignment get(int index) {
		// Copies the whole set on every call. An index outside 0..size-1 gives null.
		return (index < this.size() && index > -1) ? this.toArray()[index] : null;
	}
	
	public boolean removeAll(Instantiation inst) {
		// Matching is done by the backing sets' ordering, not by identifier lookup.
		return this.instantiation.removeAll(inst.instantiation);
		
	}
	
	/**
	 * 
	 * @param varAss
	 * @return 1 if there does not exist varAss in this or variable is not redefined
	 * 		
	 */
	public int checkTimeCounter(VarAssignment varAss) {
		
		// Absent gives 1; an argument valued Integer.MIN_VALUE gives -1. Otherwise it returns the
		// counter difference, e.g. 7 - 4 = 3.
		VarAssignment v = getVarAssignment(varAss.getVarIdentifier());
		if(v==null)
			return 1;
		else
			if(varAss.getValue() != Integer.MIN_VALUE)
				return varAss.getTimeCounter() - v.getTimeCounter();
		return -1;
	}
	
	public Instantiation clone(Comparator<? super VarAssignment> comparator) {
		// A null comparator falls back to clone(), which uses DefaultComparator.
		if(comparator== null)
			return this.clone();
		
		Instantiation clone = new Instantiation(comparator);
		for(VarAssignment v : this) clone.add(v.clone());
		return clone;
	}
	public boolean contains(Instantiation view) {
		VarAssignment v;
		for(VarAssignment vAss : view){
			v = this.getVarAssignment(vAss.getVarIdentifier());
			if(v == null)
				return false;
			if(v.getValue() != vAss.getValue())
				return false;
		}
		return true;
	}
	/**
	 * @param view
	 * @return -1 if there exist  VarAssignment in view -that appears also in this- with smaller time counter, 0 if all equal else 1
	 */
	public int  compareTimeCounters(Instantiation view) {
		// The first shared identifier whose counters differ decides the result. No shared
		// identifiers gives 0.
		if(view == null || view.isEmpty())return 1;
		int comp;
		for(VarAssignment vView : view){
			VarAssignment v = getVarAssignment(vView.getVarIdentifier());
			if(v != null)
			{
				comp = v.compareTimeCounter(vView);
			if(comp>0)return 1;
			if(comp<0)return -1;
			}
		}
		return 0;
		
	}
	public void remove(VarIdentifier varId) {
		VarAssignment v = this.getVarAssignment(varId);
		if(v!= null)
			this.instantiation.removeIf(e -> e == v);
	}
	public static Instantiation union(ArrayList<Instantiation> instantiations) {
		// Natural ordering is used. Later lists win per add's compareTo rule.
		if(instantiations == null) return new Instantiation();
		Instantiation ans = new Instantiation();
		for(Instantiation inst : instantiations)	{
			ans.priorityMerge(inst);
		}
		return ans;
	}
	public static Instantiation union(ArrayList<Instantiation> instantiations, Comparator<? super VarAssignment> comparator) {
		if(instantiations == null) return new Instantiation(comparator);
		Instantiation ans = new Instantiation(comparator);
		for(Instantiation inst : instantiations)	{
			ans.priorityMerge(inst);
		}
		return ans;
	}
}
