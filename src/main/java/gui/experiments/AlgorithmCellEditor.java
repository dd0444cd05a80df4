package gui.experiments;

/**
 * Class representing a JComboBox as cell editor in table that shows the algorithms to choose from.
 * It is the same drop-down editor as OrderingCellEditor, over another list of names.
 */
class AlgorithmCellEditor extends OrderingCellEditor {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     * @param items algorithm names
     */
    public AlgorithmCellEditor(String[] items) {
        super(items);
    }
}
