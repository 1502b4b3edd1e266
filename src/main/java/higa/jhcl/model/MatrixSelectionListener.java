package higa.jhcl.model;

import java.util.EventListener;

/** 
 * The listener interface for receiving 
 * change of selection events on a MatrixSelection.<br>
 * The class that is interested in processing a change of selection<br>
 * event either implements this interface (and all the methods it<br>
 * contains) or extends the abstract <b>MatrixSelectionEvent</b> &nbsp;class<br>
 * (overriding only the methods of interest).<br>
 * The listener object created from that class is then registered with a MatrixSelection <br>
 * using the <b>addSelectionListener</b> method. A change of selection<br>
 * event is fired by calling the <b>processSelectionEvent</b> method.<br>
 * The listener object's <b>selectionItemChanged</b>, <b>selectionRangeChanged</b>,<br> 
 * and <b>selectionChanged</b> method is<br>
 * then invoked. The MatrixSelectionEvent object is passed to<br>
 * the listener as an argument.
 * <p>
 * A concrete implementation of a MatrixSelectionListener interface may call
 * the MatrixSelection interface query functions to determine all selected items. 
 * 
 * @see MatrixSelectionEvent
 * @see MatrixSelection
 */
public interface MatrixSelectionListener extends EventListener
{
	/** 
	 * The selection has changed on a item (a cell of a MatrixModel).
	 * @param event the MatrixSelectionEvent object for this call sequence
	 * @see MatrixSelection#processSelectionEvent
	 */
	void selectionItemChanged(MatrixSelectionEvent event);

	/**
	 * The selection has changed on a range.
	 * @param event the MatrixSelectionEvent object for this call sequence
	 * @see MatrixSelection#processSelectionEvent
	 */
	void selectionRangeChanged(MatrixSelectionEvent event);

	/**
	 * The selection has changed, and the only information available is that
	 * the set has changed. A concrete implementation of a 
	 * MatrixSelectionListener interface should call query methods in the
	 * MatrixSelection interface to determine the exact set.
	 * @param event the MatrixSelectionEvent object for this call sequence
	 * @see MatrixSelection#processSelectionEvent
	 */
	void selectionChanged(MatrixSelectionEvent event);
}
