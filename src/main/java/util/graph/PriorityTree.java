package util.graph;

import java.util.Vector;

import util.IntArray;

/**
 * SKELETON (to be completed).
 */
public class PriorityTree {

	public PriorityTree(int rootId, int cost) {
	}

	public int getRootId() {
		return 0;
	}

	public int getCost(int id) {
		return 0;
	}

	public void addSubTree(PriorityTree t) {
	}

	public PriorityTree getParent(int id) {
		return null;
	}

	public PriorityTree getSubTree(int id) {
		return null;
	}

	public Vector<PriorityTree> getChildren() {
		return new Vector<PriorityTree>();
	}

	public int size() {
		return 0;
	}

	public int depth() {
		return 0;
	}

	public String toDFSString() {
		return "";
	}

	public String toBFSString() {
		return "";
	}

	public static PriorityTree fromString(String s) {
		return null;
	}

	public String pretty() {
		return "";
	}

	public IntArray getDecendants(int id) {
		return new IntArray();
	}

	public IntArray getAncestors(int id) {
		return new IntArray();
	}

	public void position(int x) {
	}
}
