package higa.dbswing;

import javax.swing.AbstractListModel;

import higa.sql.dataset.Column;
import higa.sql.dataset.HDatabase;
import higa.sql.dataset.IDataSet;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

/**
 * DataSet-bound list model.
 */
public class HListModel extends AbstractListModel
			implements Serializable {
    /** The values. */
    private Vector values = new Vector();

    /** The displays. */
    private Vector displays = new Vector();

    /**
     * Creates a new <code>HListModel</code>.
     */
    public HListModel() {}

    /**
     * Creates a new <code>HListModel</code> with the specified DataSet and
     * columns.
     * @param dataSet the data set which contains the column
     * @param columnName the column name associated with this model
     * @param pickListTableName the name of the table which has the
     *        pickup list information
     * @param pickListColumnName the name of the column which has
     *        the value to be returned from that list
     * @param pickListDisplayColumnName the name of the column which has
     *        the values to be displayed in that list
     */
    public HListModel(IDataSet dataSet,
		      String columnName,
		      String pickListTableName,
		      String pickListColumnName,
		      String pickListDisplayColumnName) {
	// Each missing pick-list name is taken from the bound column's metadata, while explicit
	// arguments take precedence.
	if (pickListTableName == null && dataSet != null) {
	    Column column = dataSet.getColumn(columnName);
	    pickListTableName = column.getPickListTableName();
	}

	if (pickListColumnName == null && dataSet != null) {
	    Column column = dataSet.getColumn(columnName);
	    pickListColumnName = column.getPickListColumnName();
	}

	if (pickListDisplayColumnName == null && dataSet != null) {
	    Column column = dataSet.getColumn(columnName);
	    pickListDisplayColumnName = column.getPickListDisplayColumnName();
	}

	// If any name is still missing or there is no data set, the model stays empty.
	if (pickListTableName == null
	    || pickListColumnName == null
	    || pickListDisplayColumnName == null
	    || dataSet == null)
	    return;

	final HDatabase db = dataSet.getDatabase();
	if (db == null) return;

	Statement stmt = null;
	try {
	    final StringBuffer query = new StringBuffer();
	    // The display column comes first and the value column second, matching getString(1) and
	    // getString(2) below. For example, display NAME, value ID and table T give "SELECT NAME,ID
	    // FROM T".
	    query.append("SELECT ").append(pickListDisplayColumnName)
		.append(",").append(pickListColumnName)
		.append(" FROM ").append(pickListTableName);

	    stmt = db.createStatement();
	    final ResultSet rs = stmt.executeQuery(query.toString());
	    while (rs.next()) {
		String display = rs.getString(1);
		String value = rs.getString(2);

		// displays and values are filled in step, so one index addresses both.
		displays.addElement(display);
		values.addElement(value);
	    }

	    final Column column = dataSet.getColumn(columnName);
	    // A nullable column gets a trailing null entry, which is where getElementIndex and
	    // getValueIndex fall back. With 3 rows the list holds 4 entries, and an unknown value maps
	    // to index 3.
	    if (column.isNullable()) {
		displays.addElement(null);
		values.addElement(null);
	    }
	    rs.close();
	} catch (Exception e) {
	    // On failure the lists keep whatever rows were read so far.
	    e.printStackTrace();
	} finally {
	    try {
		if (stmt != null) stmt.close();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
    }

    /**
     * Returns the element at the specified position.
     * @param i the index value for the element to be retrieved
     * @return the Object
     */
    public Object getElementAt(int i) {
	return displays.elementAt(i);
    }

    /**
     * Returns the index of <code>element</code> in the list.
     * If element is <code>null</code> or is not in the list, this method
     * returns size of this list minus 1.
     * @param element the element to be found
     * @return the index value
     */
    public int getElementIndex(Object element){
	final int index = (element != null) ? displays.indexOf(element) : -1;
	// With an empty list this fallback is -1.
	return index >= 0 ? index : (getSize() - 1);
    }

    /**
     * Returns the value at the specified position.
     * @param i the index value for the value to be retrieved
     * @return the Object
     */
    public Object getValueAt(int i){
	return values.elementAt(i);
    }

    /**
     * Returns the index of <code>value</code> in the list.
     * If value is <code>null</code> or is not in the list, this method
     * returns size of this list minus 1.
     * @param value the value to be found
     * @return the index value
     */
    public int getValueIndex(Object value){
	int index = (value != null) ? values.indexOf(value) : -1;
	return index >= 0 ? index : (getSize() - 1);
    }

    /**
     * Returns the length of the list.
     * @return the length of the list
     */
    public int getSize() {
	return displays.size();
    }
}
