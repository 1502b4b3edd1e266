package higa.jhcl.model;

import java.util.EventListener;

/**
 * An object that defines an event in an object that implements 
 * the two-dimensional selection interface.
 * @see MatrixSelectionListener
 * @see MatrixSelection
 */

public class MatrixSelectionEvent extends SelectionEvent
{
	// location of the selected object that has fired the event, if applicable
	private MatrixLocation location;
	// range start if the selected object is a MatrixLocation[] type
	private MatrixLocation rangeStart;
	// range end if the selected object is a MatrixLocation[] type  
	private MatrixLocation rangeEnd;

	/**
	 *
	 * @param selection MatrixSelection which has fired the event
	 * @param change an integer that identifies the type of event
	 */
	public MatrixSelectionEvent(MatrixSelection selection, int change)
	{
		// With this constructor location, rangeStart and rangeEnd all stay null. The ID kept by
		// the superclass is the low four bits of change.
		super(selection, change);
	}

	/**
	 *
	 * @param selection MatrixSelection which has fired the event
	 * @param change an integer that identifies the type of event
	 * @param location the location of the selected object 
	 */
	public MatrixSelectionEvent(
		MatrixSelection selection, int change,
		MatrixLocation location)
	{
		this(selection, change);
		this.location = location;
		// A single cell is reported as a one-cell range, so getRangeStart, getRangeEnd and
		// getLocation all return the same reference.
		this.rangeEnd = location;
		this.rangeStart = location;
	}

	/**
	 * 
	 * @param selection MatrixSelection which has fired the event
	 * @param change an integer that identifies the type of event
	 * @param rangeStart the location of the start of the selection range of the
	 * selected object
	 * @param rangeEnd the location of the end of the selection range of the
	 * selected object
	 */
	public MatrixSelectionEvent(
		MatrixSelection selection, int change,
		MatrixLocation rangeStart, MatrixLocation rangeEnd)
	{
		this(selection, change);
		this.rangeStart = rangeStart;
		// location is set to the range start, so getLocation also gives a usable cell for range
		// events.
		this.location = rangeStart;
		this.rangeEnd = rangeEnd;
	}

	/**
	 * Returns the location of the selected object. 
	 * @return the location of the selected object
	 */
	public MatrixLocation getLocation()
	{
		return location;
	}

	/**
	 * Returns the location of the start of a range in a selected 
	 * object with a range of values. 
	 * @return the location of the start of a range in a selected object
	 * with a range of values.
	 */
	public MatrixLocation getRangeStart()
	{
		return rangeStart;
	}

	/**
	 * Returns the location of the end of a range in a selected 
	 * object with a range of values. 
	 * @return the location of the end of a range in a selected object
	 * with a range of values.
	 */
	public MatrixLocation getRangeEnd()
	{
		return rangeEnd;
	}

	/**
	 * Sends this event out to the registered listener.
	 * This method is invoked by the multicaster. 
	 * @param listener MatrixSelectionListener to invoke method on
	 * to deliver the event. 
	 * @see higa.util.EventMulticaster#dispatch(EventListener)
	 */
	public void dispatch(EventListener listener)
	{
		// If a listener of another type was registered with the multicaster, this cast throws
		// ClassCastException.
		final MatrixSelectionListener myListener =
			(MatrixSelectionListener)listener;
		// The switch is on the family, not the full change. For example, RANGE_REMOVED is (2 << 4)
		// | 2 = 34, and 34 & 0xF = 2, which is RANGE_CHANGE. An unknown family throws Error.
		switch (getID())
		{
			case ITEM_CHANGE :
				myListener.selectionItemChanged(this);
				break;
			case RANGE_CHANGE :
				myListener.selectionRangeChanged(this);
				break;
			case SELECTION_CHANGE :
				myListener.selectionChanged(this);
				break;
			default :
				throw new Error("ID:" + getID());
		}
	}
}
