/*
 * Contract for a navigable, editable set of rows bound to an HDatabase. Edits come in two forms:
 * against the current row (insertRow(), set by column name, deleteRow()) and against an explicit
 * row index. post and cancel end an edit, while commit and rollback end a transaction. Cursor
 * moves report success as a boolean. A data set can follow a master data set through lists of
 * master and detail column names. Listeners are offered for data changes, navigation, master
 * changes and status.
 */
package higa.sql.dataset;

import java.sql.SQLException;

public interface IDataSet
{

	public void insertRow() throws SQLException;

	public void insertRow(int row) throws SQLException;

	public void set(String columnName, Object obj) throws SQLException;

	/**
	 * MatrixDataSetManager uses this form for cell edits, passing 0-based indexes it has already
	 * checked against getRowCount and getColumnCount.
	 */
	public void set(int row, int column, Object obj) throws SQLException;

	public void deleteRow() throws SQLException;

	public void deleteRow(int row) throws SQLException;

	public void post() throws SQLException;

	public void cancel() throws SQLException;

	public void commit() throws SQLException;

	public void rollback() throws SQLException;

	public void open() throws SQLException;

	public boolean isOpen();

	public boolean isFirst();

	public boolean isLast();

	public boolean isEditing();
	
	public boolean isTransaction();

	public boolean isEmpty();

	public Object get(String columnName);

	public Object get(int column);
	
	/**
	 * Reads an explicit row rather than the current one; this is the form MatrixDataSetManager
	 * reads through.
	 */
	public Object get(int row, int column);

	public String getString(String columnName);

	public String getString(int column);

	public String getColumnName(int column);

	public Column getColumn(String columnName);

	public Column getColumn(int column);

	public int getColumnCount();

	public int getRowCount();

	public int getStatus();

	public int getRowIndex();

	public int getRowid();

	public HDatabase getDatabase();

	public boolean next() throws SQLException;

	public boolean prior() throws SQLException;

	public boolean first() throws SQLException;

	public boolean last() throws SQLException;
	
	public boolean goToRow(int row) throws SQLException;

	public void setMasterDataSet(IDataSet ds);

	public IDataSet getMasterDataSet();

	public void setMasterColumnNames(String[] columnNames);

	public String[] getMasterColumnNames();

	public void setDetailColumnNames(String[] columnNames);

	public String[] getDetailColumnNames();

	public void addDataChangeListener(DataChangeListener l);

	public void removeDataChangeListener(DataChangeListener l);

	public void addNavigationListener(NavigationListener l);

	public void removeNavigationListener(NavigationListener l);

	public void addMasterDataChangeListener(MasterDataChangeListener l);

	public void removeMasterDataChangeListener(MasterDataChangeListener l);

	public void addStatusListener(StatusListener l);

	public void removeStatusListener(StatusListener l);
}
