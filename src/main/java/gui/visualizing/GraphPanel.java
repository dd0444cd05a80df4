package gui.visualizing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Draws the agents' graph: each agent a node labelled with its id (its name below), each edge a line
 * between its two agents.
 */
public class GraphPanel extends Drawing {

	private final Graph<Vertex, Edge> graph;
	private String layout = "Circle";
	private JPanel layoutControls = null;

	/**
	 * @param g : the graph, its vertices laid out by whoever built it
	 * @param d : the size of the drawing (the canvas takes the size getCanvas gets, and draws in the size it is
	 *          given on screen)
	 */
	public GraphPanel(Graph<Vertex, Edge> g, Dimension d) {
		this.graph = g;
	}

	/**
	 * @return a panel choosing the layout: "Circle" draws the vertices where the graph put them (centred),
	 *         "Grid" in rows filling the drawing
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Component getLayoutControls() {
		if (layoutControls == null) {
			layoutControls = new JPanel(new BorderLayout());
			layoutControls.setBorder(BorderFactory.createTitledBorder("Layout"));
			final JComboBox layouts = new JComboBox(new String[] { "Circle", "Grid" });
			layouts.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						layout = (String) e.getItem();
						if (canvas != null)
							canvas.repaint();
					}
				}
			});
			layoutControls.add(layouts, BorderLayout.CENTER);
		}
		return layoutControls;
	}

	/**
	 * @return where vertex number i of the graph is drawn, in a drawing of width x height; shift moves the
	 *         "Circle" layout
	 */
	private Point position(int i, int width, int height, Point shift) {
		List<Vertex> vertices = graph.getVertices();
		if (layout.equals("Grid")) {
			int columns = (int) Math.ceil(Math.sqrt(vertices.size()));
			int rows = (vertices.size() + columns - 1) / columns;
			return new Point((2 * (i % columns) + 1) * width / (2 * columns), (2 * (i / columns) + 1) * height / (2 * rows));
		}
		return new Point(vertices.get(i).getX() + shift.x, vertices.get(i).getY() + shift.y);
	}

	@Override
	protected void draw(Graphics2D g, int width, int height) {
		List<Vertex> vertices = graph.getVertices();
		if (vertices.isEmpty())
			return;
		// the "Circle" layout is centred in the drawing
		int minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, minY = Integer.MAX_VALUE, maxY = Integer.MIN_VALUE;
		for (Vertex v : vertices) {
			minX = Math.min(minX, v.getX());
			maxX = Math.max(maxX, v.getX());
			minY = Math.min(minY, v.getY());
			maxY = Math.max(maxY, v.getY());
		}
		Point shift = new Point((width - minX - maxX) / 2, (height - minY - maxY) / 2);
		g.setColor(Color.gray);
		for (Edge e : graph.getEdges()) {
			Point a = position(vertices.indexOf(e.getSource()), width, height, shift);
			Point b = position(vertices.indexOf(e.getTarget()), width, height, shift);
			g.drawLine(a.x, a.y, b.x, b.y);
		}
		FontMetrics fm = g.getFontMetrics();
		for (int i = 0; i < vertices.size(); i++) {
			Point p = position(i, width, height, shift);
			String name = vertices.get(i).getName();
			paintNode(g, p, new Color(255, 220, 120), String.valueOf(vertices.get(i).getId()));
			g.drawString(name, p.x - fm.stringWidth(name) / 2, p.y + NODE_RADIUS + fm.getAscent());
		}
	}
}
