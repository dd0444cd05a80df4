/*
 * Shows a two-column table of algorithm and agent-ordering pairs above Add and Remove buttons,
 * with a combo box of problem types on top that decides which algorithm names the first column's
 * editor offers. The constructor order matters: the combo box must exist before getAlgorithms
 * reads its selection, and both name arrays must be filled before the table is built, since its
 * cell editors take them. Changing the type empties the table and swaps the editor. getXMLElement
 * turns the rows into an Algorithms element, and printToTable replaces the rows from one.
 */
package gui.experiments;

import dischoco.Protocols;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import kernel.order.AgentOrdering;

import org.jdom.Element;

/**
 * Class representing the panel on the configuration window that helps to choose algorithms to be used in the experiment.
 *
 *
 */
@SuppressWarnings("serial")
public class ProtocolsPanel extends JPanel {

    /**
     * Model of table for choosing algorithms.
     */
    private ModelEditable model = null;

    /**
     * Built once over model. Remove reads its selection, and getNbRows and getXMLElement read its
     * row count.
     */
    private JTable table;

    /**
     * Panel with buttons "Add" and "Remove", in the bottom of the panel.
     */
    private JPanel buttonsPanel = null;

    /**
     * Panel at the top with drop-down list to choose one of the algorithm types to be show in the table.
     */
    private JPanel typePanel = null;

    /**
     * Drop-down list to choose one algorithm type.
     */
    private JComboBox algorithmTypes = null;

    /**
     * Algorithm names for the selected type, taken from Protocols. They are replaced whenever the
     * type changes, and the first entry is what Add puts in a new row.
     */
    private String[] algorithms = null;

    /**
     * Ordering names from AgentOrdering, offered by the second column's editor. The first entry is
     * the default for new rows.
     */
    private String[] orderings = null;

    /**
     * Button to add a new line in the algorithm table.
     */
    private JButton addButton = null;

    /**
     * Button to remove a line from the algorithm table.
     */
    private JButton removeButton = null;
    private JPanel centerPanel;

    public ProtocolsPanel(Dimension d) {
        super(new BorderLayout());

        // Uses integer division: for a width of 309 this is 309 - 618 / 3 = 309 - 206 = 103, so
        // the panel is sized to about a third of the given width and the full height.
        Dimension size = new Dimension(d.width - (2 * d.width / 3), d.height);
        this.setSize(size);
        this.setMinimumSize(size);
        this.add(getTypePanel(), BorderLayout.NORTH);
        // Must follow getTypePanel, which creates the combo box whose selection this reads.
        algorithms = getAlgorithms();
        orderings = AgentOrdering.getOrderTypes();
        // Comes after both name arrays are set, because the table built here hands them to its
        // cell editors.
        this.add(getCentralPanel(), BorderLayout.CENTER);
    }

    private JPanel getTypePanel() {
        if (typePanel == null) {
            typePanel = new JPanel();
            typePanel.add(getAlgorithmTypes(), BorderLayout.CENTER);
        }

        return typePanel;
    }

    private JPanel getCentralPanel() {
        if (centerPanel == null) {
            centerPanel = new JPanel(new BorderLayout());
            // Sized from bounds the constructor has already set: 103 by 400 makes the centre 103
            // by 360, leaving 40 for the type row.
            centerPanel.setSize(getWidth(), getHeight() - 40);
            centerPanel.add(getButtonsPanel(), BorderLayout.SOUTH);
            centerPanel.add(new JScrollPane(getTable()), BorderLayout.CENTER);
        }

        // Called again even when the panel already exists, so the table's size is refreshed from
        // the panel's current width and height.
        this.getTable();
        return centerPanel;
    }

    private JPanel getButtonsPanel() {
        if (buttonsPanel == null) {
            buttonsPanel = new JPanel();
            Dimension size = new Dimension(getWidth(), 40);
            buttonsPanel.setSize(size);
            buttonsPanel.setMinimumSize(size);
            buttonsPanel.add(getAddButton());
            buttonsPanel.add(getRemoveButton());
        }
        return buttonsPanel;
    }

