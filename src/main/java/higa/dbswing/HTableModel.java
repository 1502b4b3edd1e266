package higa.dbswing;

import javax.swing.table.AbstractTableModel;

import higa.sql.dataset.DataChangeEvent;
import higa.sql.dataset.DataChangeListener;
import higa.sql.dataset.IDataSet;
import higa.sql.dataset.Status;

/**
 * TableModel that displays the data in the DataSet.
 */
public class HTableModel extends AbstractTableModel implements DataChangeListener {
	private IDataSet dataSet;

	/**
	 * Constructs an HTableModel object.
	 */
	public HTableModel() {
	}

	/**
	 * Constructs an HTableModel object with the specified DataSet.
	 * 
	 * @param dataSet The DataSet to be added.
	 */
	public HTableModel(IDataSet dataSet) {
		setDataSet(dataSet);
	}

	/**
	 * Sets the DataSet to this model object.
	 * 
	 * @param dataSet The DataSet to be added.
	 */
	public void setDataSet(IDataSet dataSet) {
		// Detach from the previous DataSet first so it stops notifying this model; passing null
		// only detaches.
		if (this.dataSet != null) {
			this.dataSet.removeDataChangeListener(this);
		}
		this.dataSet = dataSet;
		if (this.dataSet != null) {
			this.dataSet.addDataChangeListener(this);
		}
	}

	/**
	 * Gets the row count.
	 * 
	 * @return The row count.
	 */
	public int getRowCount() {
		// With no DataSet the table reports zero rows and columns, so JTable never asks for cell
		// values.
		return dataSet == null ? 0 : dataSet.getRowCount();
	}

	/**
	 * Gets the column count.
	 * 
	 * @return The column count.
	 */
	public int getColumnCount() {
		return dataSet == null ? 0 : dataSet.getColumnCount();
	}

	/**
	 * Gets the column name.
	 * 
	 * @param column The column number.
	 * @return The column name.
	 */
	public String getColumnName(int column) {
		return dataSet.getColumnName(column);
	}

	/**
	 * Gets the class of the column.
	 * 
	 * @param columnIndex The column number.
	 * @return The class of the column.
	 */
	public Class getColumnClass(int columnIndex) {
		// Every column is reported as String, so JTable uses its string renderer and editor
		// whatever the DataSet column type is.
		return String.class;
	}

	/**
	 * Judges the voluntary revision in the cell.
	 * 
	 * @param rowIndex Row position to judge.
	 * @param columnIndex Column position to judge.
	 * @return true for the voluntary revision.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return true;
	}

	/**
	 * Gets the value at the specified position.
	 * 
	 * @param rowIndex Row position to judge.
	 * @param columnIndex Column position to judge.
	 * @return The value object at the specified position.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		return dataSet.get(rowIndex, columnIndex);
	}

	/**
	 * Sets the value at the specified position. To the DataSet which is
	 * connected, repost.
	 * 
	 * @param aValue The value to be set.
	 * @param rowIndex Row position to set.
	 * @param columnIndex Column position to set.
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		try {
			// Failures from the DataSet are printed and dropped; the cell then shows whatever the
			// DataSet still holds.
			dataSet.set(rowIndex, columnIndex, aValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Declares status of the DataSet that the model is connected, and reports
	 * the modification of the model.
	 * 
	 * @param e The DataChangeEvent.
	 */
	public void dataChanged(DataChangeEvent e) {
		// The event carries no row, so the DataSet's current row is taken as the changed one; any
		// other status redraws the whole table.
		int row = dataSet.getRowIndex();
		switch (e.getStatus()) {
		case Status.INSERTED:
			fireTableRowsInserted(row, row);
			break;
		case Status.UPDATED:
			fireTableRowsUpdated(row, row);
			break;
		case Status.DELETED:
			fireTableRowsDeleted(row, row);
			break;
		default:
			fireTableDataChanged();
		}
	}
}
