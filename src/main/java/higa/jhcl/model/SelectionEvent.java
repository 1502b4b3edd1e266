package higa.jhcl.model;

import higa.util.BasicEvent;
import higa.util.Dispatch;

import java.util.EventListener;

/**
 * Change codes put the family in the low four bits and the subtype from bit 4 up. The ID holds
 * only the family.
 */
public abstract class SelectionEvent
	extends BasicEvent
	implements Dispatch
{
	/* If a change in the selection changes the selection of a particular item, 
	 * a ITEM_CHANGE event is generated.
	 * <p> If a change in the selection changes the selection of a range of
	 * items (a list), a RANGE_CHANGE event is generated.
	 * <p> If a change in the selection changes the selection of a sparse set 
	 * of items or a range of items, a SELECTION_CHANGE event is generated.
	 */

	/**
	 * The selection has changed on a item (an element of an indexed list
	 * or (row,column) element of a matrix).
	 */
	public static final int ITEM_CHANGE = 1;

	/**
	 * The selection has changed on a range (a sublist or submatrix).
	 */
	public static final int RANGE_CHANGE = 2;

	/**
	 * The selection has changed on a set of items (a sparse set or 
	 * continuous set of items in an indexed list or a matrix).
	 */
	public static final int SELECTION_CHANGE = 3;
	
	/**
	 * An item has been added to the current selection.
	 */
	public static final int	ITEM_ADDED = ((1 << 4) | ITEM_CHANGE);
	
	/**
	 * An item has been removed to the current selection.
	 */
	public static final int	ITEM_REMOVED = ((2 << 4) | ITEM_CHANGE);
	
	/**
	 * A range has been added to the current selection.
	 */
	public static final int	RANGE_ADDED = ((1 << 4) | RANGE_CHANGE);
	
	/**
	 * A range has been removed to the current selection.
	 */
	public static final int	RANGE_REMOVED = ((2 << 4) | RANGE_CHANGE);
	
	/**
	 * The current selection is cleared.
	 */
	public static final int	SELECTION_CLEARED = 
		((1 << 4) | SELECTION_CHANGE);
	
	/**
	 * The current selection is changed.
	 */
	public static final int	SELECTION_CHANGED = 
		((2 << 4) | SELECTION_CHANGE);
		
	// type of the change in a selection
	private int change;

	/**
	 * Constructs a SelectionEvent with the supplied source and change;
	 * the ID is the low four bits of the change.
	 */
	public SelectionEvent(Object source, int change)
	{
		// For example, SELECTION_CLEARED is (1 << 4) | 3 = 19, and 19 & 0xF = 3, which is
		// SELECTION_CHANGE.
		super(source, change & 0xF);
		// The change is kept unmasked, so listeners can tell ITEM_ADDED (17) from ITEM_REMOVED
		// (33), although both have ID 1.
		this.change = change;
	}

	/**
	 * Returns the type of change of this event.
	 * @return the type of change of this event
	 */
	public int getChange()
	{
		return change;
	}

	/**
	 * Sends this event out to the registered listener.
	 * The listener is a Selection Listener, and method in that listener
	 * is invoked by the multicaster.
	 * @see higa.util.EventMulticaster.dispatch
	 * @see higa.util.VetoableMulticaster.vetoableDispatch
	 * @see higa.jhcl.model.SelectionListener
	 */
	public abstract void dispatch(EventListener listener);

}
