/*
 * Keeps a selection of at most one matrix cell: the add, set and range calls replace that cell,
 * and a matching remove clears it. Each call that actually alters the cell goes through
 * processSelectionEvent, which passes the event to the EventMulticaster only while events are
 * enabled and a listener is registered. The events carry no location, and their IDs resolve to
 * selectionChanged, so listeners read the new state back through contains, getCount or getAll.
 */
package higa.jhcl.model;

import higa.util.EventMulticaster;

import java.io.Serializable;

public class SingleMatrixSelection implements MatrixSelection, Serializable
{
	/**
	 * The selected cell, or null when nothing is selected; getCount and getAll are derived from
	 * it.
	 */
	private MatrixLocation cell;
	private EventMulticaster selectionCaster = new EventMulticaster();
	private boolean eventEnabled = true;

	public SingleMatrixSelection()
	{
		super();
	}

	/**
	 * Keeps loc itself rather than a new instance, so later add(int, int) or addRange(int...)
	 * calls write into the caller's object.
	 */
	public SingleMatrixSelection(MatrixLocation loc)
	{
		this.cell = loc;
	}

	public boolean contains(MatrixLocation loc)
	{
		// loc must not be null, since equals is invoked on it; with no selected cell the result is
		// false.
		return loc.equals(cell);
	}

	public boolean contains(int rowIndex, int columnIndex)
	{
		if (cell != null)
			return (cell.rowIndex == rowIndex && cell.columnIndex == columnIndex);
		else
			return false;
	}

	public int getCount()
	{
		return (cell != null) ? 1 : 0;
	}

	public MatrixLocation[] getAll()
	{
		MatrixLocation[] contents = new MatrixLocation[getCount()];
		if (cell != null)
		{
			contents[0] = cell;
		}
		return contents;
	}

	public void addSelectionListener(MatrixSelectionListener l)
	{
		selectionCaster.add(l);
	}

	public void removeSelectionListener(MatrixSelectionListener l)
	{
		selectionCaster.remove(l);
	}

	public void set(MatrixLocation[] selection)
	{
		// Only selection[0] is used, and an empty array leaves the current cell in place instead
		// of clearing it.
		this.add(selection);
	}

	public void add(MatrixLocation loc)
	{
		if (!loc.equals(cell))
		{
			cell = new MatrixLocation(loc);
			processSelectionEvent(
				new MatrixSelectionEvent(this, SelectionEvent.SELECTION_CHANGED));
		}
	}

	public void add(int rowIndex, int columnIndex)
	{
		if (cell != null)
		{
			if (!contains(rowIndex, columnIndex))
			{
				// Overwrites the existing cell's fields in place, so an array returned earlier by
				// getAll shows the new position.
				cell.rowIndex = rowIndex;
				cell.columnIndex = columnIndex;
				processSelectionEvent(
					new MatrixSelectionEvent(this, SelectionEvent.SELECTION_CHANGED));
			}
		} else
		{
			cell = new MatrixLocation(rowIndex, columnIndex);
			processSelectionEvent(
				new MatrixSelectionEvent(this, SelectionEvent.SELECTION_CHANGED));
		}

	}

	public void add(MatrixLocation[] selection)
	{
		if (selection.length > 0 && !selection[0].equals(cell))
		{
			cell = new MatrixLocation(selection[0]);
			processSelectionEvent(
				new MatrixSelectionEvent(this, SelectionEvent.SELECTION_CHANGED));
		}
	}

	public void addRange(MatrixLocation begin, MatrixLocation end)
	{
		// Only the end corner becomes the selected cell and begin is never read:
		// addRange((1,1),(3,4)) selects (3,4).
		if (!end.equals(cell))
		{
			cell = new MatrixLocation(end);
			processSelectionEvent(
				new MatrixSelectionEvent(this, SelectionEvent.SELECTION_CHANGED));
		}
	}

	public void addRange(
		int beginRowIndex,
		int beginColumnIndex,
		int endRowIndex,
		int endColumnIndex)
	{
		if (cell != null)
		{
			if (!contains(endRowIndex, endColumnIndex))
			{
				cell.rowIndex = endRowIndex;
				cell.columnIndex = endColumnIndex;
				processSelectionEvent(
					new MatrixSelectionEvent(this, SelectionEvent.SELECTION_CHANGED));
			}
		} else
		{
			cell = new MatrixLocation(endRowIndex, endColumnIndex);
			processSelectionEvent(
				new MatrixSelectionEvent(this, SelectionEvent.SELECTION_CHANGED));
		}

	}

	public void remove(MatrixLocation loc)
	{
		if (loc.equals(cell))
		{
			cell = null;
			processSelectionEvent(
				new MatrixSelectionEvent(this, SelectionEvent.SELECTION_CHANGED));
		}
	}

	public void remove(int rowIndex, int columnIndex)
	{
		if (cell != null)
		{
			if (contains(rowIndex, columnIndex))
			{
				cell = null;
				processSelectionEvent(
					new MatrixSelectionEvent(this, SelectionEvent.SELECTION_CHANGED));
			}
		}
	}

	public void remove(MatrixLocation[] removal)
	{
		if (cell != null)
		{
			for (int i = 0; i < removal.length; i++)
			{
				// Stops at the first match, so at most one event fires even if removal lists the
				// cell twice.
				if (removal[i].equals(cell))
				{
					cell = null;
					processSelectionEvent(
						new MatrixSelectionEvent(this, SelectionEvent.SELECTION_CHANGED));
					break;
				}
			}
		}
	}

	public void removeRange(MatrixLocation begin, MatrixLocation end)
	{
		removeRange(begin.rowIndex, begin.columnIndex, end.rowIndex, end.columnIndex);
	}

	public void removeRange(
		int beginRowIndex,
		int beginColumnIndex,
		int endRowIndex,
		int endColumnIndex)
	{
		if (cell != null)
		{
			// Both bounds are inclusive, and begin must not exceed end on either axis: with begin
			// (0,0) and end (2,5), cell (2,3) is removed, but swapping the corners matches
			// nothing.
			if ((cell.rowIndex >= beginRowIndex)
				&& (cell.rowIndex <= endRowIndex)
				&& (cell.columnIndex >= beginColumnIndex
					&& cell.columnIndex <= endColumnIndex))
			{
				cell = null;
				processSelectionEvent(
					new MatrixSelectionEvent(this, SelectionEvent.SELECTION_CHANGED));
			}
		}
	}

	public void removeAll()
	{
		// SELECTION_CLEARED fires only when a cell was selected, and its ID still routes to
		// selectionChanged.
		if (cell != null)
		{
			cell = null;
			processSelectionEvent(
				new MatrixSelectionEvent(this, SelectionEvent.SELECTION_CLEARED));
		}
	}

	public void setEventEnabled(boolean value)
	{
		// Events raised while disabled are dropped, not queued, so enabling again does not replay
		// them.
		eventEnabled = value;
	}

	protected void processSelectionEvent(MatrixSelectionEvent evt)
	{
		if (eventEnabled && selectionCaster.hasListeners())
		{
			selectionCaster.dispatch(evt);
		}
	}

}
