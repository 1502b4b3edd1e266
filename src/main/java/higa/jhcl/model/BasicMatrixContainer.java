/*
 * Stores a rectangular grid as an array of row arrays with one shared column count, and serves the
 * MatrixModel calls from it. Reads and writes outside the grid are ignored, and get returns null
 * for them. Each accepted change builds a MatrixModelEvent and passes it to the listeners through
 * an EventMulticaster. Row inserts and removes replace the outer array, while column changes
 * replace every row array.
 */
package higa.jhcl.model;

import higa.util.EventMulticaster;

import java.io.Serializable;

/**
 * A matrix model holding its items.
 */
public class BasicMatrixContainer implements MatrixModel, Serializable
{
	private Object[][] items;
	private int columnCount;
	private EventMulticaster modelCaster = new EventMulticaster();

	/**
	 * The first row fixes the column count, and each row is copied into a new array of that width,
	 * so longer rows are cut and shorter ones padded with null. For {{"a","b"},{"c"}} the count is
	 * 2 and row 1 becomes {"c", null}; an empty array gives 0 rows and 0 columns.
	 */
	public BasicMatrixContainer(String[][] items)
	{
		this.items = new Object[items.length][];
		this.columnCount = (items.length > 0) ? items[0].length : 0;
		for (int r = 0; r < items.length; r++)
		{
			this.items[r] = new Object[columnCount];
			System.arraycopy(items[r], 0, this.items[r], 0, Math.min(columnCount, items[r].length));
		}
	}

	public Object get(int row, int column)
	{
		if (row < 0 || row >= items.length || column < 0 || column >= columnCount)
			return null;
		return items[row][column];
	}

	public int getRowCount()
	{
		return items.length;
	}

	public int getColumnCount()
	{
		return columnCount;
	}

	public boolean canSet(int row, int column)
	{
		return (row >= 0 && row < items.length && column >= 0 && column < columnCount);
	}

	public void set(int row, int column, Object value)
	{
		if (!canSet(row, column))
			return;
		items[row][column] = value;
		processModelEvent(MatrixModelEvent.ITEM_CHANGED, row, column);
	}

	public void addRow(int index)
	{
		// The index may equal the row count, which appends. With 3 rows and index 1, row 0 stays,
		// the new empty row goes to 1, and old rows 1 and 2 move to 2 and 3.
		if (index < 0 || index > items.length)
			return;
		Object[][] newItems = new Object[items.length + 1][];
		System.arraycopy(items, 0, newItems, 0, index);
		newItems[index] = new Object[columnCount];
		System.arraycopy(items, index, newItems, index + 1, items.length - index);
		items = newItems;
		// Row events carry column 0 and column events carry row 0, since only one coordinate
		// matters for them.
		processModelEvent(MatrixModelEvent.ROW_ADDED, index, 0);
	}

	public void removeRow(int index)
	{
		if (index < 0 || index >= items.length)
			return;
		Object[][] newItems = new Object[items.length - 1][];
		System.arraycopy(items, 0, newItems, 0, index);
		System.arraycopy(items, index + 1, newItems, index, items.length - index - 1);
		items = newItems;
		processModelEvent(MatrixModelEvent.ROW_REMOVED, index, 0);
	}

	public void addColumn(int index)
	{
		if (index < 0 || index > columnCount)
			return;
		for (int r = 0; r < items.length; r++)
		{
			Object[] row = new Object[columnCount + 1];
			System.arraycopy(items[r], 0, row, 0, index);
			System.arraycopy(items[r], index, row, index + 1, columnCount - index);
			items[r] = row;
		}
		columnCount++;
		processModelEvent(MatrixModelEvent.COLUMN_ADDED, 0, index);
	}

	public void removeColumn(int index)
	{
		if (index < 0 || index >= columnCount)
			return;
		for (int r = 0; r < items.length; r++)
		{
			Object[] row = new Object[columnCount - 1];
			System.arraycopy(items[r], 0, row, 0, index);
			System.arraycopy(items[r], index + 1, row, index, columnCount - index - 1);
			items[r] = row;
		}
		columnCount--;
		processModelEvent(MatrixModelEvent.COLUMN_REMOVED, 0, index);
	}

	public void addModelListener(MatrixModelListener l)
	{
		modelCaster.add(l);
	}

	public void removeModelListener(MatrixModelListener l)
	{
		modelCaster.remove(l);
	}

	/**
	 * No event object is made unless a listener is registered.
	 */
	protected void processModelEvent(int change, int row, int column)
	{
		if (modelCaster.hasListeners())
			modelCaster.dispatch(new MatrixModelEvent(this, change, new MatrixLocation(row, column)));
	}
}
