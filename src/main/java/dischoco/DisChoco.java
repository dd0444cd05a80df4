/*
 * Builds the main window: a "Screens" menu whose items each put a new screen in the centre, and a
 * read-only console at the bottom. Menu picks reach setScreen directly or, for the two simulation
 * items, through a file chooser in openSimulation. Other code writes to the console with println
 * or printlnWarning from any thread. Both queue the write onto the Swing event thread, so lines
 * appear in call order.
 */
package dischoco;

import benchmark.meetingscheduling.gui.MSGeneratorPanel;
import gui.Filter;
import gui.experiments.ExperimentsPanel;
import gui.simulation.InstanceSimulation;
import gui.simulation.SimulationOnBenchmarks;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * The main window: the screen chosen in the "Screens" menu above a console where the screens
 * print their messages.
 */
public class DisChoco extends JFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Class-path folder of the icons (play.png, pause.png, stop.png).
	 */
	public static final String IconsPath = "/icons/";

	/**
	 * Created on first use by getConsole. Both the constructor and every queued append reach it
	 * through getConsole.
	 */
	private JTextPane console = null;

	/**
	 * The component now in CENTER, null until the first menu pick. setScreen needs it to take the
	 * old screen out.
	 */
	private Component screen = null;

	/**
	 * Carries no attributes, so plain lines use the pane's default look.
	 */
	private final SimpleAttributeSet plainStyle = new SimpleAttributeSet();

	/**
	 * Made red and bold in the constructor, before any line can be appended.
	 */
	private final SimpleAttributeSet warningStyle = new SimpleAttributeSet();

	public DisChoco() {
		super("Distributed constraint solving simulator");
		StyleConstants.setForeground(warningStyle, Color.RED);
		StyleConstants.setBold(warningStyle, true);
		this.setLayout(new BorderLayout());
		this.setJMenuBar(getMenu());
		JScrollPane consolePane = new JScrollPane(getConsole());
		// Only the height matters for a SOUTH component: the console stays 150 pixels tall while
		// the screen above takes the rest.
		consolePane.setPreferredSize(new Dimension(1024, 150));
		this.add(consolePane, BorderLayout.SOUTH);
		// Sizes the frame from the menu and console alone, since no screen exists yet.
		this.pack();
	}

	private JMenuBar getMenu() {
		JMenuBar menuBar = new JMenuBar();
		JMenu screens = new JMenu("Screens");
		JMenuItem experiments = new JMenuItem("Experiments");
		experiments.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Each pick builds a fresh panel; the previous screen is dropped, not reused.
				setScreen(new ExperimentsPanel());
			}
		});
		screens.add(experiments);
		JMenuItem generator = new JMenuItem("Meeting scheduling generator");
		generator.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				setScreen(new MSGeneratorPanel());
			}
		});
		screens.add(generator);
		JMenuItem agentsLoad = new JMenuItem("Simulation: agents load");
		agentsLoad.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				openSimulation(SimulationOnBenchmarks.AgentsLoad);
			}
		});
		screens.add(agentsLoad);
		JMenuItem messages = new JMenuItem("Simulation: agents graph");
		messages.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				openSimulation(SimulationOnBenchmarks.MessagesVisualizing);
			}
		});
		screens.add(messages);
		menuBar.add(screens);
		return menuBar;
	}

	/**
	 * Asks for an instance file and shows it on the simulation screen, in this visualization mode.
	 */
	private void openSimulation(short visualization) {
		JFileChooser chooser = new JFileChooser(".");
		chooser.setFileFilter(new Filter(new String[] { "xml", "bz2" }, "Instance files (*.xml, *.xml.bz2)"));
		// Cancelling the dialog leaves the current screen in place.
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			// Builds the simulation screen at 1010 x 513 for the chosen file and mode.
			setScreen(new InstanceSimulation(chooser.getSelectedFile(), new Dimension(1010, 513), visualization));
		}
	}

	private JTextPane getConsole() {
		if (console == null) {
			console = new JTextPane();
			console.setEditable(false);
		}
		return console;
	}

	/**
	 * Puts this screen in place of the current one, above the console.
	 */
	private void setScreen(Component newScreen) {
		// Without this the old screen would stay a child of the frame beside the new one.
		if (screen != null) {
			this.remove(screen);
		}
		screen = newScreen;
		this.add(screen, BorderLayout.CENTER);
		// Resizes the frame to the new screen's preferred size plus the console.
		this.pack();
	}

	/**
	 * Appends a line to the console; callable from any thread.
	 */
	public void println(String line) {
		append(line, plainStyle);
	}

	/**
	 * Appends a highlighted line to the console; callable from any thread.
	 */
	public void printlnWarning(String line) {
		append(line, warningStyle);
	}

	private void append(final String line, final SimpleAttributeSet style) {
		// Document changes must run on the event thread. invokeLater queues them in order, so
		// lines keep the order of the calls.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				try {
					getConsole().getDocument().insertString(getConsole().getDocument().getLength(),
							line + "\n", style);
				} catch (BadLocationException e) {}
				// Moving the caret to the end scrolls the pane so the newest line is visible.
				getConsole().setCaretPosition(getConsole().getDocument().getLength());
			}
		});
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				DisChoco frame = new DisChoco();
				// Closing the window ends the whole program.
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.setVisible(true);
			}
		});
	}
}
