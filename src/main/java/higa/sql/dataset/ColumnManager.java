/*
 * Keeps an ordered array of Column descriptors and a case-insensitive map from name to index built
 * from that array. Columns come from a supplied array or from JDBC result-set metadata. setColumns
 * rebuilds the whole map whenever the array is replaced, and setColumn keeps the map in step for a
 * single slot. Readers get copies: getColumns copies the array and getColumn(int) copies the
 * Column.
 */
package higa.sql.dataset;

import java.io.Serializable;
import java.util.Hashtable;

public class ColumnManager implements Serializable
{
	/**
	 * The string length of java.sql.Date and java.sql.Time values (10 for yyyy-mm-dd, 8 for
	 * hh:mm:ss) is a floor for display widths. The Timestamp length depends on the fractional
	 * seconds of the clock at class load, so it can vary from run to run.
	 */
	private static final int DATE_DISPLAYSIZE = new java.sql.Date(System.currentTimeMillis()).toString().length();
	private static final int TIME_DISPLAYSIZE = new java.sql.Time(System.currentTimeMillis()).toString().length();
	private static final int TIMESTAMP_DISPLAYSIZE = new java.sql.Timestamp(System.currentTimeMillis()).toString().length();

	private Column[] columns = new Column[0];
	/**
	 * Maps each upper-cased column name to its Integer position. When names repeat, the later
	 * index wins.
	 */
	private Hashtable columnNames = new Hashtable();

	public ColumnManager()
	{
	}

	public ColumnManager(Column[] columns)
	{
		setColumns(columns);
	}

	/**
	 * Builds one Column per result column using JDBC's 1-based indexes. Names are upper-cased,
	 * while the label keeps its case and becomes the caption.
	 */
	public ColumnManager(java.sql.ResultSetMetaData rsmd) throws java.sql.SQLException
	{
		try
		{
			int count = rsmd.getColumnCount();
			Column[] myColumns = new Column[count];
			for (int i = 0; i < count; i++)
			{
				String name = rsmd.getColumnName(i + 1).toUpperCase();
				String label = rsmd.getColumnLabel(i + 1);
				int type = rsmd.getColumnType(i + 1);
				// columnNullableUnknown counts as nullable; only columnNoNulls gives false.
				boolean nullable = (rsmd.isNullable(i + 1) != java.sql.ResultSetMetaData.columnNoNulls);
				int defaultSize = 0;
				int displaySize = rsmd.getColumnDisplaySize(i + 1);
				switch (type)
				{
				case java.sql.Types.DATE:
					defaultSize = DATE_DISPLAYSIZE;
					break;
				case java.sql.Types.TIME:
					defaultSize = TIME_DISPLAYSIZE;
					break;
				case java.sql.Types.TIMESTAMP:
					defaultSize = TIMESTAMP_DISPLAYSIZE;
					break;
				}
				// Date and time widths are raised to at least their string length: a DATE the
				// driver reports as width 7 becomes 10. Other types keep the driver's width,
				// because defaultSize stays 0 for them.
				displaySize = Math.max(displaySize, defaultSize);
				myColumns[i] = new Column(name, label, type, nullable, displaySize);
			}
			setColumns(myColumns);
		}
		catch (java.sql.SQLException ex)
		{
			throw ex;
		}
	}

	/**
	 * A null array becomes an empty one. The array is stored without copying, so later writes into
	 * the caller's array bypass the name map. Every column must have a non-null name, because each
	 * name is upper-cased.
	 */
	public void setColumns(Column[] columns)
	{
		if (columns == null)
		{
			columns = new Column[0];
		}
		this.columns = columns;
		columnNames.clear();
		int count = getColumnCount();
		for (int i = 0; i < count; i++)
		{
			columnNames.put(getColumnName(i).toUpperCase(), new Integer(i));
		}
	}

	/**
	 * Copies the array but not the Column objects, so setters called on the returned columns
	 * change the ones held here.
	 */
	public Column[] getColumns()
	{
		int count = getColumnCount();
		Column[] newColumns = new Column[count];
		System.arraycopy(columns, 0, newColumns, 0, count);
		return newColumns;
	}

	public int getColumnCount()
	{
		return columns.length;
	}

	public String getColumnName(int index)
	{
		return columns[index].getName();
	}

	public int getColumnIndex(String columnName)
	{
		// Case-insensitive, so "id" and "ID" find the same column. An unknown name gives -1, and a
		// null name throws NullPointerException.
		Integer index = (Integer) columnNames.get(columnName.toUpperCase());
		if (index == null)
		{
			return -1;
		}
		else
		{
			return index.intValue();
		}
	}

	/**
	 * An unknown name gives index -1, which then throws ArrayIndexOutOfBoundsException in the
	 * index form.
	 */
	public void setColumn(String columnName, Column column)
	{
		int index = getColumnIndex(columnName);
		setColumn(index, column);
	}

	/**
	 * Removes the old name's mapping first so that a replacement with a different name leaves no
	 * stale entry. The new name is then mapped to the same index.
	 */
	public void setColumn(int index, Column column)
	{
		columnNames.remove(getColumnName(index).toUpperCase());
		columns[index] = column;
		columnNames.put(getColumnName(index).toUpperCase(), new Integer(index));
	}

	public Column getColumn(String columnName)
	{
		// A null or unknown name returns null instead of throwing.
		int index = (columnName != null) ? getColumnIndex(columnName) : -1;
		return (index >= 0) ? getColumn(index) : null;
	}

	/**
	 * Returns a copy, so setters on the result do not change the stored column; setColumn writes a
	 * column back.
	 */
	public Column getColumn(int index)
	{
		return new Column(columns[index]);
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		int count = getColumnCount();
		for (int i = 0; i < count; i++)
		{
			sb.append(columns[i]+"\n");
		}
		// An empty manager returns null rather than an empty string.
		if (count > 0)
		{
			return sb.toString();
		}
		else
		{
			return null;
		}
	}
}