    private JButton getAddButton() {
        if (addButton == null) {
            addButton = new JButton("Add");
            addButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // Each click appends a row holding the first algorithm and the first ordering,
                    // which assumes both lists have at least one entry. The user then changes the
                    // row through the cell editors.
                    model.addAlgoElement(new AlgoElement(algorithms[0], orderings[0]));
                    model.fireTableDataChanged();
                }
            });
        }

        return addButton;
    }

    private JButton getRemoveButton() {
        if (removeButton == null) {
            removeButton = new JButton("Remove");
            removeButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    int[] selection = table.getSelectedRows();
                    // Rows are removed from the highest selected index down, so earlier removals
                    // do not shift the indices still to be removed. For a selection of 1 and 3,
                    // row 3 goes first, then row 1.
                    for (int i = selection.length - 1; i >= 0; i--) {
                        model.removeAlgoElement(selection[i]);
                    }
                    model.fireTableDataChanged();
                }
            });
        }
        return removeButton;
    }

    private JTable getTable() {
        // Recomputed on every call from the panel's current size: 103 by 400 gives 103 by 294.
        Dimension size = new Dimension(this.getWidth(), this.getHeight() - 106);
        if (table == null) {
            model = new ModelEditable();
            table = new JTable(model);
            table.setRowHeight(22);
            TableCellRenderer tbch = getTableHeaderRenderer();
            for (int i = 0; i < table.getColumnCount(); i++) {
                TableColumn tc = table.getColumnModel().getColumn(i);
                tc.setHeaderRenderer(tbch);
            }
            table.setIntercellSpacing(new Dimension(1, 1));
            table.getTableHeader().setReorderingAllowed(false);
            table.getTableHeader().setResizingAllowed(false);
            table.setShowVerticalLines(true);
            table.setShowHorizontalLines(true);
            table.setGridColor(Color.gray);
            TableColumn algoColumn = table.getColumnModel().getColumn(0);
            // The algorithm column gets 39 percent of the width and the ordering column the rest:
            // 103 wide gives (int) 40.17 = 40 and 63.
            int width = (int) (size.width * 0.39);
            algoColumn.setPreferredWidth(width);
            algoColumn.setCellEditor(new AlgorithmCellEditor(algorithms));
            TableColumn orderColumn = table.getColumnModel().getColumn(1);
            orderColumn.setPreferredWidth(size.width - width);
            orderColumn.setCellEditor(new OrderingCellEditor(orderings));
        }
        table.setMinimumSize(size);
        table.setSize(size);
        table.setPreferredScrollableViewportSize(size);
        return table;
    }

    private JComboBox getAlgorithmTypes() {
        if (algorithmTypes == null) {
            // The first item added, SDisCSP, becomes the selection that the constructor reads the
            // algorithm names for.
            String[] types = {"SDisCSP", "SDCOP", "CDisCSP"};
            algorithmTypes = new JComboBox();
            for (int i = 0; i < types.length; i++) {
                algorithmTypes.addItem(types[i]);
            }
            algorithmTypes.addItemListener(new ItemListener() {

                // JComboBox reports both the deselection of the old item and the selection of the
                // new one, so this runs twice per change. Both runs clear the table, reload names
                // for the current selection and install a fresh editor, so the outcome is the
                // same.
                public void itemStateChanged(ItemEvent e) {
                    clearTable();
                    String selected = (String) algorithmTypes.getSelectedItem();
                    algorithms = Protocols.getProtocolsName(selected);
                    TableColumn algoColumn = table.getColumnModel().getColumn(0);
                    algoColumn.setCellEditor(new AlgorithmCellEditor(algorithms));
                }
            });
        }
        return algorithmTypes;
    }

    private String[] getAlgorithms() {
        String type = (String) algorithmTypes.getSelectedItem();
        return Protocols.getProtocolsName(type);
    }

    /**
     * Builds a new label for every header cell: bold 12-point blue text, centred in an etched
     * border, with the value cast to String.
     */
    public static TableCellRenderer getTableHeaderRenderer() {
        return new TableCellRenderer() {

            public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int column) {
                JLabel lbl = new JLabel();
                lbl.setBorder(new EtchedBorder());
                lbl.setHorizontalAlignment(SwingConstants.CENTER);
                Font font = new Font("", Font.BOLD, 12);
                lbl.setOpaque(false);
                lbl.setFont(font);
                lbl.setForeground(Color.BLUE);
                lbl.setText((String) value);
                return lbl;
            }
        };
    }

    public Element getXMLElement() {
        Element algorithms = new Element("Algorithms");
        // Records the row count as text, matching the number of Algorithm children added below.
        algorithms.setAttribute("nbAlgorithms",
                new StringBuilder().append(table.getRowCount()).toString());
        for (int i = 0; i < table.getRowCount(); i++) {
            AlgoElement row = model.getAlgoElement(i);
            Element algorithm = new Element("Algorithm");
            algorithm.setText(row.getAlgorithm());
            // Rows whose ordering is null get no AgentOrdering attribute, and printToTable reads
            // that back as null.
            if (row.getOrdering() != null) algorithm.setAttribute("AgentOrdering", row.getOrdering());
            algorithms.addContent(algorithm);
        }

        return algorithms;
    }

    public int getNbRows() {
        return table.getRowCount();
    }

    public void printToTable(Element algorithms) {
        List<Element> rows = algorithms.getChildren();
        // Existing rows are dropped first, so the table ends up holding exactly the element's
        // rows.
        clearTable();
        for (int r = 0; r < rows.size(); r++) {
            Element child = rows.get(r);

            // Every child is read as one row whatever its name. Its text becomes the algorithm,
            // and its AgentOrdering attribute, null when absent, becomes the ordering.
            String algorithm = child.getText();

            String agentsOrdering = child.getAttributeValue("AgentOrdering");
            model.addAlgoElement(new AlgoElement(algorithm, agentsOrdering));
        }
    }

    private void clearTable() {
        // Empties the model's row list directly, then notifies the table so the view matches the
        // empty list.
        model.elements.clear();
        model.fireTableDataChanged();
    }
}
