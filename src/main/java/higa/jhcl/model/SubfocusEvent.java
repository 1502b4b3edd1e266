package higa.jhcl.model;

import higa.util.BasicEvent;
import higa.util.Dispatch;

import java.util.EventListener;

public abstract class SubfocusEvent
	extends BasicEvent
	implements Dispatch
{
	/**
	 * SUBFOCUS_CHANGING: The subfocus is changing.
	 */
	public static final int SUBFOCUS_CHANGING = 1;

	/**
	 * SUBFOCUS_CHANGED: The subfocus has changed.
	 */
	public static final int SUBFOCUS_CHANGED = 2;

	public SubfocusEvent(Object source, int id)
	{
		// Unlike ModelEvent, the id is not masked, so getID returns exactly the id passed in.
		super(source, id);
	}

	public abstract void dispatch(EventListener listener);
}
