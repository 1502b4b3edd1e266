package higa.jhcl.model;

import higa.util.EventMulticaster;

/**
 * Event multicaster for matrix model events. Each interested
 * listener is notified of the event.
 */
public class MatrixModelMulticaster
	extends EventMulticaster
	implements MatrixModelListener
{
	/**
	 * Being a MatrixModelListener itself, it can be added to a model to forward that model's
	 * events.
	 */
	public void modelContentChanged(MatrixModelEvent e)
	{
		if (hasListeners())
			dispatch(e);
	}

	public void modelStructureChanged(MatrixModelEvent e)
	{
		if (hasListeners())
			dispatch(e);
	}
}
