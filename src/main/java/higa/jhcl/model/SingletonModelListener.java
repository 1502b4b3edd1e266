package higa.jhcl.model;

import java.util.EventListener;

/**
 * The listener interface for receiving events on a single-value model.<br>
 * The class that is interested in processing updates on a value in an object,
 * either implements this interface (and all the methods it
 * contains) or extends the abstract <b>SingletonModelEvent</b> class
 * (overriding only the methods of interest).<br>
 * The listener object created from that class is then registered with the object
 * using the object's <b>addModelListener</b> method. When the object
 * is changed, a change in value event is fired
 * and the listener's <b>modelContentChanged</b> method is then invoked. 
 * The change in value event object is passed to the listener
 * as an argument.
 *
 */
public interface SingletonModelListener extends EventListener
{
	/**
	 * Invoked when the content of the model has changed.
	 */
	public void modelContentChanged(SingletonModelEvent event);
}
