/*
 * Keeps the algorithm table's rows as a list of AlgoElement, one per row, read and written in
 * place by the table. Each add or remove fires a table event, so the view stays in step with the
 * list.
 */
package gui.experiments;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Editable model of the algorithm table: one AlgoElement per row, the algorithm in column 0 and the
 * agent ordering in column 1.
 */
@SuppressWarnings("serial")
public class ModelEditable extends AbstractTableModel {

    /**
     * The column count comes from this array's length.
     */
    private static final String[] columnNames = {"Algorithm", "Agent ordering"};

    /**
     * The rows, in table order.
     */
    List<AlgoElement> elements = new ArrayList<AlgoElement>();

    public ModelEditable() {
    }

    public int getRowCount() {
        return elements.size();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    public Object getValueAt(int row, int column) {
        AlgoElement element = elements.get(row);
        // Any column other than 0 reads the ordering.
        return column == 0 ? element.getAlgorithm() : element.getOrdering();
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Every cell is editable; the table's cell editors decide what values can be chosen.
        return true;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        AlgoElement element = elements.get(row);
        if (column == 0) {
            // The value is cast to String, so a non-String edit throws a ClassCastException.
            element.setAlgorithm((String) value);
        } else {
            element.setOrdering((String) value);
        }
        fireTableCellUpdated(row, column);
    }

    /**
     * Appends a row.
     */
    public void addAlgoElement(AlgoElement element) {
        elements.add(element);
        // After the add, the new row's index is size - 1: with two rows already present, the new
        // one is index 2.
        fireTableRowsInserted(elements.size() - 1, elements.size() - 1);
    }

    /**
     * Removes the row at this index.
     */
    public void removeAlgoElement(int row) {
        elements.remove(row);
        // Fired after the removal with the same index, so the table drops exactly that row.
        fireTableRowsDeleted(row, row);
    }

    public AlgoElement getAlgoElement(int row) {
        return elements.get(row);
    }
}
