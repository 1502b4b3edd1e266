package higa.jhcl.model;

import java.util.EventListener;

/**
 * ITEM_CHANGED = 17 has family CONTENT_CHANGED. ITEM_ADDED = 18 and ITEM_REMOVED = 34 both have
 * family STRUCTURE_CHANGED.
 */
public class VectorModelEvent extends ModelEvent
{
	/**
	 * ITEM_CHANGED: Changed an entry in this vector.
	 */
	public static final int ITEM_CHANGED = (1 << 4) | CONTENT_CHANGED;

	/**
	 * ITEM_ADDED: Added an item to this vector.
	 */
	public static final int ITEM_ADDED = (1 << 4) | STRUCTURE_CHANGED;

	/**
	 * ITEM_REMOVED: Removed an item from this vector.
	 */
	public static final int ITEM_REMOVED = (2 << 4) | STRUCTURE_CHANGED;

	// location of the item change
	private int location;

	/**
	 * location stays 0 here, so getLocation cannot tell "no location" from index 0.
	 */
	public VectorModelEvent(VectorModel model, int id)
	{
		super(model, id);
	}

	public VectorModelEvent(VectorModel model, int id, int location)
	{
		this(model, id);
		this.location = location;
	}

	/**
	 * Returns the location of the changed item.
	 * The location is only meaningful for itemtype changed events.
	 */
	public int getLocation()
	{
		return location;
	}

	/**
	 * Sends this event out to the registered listener.
	 * The listener is a Model Listener, and method in that listener
	 * is invoked by the multicaster.
	 */
	public void dispatch(EventListener listener)
	{
		final VectorModelListener myListener = (VectorModelListener) listener;
		// This dispatches on the family only; listeners call getChange to tell ITEM_ADDED from
		// ITEM_REMOVED.
		switch (getID())
		{
			case CONTENT_CHANGED:
				myListener.modelContentChanged(this);
				break;
			case STRUCTURE_CHANGED:
				myListener.modelStructureChanged(this);
				break;
			default:
				throw new IllegalStateException("ID:" + getID());
		}
	}
}
