/*
 * Keeps the selected cells as a Vector of MatrixLocation copies and reports each change to its
 * listeners through an EventMulticaster. Membership tests use MatrixLocation.equals, so a cell is
 * matched by its row and column rather than by identity, and each test scans the whole list.
 * Single adds and removes fire only when they change the set. Range calls and removeAll fire every
 * time.
 */
package higa.jhcl.model;

import higa.util.EventMulticaster;

import java.io.Serializable;
import java.util.Vector;

/**
 * A selection of any set of cells in a matrix.
 */
public class BasicMatrixSelection implements MatrixSelection, Serializable
{
	private Vector cells = new Vector();
	private EventMulticaster selectionCaster = new EventMulticaster();

	/**
	 * Entries are copied as given, without the duplicate check that add makes, and no event is
	 * fired.
	 */
	public BasicMatrixSelection(MatrixLocation[] selection)
	{
		for (int i = 0; i < selection.length; i++)
		{
			cells.addElement(new MatrixLocation(selection[i]));
		}
	}

	public boolean contains(MatrixLocation loc)
	{
		return cells.contains(loc);
	}

	public boolean contains(int rowIndex, int columnIndex)
	{
		return contains(new MatrixLocation(rowIndex, columnIndex));
	}

	public MatrixLocation[] getAll()
	{
		MatrixLocation[] contents = new MatrixLocation[cells.size()];
		cells.copyInto(contents);
		return contents;
	}

	public void add(MatrixLocation loc)
	{
		if (!contains(loc))
		{
			// A copy is stored, so a caller that later changes its own location object leaves the
			// selection as it was.
			cells.addElement(new MatrixLocation(loc));
			processSelectionEvent(
				new MatrixSelectionEvent(this, SelectionEvent.ITEM_ADDED, loc));
		}
	}

	/**
	 * The corners may come in any order: begin (2,3) and end (0,1) give rows 0 to 2 and columns 1
	 * to 3, which is nine cells, each added once. A single RANGE_ADDED event carrying the original
	 * corners stands in for per-cell events.
	 */
	public void addRange(MatrixLocation begin, MatrixLocation end)
	{
		int r1 = Math.min(begin.rowIndex, end.rowIndex);
		int r2 = Math.max(begin.rowIndex, end.rowIndex);
		int c1 = Math.min(begin.columnIndex, end.columnIndex);
		int c2 = Math.max(begin.columnIndex, end.columnIndex);
		for (int r = r1; r <= r2; r++)
		{
			for (int c = c1; c <= c2; c++)
			{
				if (!contains(r, c))
					cells.addElement(new MatrixLocation(r, c));
			}
		}
		processSelectionEvent(
			new MatrixSelectionEvent(this, SelectionEvent.RANGE_ADDED, begin, end));
	}

	public void remove(MatrixLocation loc)
	{
		if (cells.removeElement(loc))
		{
			processSelectionEvent(
				new MatrixSelectionEvent(this, SelectionEvent.ITEM_REMOVED, loc));
		}
	}

	public void removeRange(MatrixLocation begin, MatrixLocation end)
	{
		int r1 = Math.min(begin.rowIndex, end.rowIndex);
		int r2 = Math.max(begin.rowIndex, end.rowIndex);
		int c1 = Math.min(begin.columnIndex, end.columnIndex);
		int c2 = Math.max(begin.columnIndex, end.columnIndex);
		// Walking from the end means removing element i never shifts an element still waiting to
		// be checked.
		for (int i = cells.size() - 1; i >= 0; i--)
		{
			MatrixLocation loc = (MatrixLocation)cells.elementAt(i);
			if (loc.rowIndex >= r1 && loc.rowIndex <= r2
				&& loc.columnIndex >= c1 && loc.columnIndex <= c2)
				cells.removeElementAt(i);
		}
		processSelectionEvent(
			new MatrixSelectionEvent(this, SelectionEvent.RANGE_REMOVED, begin, end));
	}

	public void removeAll()
	{
		cells.removeAllElements();
		processSelectionEvent(
			new MatrixSelectionEvent(this, SelectionEvent.SELECTION_CLEARED));
	}

	public void addSelectionListener(MatrixSelectionListener l)
	{
		selectionCaster.add(l);
	}

	public void removeSelectionListener(MatrixSelectionListener l)
	{
		selectionCaster.remove(l);
	}

	protected void processSelectionEvent(MatrixSelectionEvent evt)
	{
		if (selectionCaster.hasListeners())
			selectionCaster.dispatch(evt);
	}
}
