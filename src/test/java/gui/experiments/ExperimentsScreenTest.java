/*
 * Drives the experiments screen in the main window that WindowDriver opens. Each test loads a
 * problems file through the file chooser the driver answers, then edits the algorithm and
 * communication tables through their cell editors and buttons. It clicks Merge and checks either
 * the rewritten XML or the dialog messages the driver recorded. Tables are found by their column
 * count, and buttons by walking up from a table to the panel that holds them.
 */
package gui.experiments;

import static gui.WindowDriver.click;
import static gui.WindowDriver.find;
import static gui.WindowDriver.findAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import gui.WindowDriver;

/**
 * Drives the experiments screen inside the main window: the file chooser gets the problems file
 * and every message dialog is closed by a timer, which records its message.
 */
public class ExperimentsScreenTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Rule
	public WindowDriver driver = new WindowDriver();

	private ExperimentsPanel screen;

	@Before
	public void openScreen() throws Exception {
		// Rules wrap @Before methods, so the driver's window already exists when the menu item is
		// clicked.
		screen = driver.open("Experiments", ExperimentsPanel.class);
	}

	@Test
	public void loadEditAndMergeWritesBothSections() throws Exception {
		File file = problemsFile("<Communications nbCommunications=\"1\">"
				+ "<Communication minDelay=\"0\" maxDelay=\"100\">Slow_Communication</Communication></Communications>"
				+ "<Algorithms nbAlgorithms=\"1\"><Algorithm AgentOrdering=\"LexicoAO\">AFCDomDeg</Algorithm></Algorithms>");
		load(file);
		// The algorithm table has 2 columns and the communication table has 3.
		JTable algorithms = table(2);
		JTable communications = table(3);
		assertEquals("AFCDomDeg", algorithms.getValueAt(0, 0));
		// Column 2 holds maxDelay, read back as an Integer.
		assertEquals(100, communications.getValueAt(0, 2));

		// communication rows: add one, edit it, remove the loaded one
		click(button(communications, "Add"));
		// The new row is index 1, after the loaded row 0.
		edit(communications, 1, 0, "Medium_Communication");
		edit(communications, 1, 2, "250");
		select(communications, 0);
		// Removing the selected row 0 drops the loaded Slow_Communication row and leaves only the
		// edited one.
		click(button(communications, "Remove"));

		// the problem type empties the algorithm rows; add two, edit the first, remove the second
		SwingUtilities.invokeAndWait(() -> find(screen, JComboBox.class, null).setSelectedItem("CDisCSP"));
		assertEquals(0, algorithms.getRowCount());
		click(button(algorithms, "Add"));
		click(button(algorithms, "Add"));
		edit(algorithms, 0, 0, "ABTDO_MinDom");
		edit(algorithms, 0, 1, "TreeAO");
		select(algorithms, 1);
		click(button(algorithms, "Remove"));

		click(button(screen, "Merge"));
		// Merging twice must still leave one section of each kind (checked below), and must give
		// two success messages.
		click(button(screen, "Merge"));
		assertEquals("[The configuration finished with success, The configuration finished with success]",
				driver.messages.toString());

		Element root = new SAXBuilder().build(file).getRootElement();
		// Changing the problem type on the screen does not change the type attribute in the file.
		assertEquals("Graph Coloring", root.getAttributeValue("type"));
		assertEquals(1, root.getChildren("Communications").size());
		Element comms = root.getChild("Communications");
		assertEquals("1", comms.getAttributeValue("nbCommunications"));
		Element comm = (Element) comms.getChildren().get(0);
		assertEquals(1, comms.getChildren().size());
		assertEquals("Medium_Communication", comm.getText());
		assertEquals("0", comm.getAttributeValue("minDelay"));
		assertEquals("250", comm.getAttributeValue("maxDelay"));
		assertEquals(1, root.getChildren("Algorithms").size());
		Element algos = root.getChild("Algorithms");
		assertEquals("1", algos.getAttributeValue("nbAlgorithms"));
		assertEquals(1, algos.getChildren().size());
		Element algo = (Element) algos.getChildren().get(0);
		assertEquals("ABTDO_MinDom", algo.getText());
		assertEquals("TreeAO", algo.getAttributeValue("AgentOrdering"));
	}

	@Test
	public void mergeWarnsWithoutFileCommunicationOrAlgorithm() throws Exception {
		// The first Merge has no file loaded. The second has a file but no communication row. The
		// third, after a row is added, has no algorithm. Each stops with its own warning.
		click(button(screen, "Merge"));
		File file = problemsFile("");
		load(file);
		click(button(screen, "Merge"));
		click(button(table(3), "Add"));
		click(button(screen, "Merge"));
		assertEquals("[Load problems configuration file, "
				+ "You must choose at least one communication configuration, "
				+ "You must choose at least one algorithm to test]", driver.messages.toString());
		// None of the refused merges wrote anything, so the root still has no children.
		assertEquals(0, new SAXBuilder().build(file).getRootElement().getChildren().size());
	}

	@Test
	public void loadedAlgorithmWithoutOrderingIsMerged() throws Exception {
		File file = problemsFile("<Communications nbCommunications=\"1\">"
				+ "<Communication minDelay=\"0\" maxDelay=\"100\">Fast_Communication</Communication></Communications>"
				+ "<Algorithms nbAlgorithms=\"1\"><Algorithm>AFCMinDom</Algorithm></Algorithms>");
		load(file);
		click(button(screen, "Merge"));
		Element algos = new SAXBuilder().build(file).getRootElement().getChild("Algorithms");
		assertEquals("AFCMinDom", ((Element) algos.getChildren().get(0)).getText());
	}

	@Test
	public void loadAndMergeWarnWhenTheFileCannotBeReadOrWritten() throws Exception {
		// An empty file cannot be parsed, which gives the "Cannot load" message.
		load(tmp.newFile("empty.xml"));
		File file = problemsFile("<Communications nbCommunications=\"1\">"
				+ "<Communication minDelay=\"0\" maxDelay=\"100\">Fast_Communication</Communication></Communications>"
				+ "<Algorithms nbAlgorithms=\"1\"><Algorithm>AFCMinDom</Algorithm></Algorithms>");
		load(file);
		// read-only, and immutable so that root cannot write it either
		file.setWritable(false);
		new ProcessBuilder("chattr", "+i", file.getPath()).start().waitFor();
		try {
			click(button(screen, "Merge"));
		} finally {
			// This clears the immutable flag even if the click fails, so the file can be deleted
			// below and the temporary folder can be removed.
			new ProcessBuilder("chattr", "-i", file.getPath()).start().waitFor();
		}
		file.delete();
		// The loaded configuration is merged into a file that no longer exists, which gives the
		// "Cannot read" message.
		click(button(screen, "Merge"));
		String messages = driver.messages.toString();
		// (?s) lets .* match across line breaks within the messages.
		assertTrue(messages, messages.matches("(?s)\\[Cannot load .*, Cannot write .*, Cannot read .*\\]"));
	}

	private File problemsFile(String sections) throws IOException {
		// newFile throws if the name already exists, so each test calls this at most once.
		File file = tmp.newFile("problems.xml");
		try (FileWriter w = new FileWriter(file)) {
			w.write("<experiments type=\"Graph Coloring\" nbAgents=\"5\">" + sections + "</experiments>");
		}
		return file;
	}

	private void load(File file) throws Exception {
		// The driver's timer hands this file to the chooser that the button opens.
		driver.fileToChoose = file;
		click(button(screen, "Load problems file"));
	}

	/** The table of the screen with this many columns: 2 for algorithms, 3 for communications. */
	private JTable table(int columns) {
		// Returns the first table with that column count, or null if there is none.
		for (JTable t : findAll(screen, JTable.class)) {
			if (t.getColumnCount() == columns) {
				return t;
			}
		}
		return null;
	}

	/** The button with this text in the panel that holds the table (or in this container). */
	private AbstractButton button(Container c, String text) {
		// If no ancestor holds the button, panel becomes null and find throws.
		Container panel = c;
		while (find(panel, AbstractButton.class, text) == null) {
			panel = panel.getParent();
		}
		return find(panel, AbstractButton.class, text);
	}

	private void select(JTable t, int row) throws Exception {
		SwingUtilities.invokeAndWait(() -> t.setRowSelectionInterval(row, row));
	}

	/** Edits a cell through its editor, as a user does. */
	@SuppressWarnings("rawtypes")
	private void edit(JTable t, int row, int column, String value) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// editCellAt starts the column's editor: a combo box for choice columns, a text field
			// otherwise.
			t.editCellAt(row, column);
			Component editor = t.getEditorComponent();
			if (editor instanceof JComboBox) {
				((JComboBox) editor).setSelectedItem(value);
			} else {
				((JTextField) editor).setText(value);
			}
			// Stopping the edit commits the value to the table model. The check skips this when
			// editing has already ended.
			if (t.isEditing()) {
				t.getCellEditor().stopCellEditing();
			}
		});
	}
}
