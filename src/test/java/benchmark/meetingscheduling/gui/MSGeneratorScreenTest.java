package benchmark.meetingscheduling.gui;

import static gui.WindowDriver.click;
import static gui.WindowDriver.find;
import static gui.WindowDriver.findAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import gui.WindowDriver;

/**
 * Drives the meeting-scheduling generator screen inside the main window: the directory chooser gets a
 * temporary folder and every message dialog is closed by a timer, which records its message.
 */
public class MSGeneratorScreenTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Rule
	public WindowDriver driver = new WindowDriver();

	@Test(timeout = 30000)
	public void fillChooseDirectoryAndGenerate() throws Exception {
		driver.fileToChoose = tmp.getRoot();
		MSGeneratorPanel screen = driver.open("Meeting scheduling generator", MSGeneratorPanel.class);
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

		assertEquals("[Problems was generated with success]", driver.messages.toString());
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
}
