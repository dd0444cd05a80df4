package gui.visualizing;

/**
 * An agent drawn as a node: its id, its name and its position in the layout area.
 */
public class Vertex {

	private final int id;
	private final String name;
	private final int x;
	private final int y;

	/** A node for agent id, named name, at (x, y). */
	public Vertex(int id, String name, int x, int y) {
		this.id = id;
		this.name = name;
		this.x = x;
		this.y = y;
	}

	/** @return the agent id */
	public int getId() {
		return id;
	}

	/** @return the agent name */
	public String getName() {
		return name;
	}

	/** @return the horizontal position */
	public int getX() {
		return x;
	}

	/** @return the vertical position */
	public int getY() {
		return y;
	}

	@Override
	public String toString() {
		return name + "(" + id + ")@" + x + "," + y;
	}
}
