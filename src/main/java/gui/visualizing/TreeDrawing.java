package gui.visualizing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;

import util.graph.PriorityTree;

/**
 * Draws a priority tree: each agent a node labelled with its id, at the column and row PriorityTree.position
 * computed (the root on top), linked to its children.
 */
public class TreeDrawing extends Drawing {

	private final PriorityTree tree;

	/**
	 * @param t : the tree, whose positions must be computed (PriorityTree.position) before it is drawn
	 * @param d : the size of the drawing (the canvas takes the size getCanvas gets, and draws in the size it is
	 *          given on screen)
	 */
	public TreeDrawing(PriorityTree t, Dimension d) {
		this.tree = t;
	}

	@Override
	protected void draw(Graphics2D g, int width, int height) {
		double columns = maxColumn(tree) + 1;
		int rows = tree.depth();
		paintEdges(g, tree, width / columns, height / rows);
		paintNodes(g, tree, width / columns, height / rows);
	}

	private static double maxColumn(PriorityTree t) {
		double max = t.getX();
		for (PriorityTree c : t.getChildren())
			max = Math.max(max, maxColumn(c));
		return max;
	}

	private static Point center(PriorityTree t, double cellWidth, double cellHeight) {
		return new Point((int) ((t.getX() + 0.5) * cellWidth), (int) ((t.getY() + 0.5) * cellHeight));
	}

	private static void paintEdges(Graphics2D g, PriorityTree t, double cellWidth, double cellHeight) {
		Point p = center(t, cellWidth, cellHeight);
		g.setColor(Color.gray);
		for (PriorityTree c : t.getChildren()) {
			Point q = center(c, cellWidth, cellHeight);
			g.drawLine(p.x, p.y, q.x, q.y);
			paintEdges(g, c, cellWidth, cellHeight);
		}
	}

	private static void paintNodes(Graphics2D g, PriorityTree t, double cellWidth, double cellHeight) {
		paintNode(g, center(t, cellWidth, cellHeight), new Color(160, 210, 255), String.valueOf(t.getRootId()));
		for (PriorityTree c : t.getChildren())
			paintNodes(g, c, cellWidth, cellHeight);
	}
}
