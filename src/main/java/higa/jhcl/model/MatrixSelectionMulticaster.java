package higa.jhcl.model;

import higa.util.EventMulticaster;

/** 
 * Event multicaster for matrix selection event . 
 * Every interested listener is notified for the event.
 * <p> This class is intended for the use by any object implementing
 * MatrixSelection interface. A simple usage is of the form:
 * <p><blockquote><pre>
 * MatrixSelectionMulticaster selectionMulticaster =
 * new MatrixSelectionMulticaster();
 * public void selectionItemChanged(MatrixSelectionEvent e)
 * {
 * selectionMulticaster.selectionItemChanged(e);
 * }
 * public void selectionRangeChanged(MatrixSelectionEvent e)
 * {
 * selectionMulticaster.selectionRangeChanged(e);
 * }
 * public void selectionChanged(MatrixSelectionEvent e)
 * {
 * selectionMulticaster.selectionChanged(e);
 * }
 * 
 * public void addSelectionListener(MatrixSelectionListener listener)
 * {
 * selectionMulticaster.add(listener);
 * }
 * 
 * public void removeSelectionListener(MatrixSelectionListener listener)
 * {
 * selectionMulticaster.remove(listener);
 * }
 * </pre></blockquote></p>
 * @see MatrixSelectionListener
 * @see MatrixSelectionEvent
 */
public class MatrixSelectionMulticaster
	extends EventMulticaster
	implements MatrixSelectionListener
{
	/**
	 * All three methods forward in the same way. The event's own dispatch picks the listener
	 * method from its ID, so an event passed here can still reach selectionChanged.
	 */
	public void selectionItemChanged(MatrixSelectionEvent e)
	{
		// When nothing is registered, the dispatch call is skipped.
		if (hasListeners())
		{
			dispatch(e);
		}
	}

	public void selectionRangeChanged(MatrixSelectionEvent e)
	{
		if (hasListeners())
		{
			dispatch(e);
		}
	}

	public void selectionChanged(MatrixSelectionEvent e)
	{
		if (hasListeners())
		{
			dispatch(e);
		}
	}

}
