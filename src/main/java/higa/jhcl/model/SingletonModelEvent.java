package higa.jhcl.model;

import java.util.EventListener;

/**
 * An event object that defines an event in a model with a single value.  
 * 
 * @see SingletonModelListener
 * @see SingletonModel
 *
 */
public class SingletonModelEvent extends ModelEvent
{
	/**
	 * Creates an event object with the given source and  id.
	 * @param model the model that fired the event
	 * @param id the type of the event being fired
	 */
	public SingletonModelEvent(SingletonModel model, int id)
	{
		// getID is id & 0xF.
		super(model, id);
	}

	/**
	 * Sends this event out to the registered listener.
	 * The listener is a SingletonModel Listener, and method in that listener
	 * is invoked by the multicaster.
	 */
	public void dispatch(EventListener listener)
	{
		final SingletonModelListener myListener =
			(SingletonModelListener)listener;
		// Only the CONTENT_CHANGED family is deliverable. Any other family throws
		// IllegalStateException at dispatch time, not at construction.
		switch (getID())
		{
			case CONTENT_CHANGED :
				myListener.modelContentChanged(this);
				break;
			default :
				throw new IllegalStateException("ID:" + getID());
		}
	}
}
