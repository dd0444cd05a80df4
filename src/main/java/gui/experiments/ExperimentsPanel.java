/*
 * Lays out a fixed 1024 by 500 experiment editor, with a row of Load and Merge buttons on top, the
 * algorithms table on the left and the communications table in the centre. Each child is built
 * once by a lazy getter and cached in its field. Load parses a chosen XML file, hands its
 * Communications and Algorithms sections to the two tables and remembers the file in the shared
 * file field. Merge needs that field set and both tables non-empty. It parses the same file again,
 * replaces those two sections with the tables' current rows and writes the whole document back
 * over the file.
 */
package gui.experiments;

import gui.Filter;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class ExperimentsPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    private JPanel commPanel = null;
    private JPanel algoPanel = null;
    private JPanel centerPanel = null;
    private JPanel buttonsPanel = null;
    private CommunicationPanel communicationPanel = null;
    private ProtocolsPanel protocolsPanel = null;
    private JButton loadButton = null;
    private JButton mergeButton = null;
    /**
     * Recreated on every Load click, so it always opens in the working directory and keeps no
     * earlier choice.
     */
    public JFileChooser fileChooser = null;
    /**
     * Set by Load as soon as a file is approved, before it is parsed, so it stays set even when
     * parsing then fails. Merge reads and overwrites this path and refuses to run while it is
     * null.
     */
    public File file = null;

    public ExperimentsPanel() {

        initialize();
    }

    private void initialize() {

        this.setLayout(new BorderLayout());
        // The same 1024 by 500 size is fixed below as minimum, maximum and preferred, and the
        // centre layout derives both table areas from it.
        Dimension d = new Dimension(1024, 500);
        this.add(getCenterPanel(d), BorderLayout.CENTER);
        this.setMinimumSize(new Dimension(1024, 500));
        this.setMaximumSize(new Dimension(1024, 500));
        this.setPreferredSize(new Dimension(1024, 500));
        this.setBorder(BorderFactory.createEtchedBorder());
    }

    private JPanel getCenterPanel(Dimension d) {
        if (centerPanel == null) {
            centerPanel = new JPanel();
            centerPanel.setLayout(new BorderLayout());
            // The buttons row takes the north slot at 700 by 40.
            centerPanel.add(getButtonsPanel(700, 40), BorderLayout.NORTH);
            // Inside getAlgoPanel the left area becomes 1024 - 715 = 309 by 500 - 100 = 400, and
            // the communication area gets 702 by 400, so together they span 1011 of the 1024
            // pixels.
            centerPanel.add(getAlgoPanel(d), BorderLayout.WEST);
            centerPanel.add(getCommPanel(new Dimension(702, d.height - 100)), BorderLayout.CENTER);
        }
        return centerPanel;
    }

    private JPanel getCommPanel(Dimension d) {
        if (commPanel == null) {
            commPanel = new JPanel();
            commPanel.setLayout(new BorderLayout());
            commPanel.add(getCommunicationPanel(d), BorderLayout.CENTER);
            commPanel.setMaximumSize(d);
            commPanel.setMinimumSize(d);
            commPanel.setPreferredSize(d);
        }
        return commPanel;
    }

    private CommunicationPanel getCommunicationPanel(Dimension d) {
        if (communicationPanel == null) {
            communicationPanel = new CommunicationPanel(d);
        }
        return communicationPanel;
    }

    private JPanel getAlgoPanel(Dimension d) {
        if (algoPanel == null) {
            algoPanel = new JPanel();
            // Derived from the whole panel's size: 1024 by 500 gives 309 by 400, which is also
            // passed on to the ProtocolsPanel.
            Dimension size = new Dimension(d.width - 715, d.height - 100);
            algoPanel.setLayout(new BorderLayout());
            algoPanel.add(getProtocolsPanel(size), BorderLayout.CENTER);
            algoPanel.setMaximumSize(size);
            algoPanel.setMinimumSize(size);
            algoPanel.setPreferredSize(size);
        }

        return algoPanel;
    }

    private ProtocolsPanel getProtocolsPanel(Dimension d) {
        if (protocolsPanel == null) {
			// The constructor sets sizes of its own from d. The three calls below then replace
			// minimum, maximum and preferred with the full 309 by 400, so the panel fills the left
			// area.
			protocolsPanel = new ProtocolsPanel(d);

            protocolsPanel.setMaximumSize(d);
            protocolsPanel.setMinimumSize(d);
            protocolsPanel.setPreferredSize(d);
        }
        return protocolsPanel;
    }

    private JPanel getButtonsPanel(int width, int height) {

        if (buttonsPanel == null) {
            buttonsPanel = new JPanel();
            buttonsPanel.add(getLoadButton());
            buttonsPanel.add(getMergeButton());
            buttonsPanel.setMinimumSize(new Dimension(width, height));
            buttonsPanel.setMaximumSize(new Dimension(width, height));
            buttonsPanel.setPreferredSize(new Dimension(width, height));
        }

        return buttonsPanel;
    }

    private JButton getLoadButton() {

        if (loadButton == null) {
            loadButton = new JButton("Load problems file");
            loadButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    String description = "configuration file (XML)";
                    String[] extension = {"xml"};
                    Filter filter = new Filter(extension, description);
                    // Starts in the current working directory, and Filter limits the listing to
                    // the xml extension.
                    fileChooser = new JFileChooser(".");
                    fileChooser.setFileFilter(filter);
                    // Climbs the parent chain from this panel until it reaches the enclosing
                    // JFrame, which becomes the owner the dialog is shown over.
                    Container c = getParent();
                    boolean find = false;
                    do {
                        if (c instanceof JFrame) {
                            find = true;
                        } else {
                            c = c.getParent();
                        }
                    } while (!find);
                    int returnVal = fileChooser.showSaveDialog(c);
                    // Only an approved choice continues. Cancelling leaves file and both tables
                    // unchanged.
                    if (returnVal == JFileChooser.APPROVE_OPTION) {
                        file = fileChooser.getSelectedFile();
                        try {
                            // A read or parse failure is shown in a warning dialog and on standard
                            // error, and the success line is then not printed.
                            printToTable(file);
                        } catch (Exception ex1) {
                            String msg = "Cannot load \"" + file + "\": " + ex1.getMessage();
                            System.err.println(msg);
                            JOptionPane.showMessageDialog(
                                    null, msg,
                                    "DisChoco", JOptionPane.WARNING_MESSAGE);
                            return;
                        }
                        System.out.println("The file \"" + file + "\" was successfelly loaded!");
                    }
                }
            });
        }
        return loadButton;
    }

    /**
     * Parses the file and fills each table from its own section. A missing Communications or
     * Algorithms child leaves that table as it was. A file that cannot be read or parsed throws.
     */
    private void printToTable(File file) throws JDOMException, IOException {
        Document document = null;
        SAXBuilder sxb = new SAXBuilder();
        // external entities are not resolved
        sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
        sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        document = sxb.build(file);
        Element experiments = document.getRootElement();
        // getChild returns the first child with this name, or null, so a file may carry either
        // section alone.
        if (experiments.getChild("Communications") != null) {
            communicationPanel.printToTable(experiments.getChild("Communications"));
        }
        if (experiments.getChild("Algorithms") != null) {
            protocolsPanel.printToTable(experiments.getChild("Algorithms"));
        }
    }

    protected ImageIcon createImageIcon(String path) {
        // Resolves the path through the class loader, relative to this class's package unless it
        // starts with a slash. A missing resource prints a message and returns null, which callers
        // must handle.
        URL imgURL = ExperimentsPanel.class.getResource(path);
        if (imgURL != null) {
            return new ImageIcon(imgURL);
        } else {
            System.err.println("Couldn't find file: " + path);
            return null;
        }
    }

    private JButton getMergeButton() {

        if (mergeButton == null) {
            mergeButton = new JButton("Merge");
            mergeButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent ev) {
                    // The checks run in this order, each stopping with a warning dialog: no loaded
                    // file, then an empty communications table, then an empty algorithms table.
                    if (file == null) {
                        String msg = "Load problems configuration file";
                        System.err.println(msg);
                        JOptionPane.showMessageDialog(
                                null, msg,
                                "DisChoco", JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                    if (communicationPanel.getNbRows() == 0) {
                        String msg = "You must choose at least one communication configuration";
                        System.err.println(msg);
                        JOptionPane.showMessageDialog(
                                null, msg,
                                "DisChoco", JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                    if (protocolsPanel.getNbRows() == 0) {
                        String msg = "You must choose at least one algorithm to test";
                        System.err.println(msg);
                        JOptionPane.showMessageDialog(
                                null, msg,
                                "DisChoco", JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                    Document document = null;
                    // The file is parsed again from disk rather than reusing a copy, so every
                    // section other than the two replaced below is kept as it stands in the file
                    // now.
                    SAXBuilder sxb = new SAXBuilder();
                    // external entities are not resolved
                    sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    try {
                        document = sxb.build(file);
                    } catch (Exception ex) {
                        String msg = "Cannot read \"" + file + "\": " + ex.getMessage();
                        System.err.println(msg);
                        JOptionPane.showMessageDialog(
                                null, msg,
                                "DisChoco", JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                    Element experiments = document.getRootElement();
                    // removeChild drops the first child with each name. The tables' fresh elements
                    // are then appended at the end of the root, so after a merge these two
                    // sections follow any other content.
                    experiments.removeChild("Communications");
                    experiments.removeChild("Algorithms");
                    experiments.addContent(communicationPanel.getXMLElement());
                    experiments.addContent(protocolsPanel.getXMLElement());
                    // Writes back to the same path the file was loaded from. Try-with-resources
                    // closes the stream whether or not writing succeeds, and a write failure skips
                    // the success message.
                    try (FileOutputStream stream = new FileOutputStream(file.getPath())) {
                        XMLOutputter out = new XMLOutputter(Format.getPrettyFormat());
                        out.output(document, stream);
                    } catch (IOException exep1) {
                        String msg = "Cannot write \"" + file + "\": " + exep1.getMessage();
                        System.err.println(msg);
                        JOptionPane.showMessageDialog(
                                null, msg,
                                "DisChoco", JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                    String msg = "The configuration finished with success";
                    JOptionPane.showMessageDialog(
                            null, msg,
                            "DisChoco", JOptionPane.INFORMATION_MESSAGE);
                    System.out.println(msg);
                }
            });
        }
        return mergeButton;
    }
}
