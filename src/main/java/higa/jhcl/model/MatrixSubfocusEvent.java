package higa.jhcl.model;

import higa.util.VetoException;
import higa.util.VetoableDispatch;

import java.util.EventListener;

/**
 * An event object that defines a change of subfocus
 * in a two-dimensional model.
 * <p>
 * When the subfocus changes, a <b>SUBFOCUS_CHANGING</b> 
 * is fired.  This is a vetoable event.  The changed may be vetoed
 * by calling the <b>veto</b> method on the VetoableSource object.
 * This permits operation in a multi-view fashion, where the client 
 * (the view) of the MatrixModel (which is the source of a 
 * MatrixSubfocusEvent) may decide to disallow the current subfocus change. 
 * <p>
 * For example, if a data field validation fails, the componet 
 * may decide to veto the change.
 * <p>
 * After any veto consideration, a <b>SUBFOCUS_CHANGED</b> event is fired.
 * @see MatrixModel
 * @see MatrixSubfocusListener
 */
public class MatrixSubfocusEvent
	extends SubfocusEvent
	implements VetoableDispatch
{
	// location of the object with a subfocus change
	private MatrixLocation location;

	/**
	 * @param source object fired the event
	 * @param id an integer that identifies the type of event
	 * @param location the location of the object that has a subfocus
	 */
	public MatrixSubfocusEvent(
		Object source,
		int id,
		MatrixLocation location)
	{
		super(source, id);
		// The location is copied, so this event keeps the cell as it was when fired even if the
		// caller later mutates or reuses its MatrixLocation.
		this.location = new MatrixLocation(location);
	}

	/**
	 * Returns the location of the object that has a subfocus.
	 * @return the location of the object that has a subfocus
	 */
	public MatrixLocation getLocation()
	{
		// This returns the event's own copy; any change made to it is seen by every later listener
		// of this event.
		return location;
	}

	/**
	 * Sends this event out to the registered listener.
	 * This method is invoked by the multicaster. 
	 * 
	 * @see higa.util.VetoableMulticaster#vetoableDispatch(EventListener)
	 * @param listener MatrixSubfocusListener to invoke method on
	 * to deliver the event.
	 */
	public void vetoableDispatch(EventListener listener) throws VetoException
	{
		final MatrixSubfocusListener myListener =
			(MatrixSubfocusListener)listener;
		// Only SUBFOCUS_CHANGING goes through the vetoable path. A VetoException thrown by the
		// listener propagates out to the multicaster.
		switch (getID())
		{
			case SUBFOCUS_CHANGING :
				myListener.subfocusChanging(this);
				break;
			default :
				throw new IllegalStateException("ID:" + getID());
		}
	}

	/**
	 * Sends this event out to the registered listener.
	 * This method is invoked by the multicaster.
	 * @param listener MatrixSubfocusListener to invoke method on
	 * to deliver the event. 
	 * 
	 * @see higa.util.EventMulticaster#dispatch(EventListener)
	 */
	public void dispatch(EventListener listener)
	{
		final MatrixSubfocusListener myListener =
			(MatrixSubfocusListener)listener;
		// Only SUBFOCUS_CHANGED is delivered here, so a completed change cannot be vetoed. A
		// changing event sent this way is a state error.
		switch (getID())
		{
			case SUBFOCUS_CHANGED :
				myListener.subfocusChanged(this);
				break;
			default :
				throw new IllegalStateException("ID:" + getID());
		}
	}
}
