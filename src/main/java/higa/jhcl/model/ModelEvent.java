package higa.jhcl.model;

import higa.util.BasicEvent;
import higa.util.Dispatch;

import java.util.EventListener;

/**
 * change is subtype << 4 | family. Subclasses switch on getID, which holds only the family:
 * CONTENT_CHANGED or STRUCTURE_CHANGED.
 */
public abstract class ModelEvent extends BasicEvent implements Dispatch
{
	/* Although a model-view is not used for JHCL GUI objects for the sake of
	 * high performance, if one want to use a (two-dimensional) MatrixModel as
	 * a model, a (two-dimensional) MatrixView to support it and user interface
	 * consistency. 
	 * <p>
	 * If a change in the model changes the contents, but not the structure
	 * of the model, a CONTENT_CHANGED event is generated.  
	 * <p>For a model with a variable size and structure (e.g., a table, or
	 * matrix), if a change in the model changes the size or structure of 
	 * the model, a STRUCTURE_CHANGED event is generated.
	 */

	/**
	 * The model has changed content, but not structure.
	 */
	public static final int CONTENT_CHANGED = 1;

	/**
	 * The model has changed structure.
	 */
	public static final int STRUCTURE_CHANGED = 2;

	// type of the change in the model
	private int change;

	/**
	 * Constructs a ModelEvent with the supplied source and change;
	 * the ID is the low four bits of the change.
	 *
	 */
	public ModelEvent(Object source, int change)
	{
		// For example, 34 & 0xF = 2, which is STRUCTURE_CHANGED. A family value must stay within
		// 0..15, or it spills into the subtype bits.
		super(source, change & 0xF);
		this.change = change;
	}

	/**
	 * Returns the type of change of this event.
	 * 
	 */
	public int getChange()
	{
		// This is the unmasked value, so callers can tell subtypes apart even when they share an
		// ID.
		return change;
	}

	/**
	 * Sends this event out to the registered listener.
	 * The listener is a Model Listener, and method in that listener
	 * is invoked by the multicaster.
	 */
	public abstract void dispatch(EventListener listener);
}
