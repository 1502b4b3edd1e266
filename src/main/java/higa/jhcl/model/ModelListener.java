package higa.jhcl.model;

import java.util.EventListener;

/** 
 * The listener interface for receiving 
 * change of data or structure events on an model.<br>
 * The class that is interested in processing changes in an object
 * either implements this interface (and all the methods it
 * contains) or extends the abstract <b>ModelEvent</b> class
 * (overriding only the methods of interest).<br>
 * The listener object created from that class is then registered with the model
 * using the <b>addModelListener</b> method. A change in the model 
 * event is fired by calling the <b>processModelEvent</b> method.
 * and the listener's <b>modelContentChanged</b>, or 
 * <b>modelStructureChanged</b> method is
 * then invoked. 
 * <p>
 * A change in the model, which does not change the structure of the model
 * (but changes the content), invokes the 
 * <b>modelContentChanged(ModelEvent e)</b>
 * method, which gets called in order of the listeners' registry from
 * which the change occured.
 * <p>
 * A change in the model, which changes the size of the model, 
 * invokes the <b>modelStructureChanged(ModelEvent e)</b>
 * method, which gets called in order of the listeners' registry 
 * from which the change occured.
 */
public interface ModelListener extends EventListener
{
	/** 
	 * Called to notify that the contents of the model have changed, 
	 * but not the structure of the contents. 
	 * @param e
	 * @see higa.jhcl.model.ModelEvent
	 */
	void modelContentChanged(ModelEvent e);

	/** 
	 * Called to notify that the structure of the model has changed. 
	 * <p> A change to the structure of the model is one that affects the
	 * size or type of the structure.  The content of the model also changes, but it is inferred that a content change need not be explicitly fired by the model.
	 * @param e
	 * @see higa.jhcl.model.ModelEvent
	 */
	void modelStructureChanged(ModelEvent e);
}
