/*
 * Binds a component to a data set plus one named column of it.
 */
package higa.sql.dataset;

public interface ColumnAware extends DataSetAware
{
	public void setColumnName(String columnName);
	public String getColumnName();
}
