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

/**
 * A drawing of agents as nodes labelled with their ids, on a white canvas.
 */
public abstract class Drawing {

	public static final int NODE_RADIUS = 14;

	protected JPanel canvas = null;

	/**
	 * Draws in a drawing of width x height (antialiased).
	 */
	protected abstract void draw(Graphics2D g, int width, int height);

	/**
	 * @return the component of the drawing, built once
	 */
	public Component getCanvas(Dimension d) {
		if (canvas == null) {
			canvas = new JPanel() {
				private static final long serialVersionUID = 1L;

				@Override
				protected void paintComponent(Graphics g) {
					super.paintComponent(g);
					((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					draw((Graphics2D) g, getWidth(), getHeight());
				}
			};
			canvas.setBackground(Color.white);
			canvas.setPreferredSize(d);
		}
		return canvas;
	}

	/**
	 * Draws a node centred on p, filled with fill, with id in its middle; leaves the colour black.
	 */
	protected static void paintNode(Graphics2D g, Point p, Color fill, String id) {
		int r = NODE_RADIUS;
		FontMetrics fm = g.getFontMetrics();
		g.setColor(fill);
		g.fillOval(p.x - r, p.y - r, 2 * r, 2 * r);
		g.setColor(Color.black);
		g.drawOval(p.x - r, p.y - r, 2 * r, 2 * r);
		g.drawString(id, p.x - fm.stringWidth(id) / 2, p.y + fm.getAscent() / 2 - 1);
	}
}
