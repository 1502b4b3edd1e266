package higa.jhcl.model;

/**
 * Writing back interface of a model on one-dimensional vector.
 * A writable one-dimensional vector that can be modified (value change
 * or expansion/contraction).
 *
 */
public interface WritableVectorModel extends VectorModel
{
	/**
	 * Can an item at a vector cell be written.
	 *
	 */
	public boolean canSet(int index, boolean isSelected);

	/**
	 * Sets this vector model's item at the given index to the given item.
	 */
	public void set(int index, Object object);

	/**
	 * Notifies the model that a cell has just been edited.
	 * Allow extraneous information (i.e., the mouse event) to be
	 * given along to the model.
	 * It is meant for component editor to notify the model that
	 * the edit has been completed.
	 */
	public void touched(int index);

	/**
	 * Adds an item to the end of the vector. No null values are inserted 
	 * for index values that are less than the length of the vector.
	 */
	public void addItem(Object item);

	/**
	 * Inserts an item at the given index.
	 * All items after the given index are shifted up 1 entry in the vector.
	 *
	 */
	public void addItem(int index, Object item);

	/**
	 * Removes an entry at the given index.
	 * All items after the given index are shifted down 1 entry in the vector.
	 *
	 */
	public void remove(int index);

	/**
	 * Removes all items in the vector.
	 * Once the vector is empty, the vector is again "dimensionable," that is
	 * a memory allocation of the matrix.
	 *
	 */
	public void removeAll();
}
