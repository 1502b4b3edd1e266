package higa.jhcl.model;

/** 
 * This interface defines one object with a value.
 *
 */
public interface SingletonModel
{
	/**
	 * Returns true if the object's value can be set at this time.
	 * @return true if the object's value can be set at this time
	 */
	public boolean canSet();

	/**
	 * Sets the object's value to the given value.
	 * 
	 */
	public void set(Object object);

	/**
	 * Returns the object's value.
	 * @return the object's value
	 */
	public Object get();

	/**
	 * Sets the enable state of events on this object.
	 * @param value true or false
	 */
	public void setEventEnabled(boolean value);

	/**
	 * Adds a listener to be notified when this object's value changes.
	 * @param listener the listener interested in this object's events
	 * @see higa.jhcl.model.SingletonModelEvent
	 */
	public void addModelListener(SingletonModelListener listener);

	/**
	 * Removes a listener from being notified when this object's value changes.
	 * @param listener the listener no longer interested in this object's events
	 */
	public void removeModelListener(SingletonModelListener listener);

}
