package gui.generators;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
 * Base of the generator screens: a panel in BorderLayout whose subclass puts its form at CENTER.
 * The "Generate" button at SOUTH asks for a directory and passes it to generate(File).
 */
public abstract class Generator extends JPanel {

	private static final long serialVersionUID = 1L;

	private JButton generateButton = null;

	public Generator() {
		super(new BorderLayout());
		this.add(this.getGenerateButton(), BorderLayout.SOUTH);
	}

	private JButton getGenerateButton() {
		if (this.generateButton == null) {
			this.generateButton = new JButton("Generate");
			this.generateButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					JFileChooser chooser = new JFileChooser(".");
					chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					if (chooser.showDialog(Generator.this, "Generate here") == JFileChooser.APPROVE_OPTION) {
						generate(chooser.getSelectedFile());
					}
				}
			});
		}
		return this.generateButton;
	}

	/**
	 * Generates the instance files into this directory.
	 */
	public abstract void generate(File directory);
}
