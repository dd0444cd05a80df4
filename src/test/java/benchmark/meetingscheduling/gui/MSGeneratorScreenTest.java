package benchmark.meetingscheduling.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import dischoco.DisChoco;

/**
 * Drives the meeting-scheduling generator screen inside the main window: the directory chooser gets a
 * temporary folder and every message dialog is closed by a timer, which records its message.
 */
public class MSGeneratorScreenTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private DisChoco window;
	private Timer dialogCloser;
	private final List<Object> messages = new ArrayList<Object>();

	@Before
	public void openWindow() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			window = new DisChoco();
			window.setVisible(true);
			dialogCloser = new Timer(100, e -> closeDialogs());
			dialogCloser.start();
		});
	}

	@After
	public void closeWindow() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			dialogCloser.stop();
			window.dispose();
		});
	}

	@Test(timeout = 30000)
	public void fillChooseDirectoryAndGenerate() throws Exception {
		click(find(window.getJMenuBar().getMenu(0).getPopupMenu(), JMenuItem.class, "Meeting scheduling generator"));
		MSGeneratorPanel screen = find(window.getContentPane(), MSGeneratorPanel.class, null);
		assertNotNull(screen);
		// the spinners in the order the form adds them
		List<JSpinner> spinners = findAll(screen, JSpinner.class);
		int[] values = { 1, // instances
				1, 6, 1, // days, hours, duration
				2, 2, // x-axis, y-axis
				3, 5, 0, // agents: min, max, step 0
				80, // disponibility
				3, 2, 1, // meetings per agent: min above max
				5, 6, 1 }; // meetings
		assertEquals(values.length, spinners.size());
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < values.length; i++)
				spinners.get(i).setValue(values[i]);
		});
		click(find(screen, AbstractButton.class, "Generate"));

		assertEquals("[Problems was generated with success]", messages.toString());
		File dir = tmp.getRoot();
		Element root = new SAXBuilder().build(new File(dir, "MeetingScheduling.xml")).getRootElement();
		assertEquals("MeetingScheduling", root.getAttributeValue("type"));
		List<String> listed = new ArrayList<String>();
		for (Object e : root.getChild("Instances").getChildren())
			listed.add(((Element) e).getText());
		assertEquals(Arrays.asList("MS_3_5_3_0.xml", "MS_3_6_3_0.xml"), listed);
		for (String name : listed)
			assertTrue(new File(dir, name).isFile());
	}

	/** Runs on the EDT, also inside a modal dialog's event loop. */
	private void closeDialogs() {
		for (Window w : Window.getWindows()) {
			if (!(w instanceof JDialog) || !w.isShowing()) {
				continue;
			}
			JFileChooser chooser = find(w, JFileChooser.class, null);
			if (chooser != null) {
				chooser.setSelectedFile(tmp.getRoot());
				chooser.approveSelection();
				continue;
			}
			JOptionPane pane = find(w, JOptionPane.class, null);
			if (pane != null) {
				messages.add(pane.getMessage());
			}
			w.dispose();
		}
	}

	private void click(AbstractButton b) throws Exception {
		assertNotNull(b);
		SwingUtilities.invokeAndWait(() -> b.doClick());
	}

	private static <T> T find(Container c, Class<T> type, String text) {
		for (T t : findAll(c, type)) {
			if (text == null || text.equals(((AbstractButton) t).getText())) {
				return t;
			}
		}
		return null;
	}

	private static <T> List<T> findAll(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container && !(child instanceof JSpinner)) {
				found.addAll(findAll((Container) child, type));
			}
		}
		return found;
	}
}
