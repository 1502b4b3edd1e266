package higa.jhcl.model;

import higa.util.VetoException;

import java.util.EventListener;

/** 
 * The listener interface for receiving 
 * change of subfocus events on an object that implements 
 * the two-dimensional subfocus interface.<br>
 * The class that is interested in changes in the subfocus with in<br>
 * an object either implements this interface (and all the methods<br>
 * it contains) or extends the abstract <b>MatrixSubfocusEvent</b> class<br>
 * (overriding only the methods of interest).<br>
 * The listener object created from that class is then registered with the object<br>
 * using that object's <b>addSubfocusListener</b> method. When the <br>
 * subfocus within the object changes, a change of subfocus event<br>
 * is fired and the listener's <b>subfocusChanging</b> method is<br>
 * then invoked. The MatrixSubfocusEvent object is passed to<br>
 * the listener as an argument.
 * <p> It is possible to veto (or reverse) the subfocus change of the source object, 
 * by calling <b>veto</b> method on the MatrixModel supplied in the event 
 * @see MatrixSubfocusEvent
 * @see MatrixModel#addSubfocusListener
 */
public interface MatrixSubfocusListener extends EventListener
{
	/** 
	 * The subfocus is changing. 
	 * <p> It is possible to veto (or reverse) the subfocus change further, 
	 * by raising a veto exception using <b>veto</b> method of this event object.
	 * [The object that calls all listener methods should detect the veto exception
	 * and undo the subfocus change.]
	 * @param e the subfocus changing event for this call sequence.
	 * @see higa.util.VetoException
	 * @see MatrixModel#addSubfocusListener
	 */
	public void subfocusChanging(MatrixSubfocusEvent e) throws VetoException;

	/** 
	 * The subfocus is changed. 
	 * This method is always called right after <b>subfocusChanging</b> 
	 * for every registered listener, and if veto exception is raised, then 
	 * this method is not called. 
	 * @param e the subfocus changed event for this call sequence.
	 * @see MatrixModel#addSubfocusListener
	 */
	public void subfocusChanged(MatrixSubfocusEvent e);

}
