package higa.jhcl.model;

import higa.util.EventMulticaster;

/**
 * Event multicaster for single value model events. Each interested
 * listener is notified of the event.
 *
 */
public class SingletonModelMulticaster
	extends EventMulticaster
	implements SingletonModelListener
{
	public void modelContentChanged(SingletonModelEvent event)
	{
		// When no listener is registered, dispatch is skipped.
		if (hasListeners())
			dispatch(event);
	}
}
