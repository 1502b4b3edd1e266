/*
 * Reports a change to a MatrixModel, with the cell where it happened when one is given, and calls
 * the matching MatrixModelListener method on dispatch.
 */
package higa.jhcl.model;

import java.util.EventListener;

public class MatrixModelEvent extends ModelEvent
{
	/**
	 * Each detailed code ORs a number in the bits from 4 up with a base change code: ROW_ADDED is
	 * 16 | STRUCTURE_CHANGED and COLUMN_REMOVED is 64 | STRUCTURE_CHANGED.
	 */
	public static final int ITEM_CHANGED = (1 << 4) | CONTENT_CHANGED;

	public static final int ROW_CHANGED = (2 << 4) | CONTENT_CHANGED;

	public static final int COLUMN_CHANGED = (3 << 4) | CONTENT_CHANGED;

	public static final int ROW_ADDED = (1 << 4) | STRUCTURE_CHANGED;

	public static final int ROW_REMOVED = (2 << 4) | STRUCTURE_CHANGED;

	public static final int COLUMN_ADDED = (3 << 4) | STRUCTURE_CHANGED;

	public static final int COLUMN_REMOVED = (4 << 4) | STRUCTURE_CHANGED;

	// location of the change
	private MatrixLocation location;

	/**
	 * This constructor leaves the location null.
	 */
	public MatrixModelEvent(MatrixModel model, int change)
	{
		super(model, change);
	}

	public MatrixModelEvent(MatrixModel model, int change, MatrixLocation location)
	{
		this(model, change);
		this.location = location;
	}

	public MatrixLocation getLocation()
	{
		return location;
	}

	public void dispatch(EventListener listener)
	{
		final MatrixModelListener myListener = (MatrixModelListener) listener;
		switch (getID())
		{
			case CONTENT_CHANGED:
				myListener.modelContentChanged(this);
				break;
			case STRUCTURE_CHANGED:
				myListener.modelStructureChanged(this);
				break;
			default:
				// An ID the switch does not list throws instead of being dropped.
				throw new IllegalStateException("ID:" + getID());
		}
	}
}
