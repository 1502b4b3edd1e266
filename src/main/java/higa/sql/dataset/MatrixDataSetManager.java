/*
 * Adapts an IDataSet to MatrixModel so a matrix view can read and edit it cell by cell. Edits made
 * through this model are range-checked, passed to the data set, and followed by a
 * MatrixModelEvent. Changes reported by the data set arrive through dataChanged and become row or
 * structure events. It also follows the view's subfocus, moving the data set to the focused row.
 * Exceptions from the data set are printed and swallowed, and with no data set attached the
 * accessors throw NullPointerException.
 */
package higa.sql.dataset;

import higa.jhcl.model.MatrixLocation;
import higa.jhcl.model.MatrixModel;
import higa.jhcl.model.MatrixModelEvent;
import higa.jhcl.model.MatrixModelListener;
import higa.jhcl.model.MatrixModelMulticaster;
import higa.jhcl.model.MatrixSubfocusEvent;
import higa.jhcl.model.MatrixSubfocusListener;
import higa.util.VetoException;

import java.io.Serializable;

public class MatrixDataSetManager implements MatrixModel, DataChangeListener, MatrixSubfocusListener, Serializable
{
	private IDataSet dataSet;
	/**
	 * When false, processModelEvent drops every event, and nothing is replayed when events are
	 * turned back on.
	 */
	private boolean eventEnabled = true;
	private MatrixModelMulticaster modelCaster = new MatrixModelMulticaster();

	public MatrixDataSetManager()
	{
	}

	public MatrixDataSetManager(IDataSet ds)
	{
		setDataSet(ds);
	}

	/**
	 * Moves this listener from the old data set to the new one, so only the attached data set
	 * notifies it.
	 */
	public void setDataSet(IDataSet ds)
	{
		if (dataSet != null)
		{
			dataSet.removeDataChangeListener(this);
		}
		dataSet = ds;
		if (dataSet != null)
		{
			dataSet.addDataChangeListener(this);
		}
	}

	public IDataSet getDataSet()
	{
		return dataSet;
	}

	/**
	 * A cell is valid when 0 <= row < getRowCount and 0 <= column < getColumnCount; with 3 rows,
	 * row 3 is rejected.
	 */
	public boolean canSet(int rowIndex, int columnIndex)
	{
		if (rowIndex < 0 || rowIndex >= dataSet.getRowCount() || columnIndex < 0 || columnIndex >= dataSet.getColumnCount())
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * Out-of-range cells are ignored silently. ITEM_CHANGED is sent only if the data set accepted
	 * the value without throwing.
	 */
	public void set(int rowIndex, int columnIndex, Object data)
	{
		if (!canSet(rowIndex, columnIndex))
		{
			return;
		}
		try
		{
			dataSet.set(rowIndex, columnIndex, data);
			processModelEvent(new MatrixModelEvent(this, MatrixModelEvent.ITEM_CHANGED, new MatrixLocation(rowIndex, columnIndex)));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void addRow()
	{
		int rowCount = dataSet.getRowCount();
		addRow(rowCount);
	}

	/**
	 * rowIndex may equal getRowCount, which appends: with 3 rows, addRow(3) inserts a fourth row
	 * at index 3, while 4 is ignored.
	 */
	public void addRow(int rowIndex)
	{
		if (rowIndex < 0 || rowIndex > getRowCount())
		{
			return;
		}
		try
		{
			dataSet.insertRow(rowIndex);
			processModelEvent(new MatrixModelEvent(this, MatrixModelEvent.ROW_ADDED, new MatrixLocation(rowIndex, 0)));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void removeRow(int rowIndex)
	{
		if (rowIndex < 0 || rowIndex >= getRowCount())
		{
			return;
		}
		try
		{
			dataSet.deleteRow(rowIndex);
			processModelEvent(new MatrixModelEvent(this, MatrixModelEvent.ROW_REMOVED, new MatrixLocation(rowIndex, 0)));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Deletes the current row once per row, starting from the first, then fires a single
	 * STRUCTURE_CHANGED instead of one event per row.
	 */
	public void removeAllRows()
	{
		try
		{
			dataSet.last();
			int rowCount = dataSet.getRowCount();
			dataSet.first();
			for (int i = 0; i < rowCount; i++)
			{
				dataSet.deleteRow();
			}
			processModelEvent(new MatrixModelEvent(this, MatrixModelEvent.STRUCTURE_CHANGED));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Columns come from the data set, so the column-editing methods of MatrixModel do nothing
	 * here.
	 */
	public void addColumn()
	{
	}

	public void addColumn(int columnIndex)
	{
	}

	public void removeColumn(int columnIndex)
	{
	}

	public void removeAllColumns()
	{
	}

	public void setEventEnabled(boolean enable)
	{
		eventEnabled = enable;
	}

	public Object get(int rowIndex, int columnIndex)
	{
		return dataSet.get(rowIndex, columnIndex);
	}

	public int getRowCount()
	{
		return dataSet.getRowCount();
	}

	public int getColumnCount()
	{
		return dataSet.getColumnCount();
	}

	public void addModelListener(MatrixModelListener l)
	{
		modelCaster.add(l);
	}

	public void removeModelListener(MatrixModelListener l)
	{
		modelCaster.remove(l);
	}

	public void dataChanged(DataChangeEvent e)
	{
		// Events carry the data set's current row rather than a row taken from the event. Status
		// codes other than the four listed below are ignored.
		int rowIndex = dataSet.getRowIndex();
		switch (e.getStatus())
		{
			case Status.INSERTED:
				processModelEvent(new MatrixModelEvent(this, MatrixModelEvent.ROW_ADDED, new MatrixLocation(rowIndex, 0)));
				break;
			case Status.UPDATED:
				processModelEvent(new MatrixModelEvent(this, MatrixModelEvent.ROW_CHANGED, new MatrixLocation(rowIndex, 0)));
				break;
			case Status.DELETED:
				processModelEvent(new MatrixModelEvent(this, MatrixModelEvent.ROW_REMOVED, new MatrixLocation(rowIndex, 0)));
				break;
			case Status.STRUCTURE_CHANGED:
				processModelEvent(new MatrixModelEvent(this, MatrixModelEvent.STRUCTURE_CHANGED));
				break;
		}
	}

	/**
	 * Never vetoes a subfocus move.
	 */
	public void subfocusChanging(MatrixSubfocusEvent e) throws VetoException
	{
	}

	/**
	 * Calls goToRow only when the focused row differs from the data set's current row; a failed
	 * move is printed and swallowed.
	 */
	public void subfocusChanged(MatrixSubfocusEvent e)
	{
		int rowIndex = e.getLocation().rowIndex;
		if (rowIndex != dataSet.getRowIndex())
		{
			try
			{
				dataSet.goToRow(rowIndex);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Dispatch is skipped when events are disabled or no listener is registered.
	 */
	protected void processModelEvent(MatrixModelEvent e)
	{
		if (eventEnabled && modelCaster.hasListeners())
		{
			modelCaster.dispatch(e);
		}
	}
}
