package gui.visualizing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;

import javax.swing.JPanel;

import util.graph.PriorityTree;

/**
 * Draws a priority tree: each agent a node labelled with its id, at the column and row PriorityTree.position
 * computed (the root on top), linked to its children.
 */
public class TreeDrawing {

	private final PriorityTree tree;
	private JPanel canvas = null;

	/**
	 * @param t : the tree, whose positions must be computed (PriorityTree.position) before it is drawn
	 * @param d : the size of the drawing (the canvas takes the size getCanvas gets, and draws in the size it is
	 *          given on screen)
	 */
	public TreeDrawing(PriorityTree t, Dimension d) {
		this.tree = t;
	}

	/**
	 * @return the component drawing the tree, built once
	 */
	public Component getCanvas(Dimension d) {
		if (canvas == null) {
			canvas = new JPanel() {
				private static final long serialVersionUID = 1L;

				@Override
				protected void paintComponent(Graphics g) {
					super.paintComponent(g);
					paintTree((Graphics2D) g, getWidth(), getHeight());
				}
			};
			canvas.setBackground(Color.white);
			canvas.setPreferredSize(d);
		}
		return canvas;
	}

	private void paintTree(Graphics2D g, int width, int height) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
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
		Point p = center(t, cellWidth, cellHeight);
		int r = GraphPanel.NODE_RADIUS;
		String id = String.valueOf(t.getRootId());
		FontMetrics fm = g.getFontMetrics();
		g.setColor(new Color(160, 210, 255));
		g.fillOval(p.x - r, p.y - r, 2 * r, 2 * r);
		g.setColor(Color.black);
		g.drawOval(p.x - r, p.y - r, 2 * r, 2 * r);
		g.drawString(id, p.x - fm.stringWidth(id) / 2, p.y + fm.getAscent() / 2 - 1);
		for (PriorityTree c : t.getChildren())
			paintNodes(g, c, cellWidth, cellHeight);
	}
}
