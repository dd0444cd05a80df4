package gui;

import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.rules.ExternalResource;

import dischoco.DisChoco;

/**
 * Opens the main window around a GUI test and answers its dialogs with a timer: a file chooser gets
 * fileToChoose, any other dialog is closed once its message (a message dialog's) or the texts of its
 * labels are recorded in messages.
 */
public class WindowDriver extends ExternalResource {

	public DisChoco window;
	public File fileToChoose;
	public final List<Object> messages = new ArrayList<Object>();
	private Timer dialogCloser;

	@Override
	protected void before() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			window = new DisChoco();
			window.setVisible(true);
			dialogCloser = new Timer(100, e -> closeDialogs());
			dialogCloser.start();
		});
	}

	@Override
	protected void after() {
		try {
			SwingUtilities.invokeAndWait(() -> {
				dialogCloser.stop();
				window.dispose();
			});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** @return the screen of this type that the menu item puts in the window */
	public <T> T open(String menuItem, Class<T> screen) throws Exception {
		click(find(window.getJMenuBar().getMenu(0).getPopupMenu(), JMenuItem.class, menuItem));
		T found = find(window.getContentPane(), screen, null);
		assertNotNull(found);
		return found;
	}

	/** Runs on the EDT, also inside a modal dialog's event loop. */
	private void closeDialogs() {
		for (Window w : Window.getWindows()) {
			if (!(w instanceof JDialog) || !w.isShowing()) {
				continue;
			}
			JFileChooser chooser = find(w, JFileChooser.class, null);
			if (chooser != null) {
				chooser.setSelectedFile(fileToChoose);
				chooser.approveSelection();
				continue;
			}
			JOptionPane pane = find(w, JOptionPane.class, null);
			if (pane != null) {
				messages.add(pane.getMessage());
			} else {
				for (JLabel l : findAll(w, JLabel.class)) {
					messages.add(l.getText());
				}
			}
			w.dispose();
		}
	}

	public static void click(AbstractButton b) throws Exception {
		assertNotNull(b);
		SwingUtilities.invokeAndWait(() -> b.doClick());
	}

	/** @return the first component of this type (a button: with this text, unless null) inside c */
	public static <T> T find(Container c, Class<T> type, String text) {
		for (T t : findAll(c, type)) {
			if (text == null || text.equals(((AbstractButton) t).getText())) {
				return t;
			}
		}
		return null;
	}

	public static <T> List<T> findAll(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(findAll((Container) child, type));
			}
		}
		return found;
	}
}
