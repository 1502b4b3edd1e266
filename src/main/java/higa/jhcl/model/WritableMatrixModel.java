package higa.jhcl.model;

/**
 * Writing back interface of a model on a two-dimensional vector.
 * A writable two-dimensional vector that can be modified (value change
 * or expansion/contraction) stores items in cells on two-dimensional 
 * coordinates.
 *
 */
public interface WritableMatrixModel extends MatrixModel
{
	/**
	 * Can an item at a matrix cell be written.
	 *
	 */
	public boolean canSet(int row, int col);

	/**
	 * Sets this matrix model's item at the given row and column to the
	 * given item.
	 *
	 */
	public void set(int row, int col, Object value);

	/**
	 * Adds an row to the end of the matrix.
	 * No null values are inserted for index values that are less than
	 * the length of the x axis.
	 * 
	 */
	public void addRow();

	/**
	 * Adds a row at the given row index.
	 * All items after the given index are shifted up 1 entry in the vector.
	 *
	 */
	public void addRow(int index);

	/**
	 * Removes a row at the given index.
	 * All items after the given index are shifted down 1 entry in the vector.
	 *
	 */
	public void removeRow(int index);

	/**
	 * Removes all rows. 
	 * TWO-DIMENSION MATRIX IS RESET COMPLETELY.  
	 * ITEM DATA ARRAY DIMENSION USED TO CREATE THE MATRIX 
	 * WILL BE PRESERVED.
	 *
	 */
	public void removeAllRows();

	/**
	 * Adds an column to the end of the matrix.
	 * No null values are inserted for index values that are less than
	 * the length of the x axis.
	 *
	 */
	public void addColumn();

	/**
	 * Adds a column at the given column index.
	 * All items after the given index are shifted up 1 entry in the vector.
	 *
	 */
	public void addColumn(int column);

	/**
	 * Removes a colun at the given index.
	 * All items after the given index are shifted down 1 entry in the vector.
	 *
	 */
	public void removeColumn(int index);

	/**
	 * Removes all columns. 
	 * TWO-DIMENSION MATRIX IS RESET COMPLETELY.  
	 * ITEM DATA ARRAY DIMENSION USED TO CREATE THE MATRIX 
	 * WILL BE PRESERVED.
	 */
	public void removeAllColumns();

	/**
	 * Enables or disables model events.
	 * Enabled by default.  The application programmer can disable all
	 * events that the model fires upon insertion and deletions to prevent
	 * multiple events when several operations may involve insertions or
	 * deletions all of which fire events.
	 */
	public void setEventEnabled(boolean value);
}
