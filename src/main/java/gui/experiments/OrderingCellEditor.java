package gui.experiments;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * Class representing a JComboBox as cell editor in table that shows possibilities of ordering agents.
 *
 */
class OrderingCellEditor extends DefaultCellEditor {

    /**
     * Constructor
     * @param items ordering types
     */
    public OrderingCellEditor(String[] items) {
        // Each edit picks one value from the given ordering names through a drop-down list.
        super(new JComboBox(items));
    }
}
