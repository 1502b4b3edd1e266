package higa.jhcl.model;

/**
 * Readback interface of a model on a one-dimensional vector.
 *
 */
public interface VectorModel
{
	/**
	 * Checks if an item at an index can be written to.
	 * @param index index position to check if the value at this location can be written
	 * @return true if the value can be written at the given index
	 * false otherwise
	 *
	 */
	public boolean canSet(int index);
	
	/**
	 * Sets this vector model's item at the given index to the given item.
	 * If the vector was expanded to a point where this value is not defined, 
	 * null values are inserted for the appropriate number of values for 
	 * index values that are less than the value's index in the range
	 * from the value's current maximum index to the given index.
	 * 
	 */
	public void set(int index, Object item);

	/**
	 * Adds an item to the end of the vector.
	 * No null values are inserted for index values that are less than the 
	 * value's index in the range from the value's current maximum index to 
	 * the given index.
	 * 
	 */
	public void addItem(Object item);

	/**
	 * Inserts an item at the given index.
	 * All items after the given index are shifted up 1 entry in the vector.
	 *
	 */
	public void addItem(int index, Object item);

	/**
	 * Removes an item at the given index.
	 */
	void remove(int index);

	/**
	 * Removes all items in this vector.
	 *
	 */
	void removeAll();

	/**
	 * Enables or disables model events.
	 * <p>Enabled by default. The application programmer can disables all
	 * events that the model fires upon insertion and deletions to prevent
	 * multiple events
	 * Since several operations may involve insertions or deletions all of which
	 * fire events.
	 *
	 */
	void setEventEnabled(boolean enabled);

	/**
	 * Returns the object at the given index.
	 */
	Object get(int index);

	/**
	 * Returns the number of items in this vector.
	 * 
	 */
	int getCount();

	/**
	 * Returns the index at which the item appears. If the
	 * item appears multiple times, then only first is valid return value, -1 
	 * is returned to indicate that the item wasn't found.
	 */
	public int find(Object item);

	/**
	 * Adds a model listener to this model.
	 * <p>When an event occurs, the listener in invoked with a packaged ModelEvent
	 * object passed to it.
	 * @see higa.jhcl.model.ModelEvent
	 */
	void addModelListener(VectorModelListener listener);

	/**
	 * Removes a model listener to this model.
	 */
	void removeModelListener(VectorModelListener listener);
}
