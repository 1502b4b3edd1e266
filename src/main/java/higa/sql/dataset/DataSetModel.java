/*
 * Row-and-column access to tabular data: insert, set, replace and delete rows by index, read
 * single cells or whole rows, report both sizes, and register data change listeners.
 */
package higa.sql.dataset;

public interface DataSetModel
{
	public void insertRow(int rowIndex);
	public void set(int rowIndex, int columnIndex, Object data);
	public void setRow(int rowIndex, ReadWriteRow rwr);
	public void deleteRow(int rowIndex);
	public Object get(int rowIndex, int columnIndex);
	public ReadRow getRow(int rowIndex);
	public int getColumnCount();
	public int getRowCount();
	public void addDataChangeListener(DataChangeListener l);
	public void removeDataChangeListener(DataChangeListener l);
}
