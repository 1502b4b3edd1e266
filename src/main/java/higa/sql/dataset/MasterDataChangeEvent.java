/*
 * An event telling a detail data set that its master's data changed. It is delivered through
 * ExceptionDispatch, so a listener's checked exception reaches the dispatcher.
 */
package higa.sql.dataset;

import higa.util.BasicEvent;
import higa.util.ExceptionDispatch;

import java.util.EventListener;

public class MasterDataChangeEvent extends BasicEvent implements ExceptionDispatch
{
	public static final int MASTER_DATA_CHANGED = 0;

	public MasterDataChangeEvent(Object source, int id)
	{
		super(source, id);
	}

	/**
	 * Only MASTER_DATA_CHANGED is delivered; any other id throws IllegalStateException. A listener
	 * of the wrong type throws ClassCastException.
	 */
	public void exceptionDispatch(EventListener obj) throws Exception
	{
		MasterDataChangeListener mdcl = (MasterDataChangeListener) obj;
		switch (getID())
		{
			case MASTER_DATA_CHANGED:
				mdcl.masterDataChanged(this);
				break;
			default:
				throw new IllegalStateException("ID:" + getID());
		}
	}
}
