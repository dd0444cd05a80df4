/*
 * Drives the simulation screen in the main window, with WindowDriver answering the file chooser
 * and closing dialogs. The tests run an instance to its end and read the console and the chart.
 * They switch agent orderings and watch which plot card is visible. They pause and resume one run
 * and then stop it. The console is polled from the EDT until it shows an expected text, and each
 * test's timeout bounds that wait.
 */
package gui.simulation;

import static gui.WindowDriver.click;
import static gui.WindowDriver.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import gui.WindowDriver;
import simulation.DisSolverSimulator;

/**
 * Drives the simulation screen inside the main window: the file chooser gets the instance file and
 * every dialog is closed by a timer, which records the text of its labels.
 */
public class SimulationScreenTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Rule
	public WindowDriver driver = new WindowDriver();

	private InstanceSimulation screen;

	@Test(timeout = 60000)
	public void runsAnInstanceToItsEndAndFillsTheChart() throws Exception {
		// The sample path is relative to the working directory.
		open("Simulation: agents load", "samples/gc_5.xml");
		SwingUtilities.invokeAndWait(() -> {
			screen.getAlgorithmsBox().setSelectedItem("AFCDomDeg");
			screen.getCommunicationBox().setSelectedItem("Slow_Communication");
		});
		click(screen.getRunButton());
		String console = waitForConsole("Congratulation!!");
		assertTrue(console, console.contains("protocol: AFCDomDeg"));
		assertTrue(console, console.contains("CCs"));
		// The run button is enabled again once the run has ended.
		assertTrue(screen.getRunButton().isEnabled());
		// the chart shows the dataset the run filled
		assertSame(screen.dataset, screen.chart.getCategoryPlot().getDataset());
		assertTrue(ccs() > 0);
	}

	@Test(timeout = 60000)
	public void orderingsShowTheTreeOrTheGraphAndHelpShowsItsDialog() throws Exception {
		open("Simulation: agents graph", "samples/queens_4.xml");
		// The graph canvas is kept so that the same object can be compared after switching
		// orderings.
		Component graph = screen.getGraphPanel().getCanvas(null);
		assertSame(graph, visibleCard());
		SwingUtilities.invokeAndWait(() -> screen.getAgentsOrdering().setSelectedItem("TreeAO"));
		assertSame(screen.getTreePanel().getCanvas(null), visibleCard());
		SwingUtilities.invokeAndWait(() -> screen.getAgentsOrdering().setSelectedItem("MinDomDegAO"));
		assertSame(graph, visibleCard());
		// This waits until the console prints the ordering line.
		waitForConsole("Agent ordering (BFS)");

		click(screen.getHelpButton());
		// The driver's timer records the help dialog's label texts and then closes it.
		while (driver.messages.isEmpty())
			Thread.sleep(50);
		assertTrue(driver.messages.get(0).toString().contains("Instructions"));
	}

	@Test(timeout = 60000)
	public void pauseThenRunResumesTheSameRunAndStopEndsIt() throws Exception {
		open("Simulation: agents load", hardInstance().getPath());
		SwingUtilities.invokeAndWait(() -> screen.getAlgorithmsBox().setSelectedItem("AFCDomDeg"));
		click(screen.getRunButton());
		waitForConsole("problem: ");
		// This gives the search time to make constraint checks before the pause.
		Thread.sleep(500);
		click(screen.getPauseButton());
		// Kept so the test can prove that Run after Pause reuses this solver rather than starting
		// a new one.
		DisSolverSimulator paused = screen.solver;
		// A snapshot of the checks at the pause; after resuming, the total must grow past it.
		double ccs = ccs();
		click(screen.getRunButton());
		waitForConsole("Resume ...");
		assertSame(paused, screen.solver);
		Thread.sleep(500);
		assertTrue(ccs() > ccs);

		long stop = System.currentTimeMillis();
		click(screen.getStopButton());
		String console = waitForConsole("Congratulation!!");
		// the search takes minutes; stopped, it ends at once
		assertTrue(System.currentTimeMillis() - stop < 5000);
		// The count of "Starting solving" is the number of pieces minus 1; it must be 1, since
		// pausing and resuming start no second run.
		assertEquals(1, console.split("Starting solving").length - 1);
		assertTrue(screen.getRunButton().isEnabled());
	}

	/**
	 * @return the complete graph of 10 agents to colour with 9 colours: no solution, and a search
	 *         long enough to pause
	 */
	private File hardInstance() throws IOException {
		// 10 agents with 9 colours each, on a complete graph, cannot all differ, so the search has
		// to exhaust the space.
		StringBuilder s = new StringBuilder("<instance><presentation name=\"k10\"/><agents nbAgents=\"10\">");
		for (int i = 1; i <= 10; i++)
			s.append("<agent name=\"A" + i + "\" id=\"" + i + "\"/>");
		s.append("</agents><domains><domain name=\"D\" nbValues=\"9\">0..8</domain></domains><variables>");
		for (int i = 1; i <= 10; i++)
			s.append("<variable name=\"X" + i + "\" domain=\"D\" agent=\"A" + i + "\"/>");
		s.append("</variables><relations><relation name=\"R\" arity=\"2\" semantics=\"conflicts\">");
		for (int v = 0; v < 9; v++)
			s.append(v == 0 ? "" : "|").append(v + " " + v);
		s.append("</relation></relations><constraints>");
		for (int i = 1; i <= 10; i++)
			for (int j = i + 1; j <= 10; j++)
				s.append("<constraint name=\"C" + i + "_" + j + "\" arity=\"2\" scope=\"X" + i + " X" + j + "\" reference=\"R\"/>");
		File file = tmp.newFile("k10.xml");
		Files.write(file.toPath(), s.append("</constraints></instance>").toString().getBytes());
		return file;
	}

	/** @return the constraint checks the chart shows */
	private double ccs() {
		double ccs = 0;
		// Adds the value at row i, column i for every row of the dataset.
		for (int i = 0; i < screen.dataset.getRowCount(); i++)
			ccs += screen.dataset.getValue(i, i).doubleValue();
		return ccs;
	}

	private void open(String menuItem, String instance) throws Exception {
		// The path is relative to the working directory.
		driver.fileToChoose = new File(instance);
		screen = driver.open(menuItem, InstanceSimulation.class);
	}

	private Component visibleCard() {
		// Returns the first visible child of the plot panel, or null if none is visible.
		for (Component c : screen.getPlotPanel().getComponents())
			if (c.isVisible())
				return c;
		return null;
	}

	/** @return the console's text, once it holds this text */
	private String waitForConsole(String text) throws Exception {
		// This is the first text pane in the window's content pane.
		JTextPane console = find(driver.window.getContentPane(), JTextPane.class, null);
		// A one-element array lets the lambda hand back the text it reads on the EDT.
		String[] s = { "" };
		while (!s[0].contains(text)) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> s[0] = console.getText());
		}
		return s[0];
	}
}
