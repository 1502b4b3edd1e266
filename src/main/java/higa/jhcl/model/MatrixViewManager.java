package higa.jhcl.model;

/**
 * Interface for a class providing specialized rendering and editing classes
 * on a row/column basis. This includes a selection based (i.e., selected and
 * non-selected) view manager.
 *
 */
public interface MatrixViewManager
{
	/**
	 * Returns the row and column specific rendering for this object.
	 * @param rowIndex the row index where the object is stored
	 * @param columnIndex the column index where the object is stored
	 * @param object the object to be rendered
	 * @return a rendering object, or null if there is no specifc
	 *  renderer for this row and column
	 */
	public ItemPainter getPainter(
		int rowIndex,
		int columnIndex,
		Object object,
		int state);

	/**
	 * Returns the row and column specific editor for this object.
	 * @param rowIndex the row index where the object is stored
	 * @param columnIndex the column index where the object is stored
	 * @param object the object to be edited
	 * @return an editor object for this row and column
	 *
	 */
	public ItemEditor getEditor(int rowIndex, int columnIndex, Object object, int state);
}
