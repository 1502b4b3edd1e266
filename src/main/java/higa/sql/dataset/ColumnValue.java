/*
 * Pairs a column position with a value, which LogEntry uses to record one changed cell of a row.
 */
package higa.sql.dataset;

public class ColumnValue
{
	private int columnIndex;
	private Object value;

	public ColumnValue()
	{
	}

	public ColumnValue(int columnIndex, Object value)
	{
		this.columnIndex = columnIndex;
		this.value = value;
	}

	public void setColumnIndex(int columnIndex)
	{
		this.columnIndex = columnIndex;
	}

	public int getColumnIndex()
	{
		return columnIndex;
	}

	public void setValue(Object value)
	{
		this.value = value;
	}

	public Object getValue()
	{
		return value;
	}

	public String toString()
	{
		return columnIndex+":"+value;
	}
}
