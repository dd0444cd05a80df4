package util.graph;

import java.util.LinkedList;
import java.util.Vector;

import util.IntArray;

/**
 * A rooted tree of agent ids (a node holds an id, a cost and its children), as the tree orderings build it.
 */
public class PriorityTree {

	private final int rootId;
	private final int cost;
	private final Vector<PriorityTree> children = new Vector<PriorityTree>();
	private double x;
	private int y;

	public PriorityTree(int rootId, int cost) {
		this.rootId = rootId;
		this.cost = cost;
	}

	public int getRootId() {
		return rootId;
	}

	/**
	 * @return the cost of the node holding this id; the id must be in the tree.
	 */
	public int getCost(int id) {
		return getSubTree(id).cost;
	}

	/**
	 * Appends t as the last child of this node.
	 */
	public void addSubTree(PriorityTree t) {
		children.add(t);
	}

	/**
	 * @return the node having a child with this id, or null when id is the root or is not in the tree.
	 */
	public PriorityTree getParent(int id) {
		for (PriorityTree c : children) {
			if (c.rootId == id)
				return this;
			PriorityTree p = c.getParent(id);
			if (p != null)
				return p;
		}
		return null;
	}

	/**
	 * @return the node holding this id, or null when it is not in the tree.
	 */
	public PriorityTree getSubTree(int id) {
		if (rootId == id)
			return this;
		for (PriorityTree c : children) {
			PriorityTree t = c.getSubTree(id);
			if (t != null)
				return t;
		}
		return null;
	}

	public Vector<PriorityTree> getChildren() {
		return children;
	}

	/**
	 * @return the number of nodes of the whole tree.
	 */
	public int size() {
		int size = 1;
		for (PriorityTree c : children)
			size += c.size();
		return size;
	}

	/**
	 * @return the number of levels of the tree (1 for a single node).
	 */
	public int depth() {
		int depth = 0;
		for (PriorityTree c : children)
			depth = Math.max(depth, c.depth());
		return depth + 1;
	}

	/**
	 * @return the ids in depth-first pre-order, separated by spaces.
	 */
	public String toDFSString() {
		StringBuffer sb = new StringBuffer();
		sb.append(rootId);
		for (PriorityTree c : children)
			sb.append(" ").append(c.toDFSString());
		return sb.toString();
	}

	/**
	 * @return the ids level by level, separated by spaces.
	 */
	public String toBFSString() {
		StringBuffer sb = new StringBuffer();
		LinkedList<PriorityTree> queue = new LinkedList<PriorityTree>();
		queue.add(this);
		while (!queue.isEmpty()) {
			PriorityTree t = queue.removeFirst();
			if (sb.length() > 0)
				sb.append(" ");
			sb.append(t.rootId);
			queue.addAll(t.children);
		}
		return sb.toString();
	}

	/**
	 * @return the tree as "id:cost" nodes, each followed by its children in parentheses, e.g.
	 *         "1:3(2:2(4:1) 3:2)"; fromString reads it back.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(rootId).append(":").append(cost);
		if (!children.isEmpty()) {
			sb.append("(");
			for (int i = 0; i < children.size(); i++) {
				if (i > 0)
					sb.append(" ");
				sb.append(children.get(i).toString());
			}
			sb.append(")");
		}
		return sb.toString();
	}

	/**
	 * @return the tree written by toString.
	 */
	public static PriorityTree fromString(String s) {
		int[] pos = { 0 };
		return parse(s.trim(), pos);
	}

	private static PriorityTree parse(String s, int[] pos) {
		int id = readInt(s, pos);
		pos[0]++; // ':'
		PriorityTree t = new PriorityTree(id, readInt(s, pos));
		if (pos[0] < s.length() && s.charAt(pos[0]) == '(') {
			pos[0]++;
			while (s.charAt(pos[0]) != ')') {
				if (s.charAt(pos[0]) == ' ')
					pos[0]++;
				else
					t.addSubTree(parse(s, pos));
			}
			pos[0]++;
		}
		return t;
	}

	private static int readInt(String s, int[] pos) {
		int start = pos[0];
		if (s.charAt(pos[0]) == '-')
			pos[0]++;
		while (pos[0] < s.length() && Character.isDigit(s.charAt(pos[0])))
			pos[0]++;
		return Integer.parseInt(s.substring(start, pos[0]));
	}

	/**
	 * @return one line per node, indented by its level.
	 */
	public String pretty() {
		StringBuffer sb = new StringBuffer();
		pretty(sb, "");
		return sb.toString();
	}

	private void pretty(StringBuffer sb, String indent) {
		sb.append(indent).append(rootId).append(" (cost ").append(cost).append(")\n");
		for (PriorityTree c : children)
			c.pretty(sb, indent + "    ");
	}

	/**
	 * @return the ids of all the nodes below this id (empty when it is a leaf or not in the tree).
	 */
	public IntArray getDecendants(int id) {
		PriorityTree t = getSubTree(id);
		if (t == null)
			return new IntArray();
		IntArray res = IntArray.fromString(t.toDFSString());
		res.remove(id);
		return res;
	}

	/**
	 * @return the ids from the parent of this id up to the root (empty for the root).
	 */
	public IntArray getAncestors(int id) {
		IntArray res = new IntArray();
		PriorityTree p = getParent(id);
		while (p != null) {
			res.add(p.rootId);
			p = getParent(p.rootId);
		}
		return res;
	}

	/**
	 * Computes the drawing coordinates of every node of this tree: the leaves take the columns x, x+1, ... from
	 * left to right, a parent is centred over its first and last children, and a node's row is its level (0 here).
	 */
	public void position(int x) {
		position(x, 0);
	}

	/**
	 * @return the column after the last leaf of this subtree
	 */
	private int position(int column, int level) {
		y = level;
		if (children.isEmpty()) {
			this.x = column;
			return column + 1;
		}
		for (PriorityTree c : children)
			column = c.position(column, level + 1);
		this.x = (children.firstElement().x + children.lastElement().x) / 2;
		return column;
	}

	/**
	 * @return the column of this node, as position computed it
	 */
	public double getX() {
		return x;
	}

	/**
	 * @return the row (level) of this node, as position computed it
	 */
	public int getY() {
		return y;
	}
}
