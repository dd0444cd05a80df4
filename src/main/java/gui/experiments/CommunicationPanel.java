package gui.experiments;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.jdom.DataConversionException;
import org.jdom.Element;

import util.Commands;

/**
 * Class representing the panel on the configuration window that helps to choose the communication
 * configurations used in the experiment: one row per configuration, with the communication type and
 * the minimum and maximum message delay.
 */
@SuppressWarnings("serial")
public class CommunicationPanel extends JPanel {

    private static final String[] columnNames = {"Communication", "Min delay", "Max delay"};

    /**
     * Delays of a new row.
     */
    private static final int defaultMinDelay = 0;

    private static final int defaultMaxDelay = 100;

    /**
     * Model of the table: type (String), min delay and max delay (Integer).
     */
    private DefaultTableModel model = null;

    private JTable table;

    /**
     * Panel with buttons "Add" and "Remove", in the bottom of the panel.
     */
    private JPanel buttonsPanel = null;

    private JButton addButton = null;

    private JButton removeButton = null;

    public CommunicationPanel(Dimension d) {
        super(new BorderLayout());
        this.setSize(d);
        this.setMinimumSize(d);
        this.add(getButtonsPanel(), BorderLayout.SOUTH);
        this.add(new JScrollPane(getTable()), BorderLayout.CENTER);
    }

    private JPanel getButtonsPanel() {
        if (buttonsPanel == null) {
            buttonsPanel = new JPanel();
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
                    // A new row defaults to the first (default) communication type.
                    model.addRow(new Object[] {Commands.communicationTypes[0], defaultMinDelay,
                            defaultMaxDelay});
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
                    for (int i = selection.length - 1; i >= 0; i--) {
                        model.removeRow(selection[i]);
                    }
                }
            });
        }
        return removeButton;
    }

    private JTable getTable() {
        if (table == null) {
            model = new DefaultTableModel(columnNames, 0) {

                @Override
                public Class<?> getColumnClass(int column) {
                    return column == 0 ? String.class : Integer.class;
                }
            };
            table = new JTable(model);
            table.setRowHeight(22);
            TableCellRenderer tbch = ProtocolsPanel.getTableHeaderRenderer();
            for (int i = 0; i < table.getColumnCount(); i++) {
                table.getColumnModel().getColumn(i).setHeaderRenderer(tbch);
            }
            table.getTableHeader().setReorderingAllowed(false);
            table.setShowVerticalLines(true);
            table.setShowHorizontalLines(true);
            table.setGridColor(Color.gray);
            table.getColumnModel().getColumn(0).setCellEditor(
                    new DefaultCellEditor(new JComboBox(Commands.communicationTypes)));
        }
        return table;
    }

    public int getNbRows() {
        return table.getRowCount();
    }

    /**
     * Produces a new Communications element with nbCommunications equal to the row count, and one
     * Communication child per row: the type is the text, the delays are the minDelay and maxDelay
     * attributes.
     */
    public Element getXMLElement() {
        Element communications = new Element("Communications");
        communications.setAttribute("nbCommunications", String.valueOf(table.getRowCount()));
        for (int i = 0; i < table.getRowCount(); i++) {
            Element communication = new Element("Communication");
            communication.setAttribute("minDelay", String.valueOf(model.getValueAt(i, 1)));
            communication.setAttribute("maxDelay", String.valueOf(model.getValueAt(i, 2)));
            communication.setText((String) model.getValueAt(i, 0));
            communications.addContent(communication);
        }
        return communications;
    }

    /**
     * Inverse of getXMLElement. Existing rows are cleared first.
     * @throws DataConversionException when a delay is not an integer
     */
    public void printToTable(Element communications) throws DataConversionException {
        @SuppressWarnings("unchecked")
        List<Element> rows = communications.getChildren();
        model.setRowCount(0);
        for (Element comm : rows) {
            model.addRow(new Object[] {comm.getText(), comm.getAttribute("minDelay").getIntValue(),
                    comm.getAttribute("maxDelay").getIntValue()});
        }
    }
}
