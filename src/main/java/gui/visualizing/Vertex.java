package gui.visualizing;

/**
 * SKELETON (to be completed).
 */
public class Vertex {
}
