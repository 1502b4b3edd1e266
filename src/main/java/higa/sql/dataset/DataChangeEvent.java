/*
 * An event carrying a row-change status code, delivered to DataChangeListeners through the
 * Dispatch interface.
 */
package higa.sql.dataset;

import higa.util.BasicEvent;
import higa.util.Dispatch;

import java.util.EventListener;

public class DataChangeEvent extends BasicEvent implements Dispatch
{
	public static final int DATA_CHANGED = 0;

	/**
	 * A Status code; MatrixDataSetManager maps INSERTED, UPDATED, DELETED and STRUCTURE_CHANGED to
	 * matrix events.
	 */
	private int status = 0;

	public DataChangeEvent(Object source, int id, int status)
	{
		super(source, id);
		this.status = status;
	}

	public int getStatus()
	{
		return status;
	}

	/**
	 * Casts the listener, so a listener of another type throws ClassCastException. Only the
	 * DATA_CHANGED id is delivered; any other id throws IllegalStateException.
	 */
	public void dispatch(EventListener obj)
	{
		DataChangeListener dcl = (DataChangeListener) obj;
		switch (getID())
		{
		case DATA_CHANGED:
			dcl.dataChanged(this);
			break;
		default:
			throw new IllegalStateException("ID:"+getID());
		}
	}
}
