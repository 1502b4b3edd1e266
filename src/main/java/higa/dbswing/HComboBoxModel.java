package higa.dbswing;

import javax.swing.ComboBoxModel;

import higa.sql.dataset.IDataSet;

/**
 * DataSet-bound combo box model.
 */
public class HComboBoxModel extends HListModel implements ComboBoxModel {
    /** The index of the selected item. */
    private int selectedIndex = -1;

    /**
     * Creates a new <code>HComboBoxModel</code> with the specified DataSet and
     * columns.
     * @see HListModel#HListModel(IDataSet, String, String, String, String)
     */
    public HComboBoxModel(IDataSet dataSet,
			  String columnName,
			  String pickListTableName,
			  String pickListColumnName,
			  String pickListDisplayColumnName) {
	super(dataSet, columnName, pickListTableName, pickListColumnName,
	      pickListDisplayColumnName);
    }

    /**
     * Sets the selected item.
     * @param anItem the display string to be selected
     */
    public void setSelectedItem(Object anItem) {
	// The selection is kept only as an index, found from the display string.
	selectedIndex = getElementIndex(anItem);
	// The range -1, -1 is the ComboBoxModel convention for a selection change; JComboBox then
	// compares the selected item and fires its own events.
	fireContentsChanged(this, -1, -1);
    }

    /**
     * Returns the selected item.
     * @return the display string of the selected item
     */
    public Object getSelectedItem() {
	// A negative index means no selection, and it is never passed to getElementAt.
	return selectedIndex >= 0 ? getElementAt(selectedIndex) : null;
    }

    /**
     * Returns the index of the selected item.
     * @return the index value
     */
    public int getSelectedIndex() {
	return selectedIndex;
    }
}
