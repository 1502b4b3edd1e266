/*
 * Records one row's change: the row index, a Status code, an optional snapshot of the row before
 * the change, and the changed cells keyed by column index. Setting the same column twice keeps
 * only the latest value.
 */
package higa.sql.dataset;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class LogEntry implements Serializable
{
	private int rowIndex;
	private int status = 0;
	private ReadRow oldRow;
	private Hashtable columnValues = new Hashtable();

	public LogEntry()
	{
	}

	public LogEntry(int rowIndex, int status)
	{
		this.rowIndex = rowIndex;
		this.status = status;
	}

	public LogEntry(int rowIndex, int status, ReadRow oldRow)
	{
		this(rowIndex, status);
		this.oldRow = oldRow;
	}

	public void setRowIndex(int rowIndex)
	{
		this.rowIndex = rowIndex;
	}

	public int getRowIndex()
	{
		return rowIndex;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public int getStatus()
	{
		return status;
	}

	public void setOldRow(ReadRow rr)
	{
		oldRow = rr;
	}

	public ReadRow getOldRow()
	{
		return oldRow;
	}

	/**
	 * Wraps the value in a ColumnValue keyed by column index, replacing any earlier value for that
	 * column.
	 */
	public void setColumnValue(int columnIndex, Object value)
	{
		ColumnValue cv = new ColumnValue(columnIndex, value);
		columnValues.put(new Integer(columnIndex), cv);
	}

	public ColumnValue[] getColumnValues()
	{
		if (columnValues.isEmpty())
		{
			return new ColumnValue[0];
		}
		int count = columnValues.size();
		ColumnValue[] cvs = new ColumnValue[count];
		Enumeration elements = columnValues.elements();
		// Fills the array from the end, so the result is the Hashtable's enumeration order
		// reversed; that order need not match column order.
		for (int i = count - 1; i >= 0; i--)
		{
			cvs[i] = (ColumnValue) elements.nextElement();
		}
		return cvs;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("rowIndex:"+rowIndex+"\n");
		sb.append("oldRow:"+oldRow);
		// Adds a newline only if oldRow's text did not already end with one. A null oldRow prints
		// as "null".
		if (sb.charAt(sb.length() - 1) != '\n')
		{
			sb.append("\n");
		}
		sb.append("status:"+Status.getStatusName(status)+"\n");
		ColumnValue[] cvs = getColumnValues();
		int count = cvs.length;
		StringBuffer sb2 = new StringBuffer();
		for (int i = 0; i < count; i++)
		{
			// Prepending each entry reverses the array again, so cells print in the Hashtable's
			// enumeration order. The final tab is then replaced with a newline.
			sb2.insert(0, cvs[i]+"\t");
		}
		if (sb2.length() > 0)
		{
			sb2.setCharAt(sb2.length() - 1, '\n');
			sb.append(sb2);
		}
		return sb.toString();
	}
}
