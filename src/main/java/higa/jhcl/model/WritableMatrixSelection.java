package higa.jhcl.model;

// @todo  Should three overloaded methods for each of add, remove, 
//			addRange, removeRange be replaced with one method in each case 
//			with a list of objects of that type for more flexibility?
//			i.e., add(Object[] value) instead of add(MatixLocation) and
//				  add(MatixLocation[]) as in

/**
 * Interface implemented by a two-dimensional matrix specifying the
 *  selection (highlighted) cell(s), if there is a selection with
 *  more than one cell. Any or all cells on the two-dimensional 
 * range can be part of the selection.
 * <p>Used on tables/matrices. 
 * Selection is combination of a range and value, so that a component 
 * can code special functionality for ranges of items.
 * <p>
 * A listener registers to observe the changes to the selection 
 * using the  public void addSelectionListener(MatrixSelectionListener l)
 * method. If a listener is not interested in a particular range, it can 
 * periodically scan the selection to ensure that the range is 
 * selected.
 *
 */
public interface WritableMatrixSelection extends MatrixSelection
{
	/**
	 * Sets the selection to be the given location.
	 * Note that the cell to 
	 * be selected is the top-left using the supplied order of 
	 * <i>selection</i>, 
	 * <i>selection</i>.<i>length</i> values,
	 * 
	 * For example, the subfocus on row 1 and column 1,
	 * <i>selection</i>[0].<i>rowIndex</i> = 1 and
	 * <i>selection</i>[0].<i>columnIndex</i> = 1.
	 *
	 * <ul>
	 * <li> Multiple cells are selected, so set the selection to have exactly
	 *	one MatrixSelection named <b>selection</b> 
	 *	with "selection[0].rowIndex" and "selection[0].columnIndex"
	 *	values set to the top-left cell in the selection.
	 * <li> <b>selection</b> is null or empty. Set the selection to have 
	 *		no MatrixSelections.
	 * </ul>
	 *
	 * @exception IndexOutOfBoundsException	
	 *		If a location has a value of less than zero on its axis,
	 *		of which location < 0. 
	 * @param selection the current selection is set to the new values.
	 */
	void set(MatrixLocation[] selection);

	/**
	 * Adds to the selection the given entry.
	 * Note that the cell to 
	 * be selected is the one supplied by <i>loc</i> 
	 *
	 * For example, the subfocus on row 2, and
	 * <i>loc</i>.<i>rowIndex</i> = 2.
	 * <p>
	 * If the selection is empty, then the new MatrixLocation is 
	 * a particular element.
	 * If the selection contains a particular item, then
	 * a new particular item is always added to the list as a new entry.
	 * So, a particular element changes the selection to a
	 * sparse selection.
	 *
	 * @param loc the value to be added to the selection.
	 */
	void add(MatrixLocation loc);
	
	/**
	 * Adds to the selection the given entry.
	 * Note that the cell to 
	 * be selected is <i>loc</i> using the supplied order of [x, y], that is
	 *
	 * For example, the subfocus on row 2, and
	 * <i>loc</i>.<i>rowIndex</i> = 2.
	 * <p>
	 * If the selection is empty, then the new MatrixLocation is 
	 * a particular element.
	 * If the selection contains a particular item, then
	 * a new particular item is always added to the list as a new entry.
	 * So, a particular element changes the selection to a
	 * sparse selection.
	 *
	 * @param rowIndex row index of the value to be added to the selection
	 * @param columnIndex column index of the value to be added to the selection
	 * @exception IndexOutOfBoundsException	x and/or y
	 *		to be added to the selection 
	 *		is out of the range. 
	 */
	void add(int rowIndex, int columnIndex);

	/**
	 * Adds to the selection the given entry.
	 * Note that the cell to 
	 * be selected is the top-left using the supplied order of 
	 * <i>selection</i>, 
	 * <i>selection</i>.<i>length</i> values,
	 * 
	 * For example, the subfocus on row 1 and column 1,
	 * <i>selection</i>[0].<i>rowIndex</i> = 1 and
	 * <i>selection</i>[0].<i>columnIndex</i> = 1.
	 * <p>
	 * If the selection is empty, then the new MatrixLocations are 
	 * a particular item.
	 * If the selection contains a particular location, then
	 * a new particular item is always added to the list as a new entry and
	 * changes the selection to a sparse selection.
	 *
	 * <ul>
	 * <li> Multiple cells are selected, so add  
	 *	one MatrixLocation named <b>selection</b>
	 *	with "selection[0].rowIndex" and "selection[0].columnIndex"
	 *	values set to the top-left cell in the selection.
	 * <li> <b>selection</b> is null or empty. Do not change the selection. 
	 * </ul>
	 * @param selection the value to be added to the selection
	 */
	void add(MatrixLocation[] selection);

	/**
	 * Adds to the selection the given entry range.
	 * Note that the cell to 
	 * be selected is the top-left using the supplied order of 
	 * <i>selection</i>, 
	 * <i>selection</i>.<i>length</i> values,
	 * 
	 * For example, the subfocus on row 1 and column 1,
	 * <i>selection</i>[0].<i>rowIndex</i> = 1 and
	 * <i>selection</i>[0].<i>columnIndex</i> = 1.
	 * <p>
	 * If the selection is empty, then the new MatrixLocations mark 
	 * the range add the top left MatrixLocation is 
	 * the top left of the  range.
	 * If the selection contains a particular range, then
	 * a new particular range is always added to the list as a new entry.
	 * So, a particular range changes the selection to a
	 * sparse range selection.
	 *
	 * <ul>
	 * <li> Multiple cells are selected, so add  
	 *	one MatrixLocation named <b>selection</b>
	 *	with "selection[0].rowIndex" and 
	 *	"selection[0].columnIndex" values set 
	 *	to the top-left cell in the selection.
	 * <li> <b>selection</b> is null or empty. Do not change the selection. 
	 * </ul>
	 * @param begin MatrixLocation marking one corner of the range to be added
	 * @param end MatrixLocation marking the other corner of the range to be
	 * added
	 */
	void addRange(MatrixLocation begin, MatrixLocation end);

	/**
	 * Adds to the selection the given entry.
	 * Note that the cell to 
	 * be selected is the top-left using the supplied order of 
	 * <i>selection</i>, 
	 * <i>selection</i>.<i>length</i> values,
	 * 
	 * For example, the subfocus on row 1 and column 1,
	 * <i>selection</i>[0].<i>rowIndex</i> = 1 and
	 * <i>selection</i>[0].<i>columnIndex</i> = 1.
	 * <p>
	 * If the selection is empty, then the new MatrixLocations mark 
	 * the range add the top left MatrixLocation is 
	 * the top left of the  range.
	 * If the selection contains a particular range, then
	 * a new particular range is always added to the list as a new entry.
	 * So, a particular range changes the selection to a
	 * sparse range selection.
	 *
	 * <ul>
	 * <li> Multiple cells are selected, so add  
	 *	one MatrixLocation named <b>selection</b>
	 *	with "selection[0].rowIndex" and "selection[0].columnIndex"
	 *	values set to the top-left cell in the selection.
	 * <li> <b>selection</b> is null or empty. Do not change the selection. 
	 * </ul>
	 * @param beginRowIndex 
	 * @param beginColumnIndex 
	 * @param endRowIndex 
	 * @param endColumnIndex
	 * @exception IndexOutOfBoundsException 
	 * bx, by , ex, ey the range to be added to the selection is out of the 
	 * range. 
	 */
	void addRange(int beginRowIndex, int beginColumnIndex,
		int endRowIndex, int endColumnIndex);

	/**
	 * Removes from the selection the given location entry.
	 *
	 * <ul>
	 * <li> If this entry does not currently exist, no change to the selection.
	 * <li> If the matches a MatrixLocation in the selection, 
	 * then remove it. 
	 * </ul>
	 * @param loc the MatrixLocation to be removed from the selection
	 */
	void remove(MatrixLocation loc);

	/**
	 * Removes from the selection the given location entry.
	 *
	 * <ul>
	 * <li> If this entry does not currently exist, no change to the selection.
	 * <li> If the entry matches a MatrixLocation in the selection, then
	 * then remove it.  
	 * </ul>
	 * @param rowIndex row index part of the location to be removed from the selection
	 * @param columnIndex column index part of the location to be removed from the 
	 * selection
	 * @exception IndexOutOfBoundsException 
	 * x, y to be added to the selection 
	 * is out of the range. 
	 */
	void remove(int rowIndex, int columnIndex);

	/**
	 * Removes from the selection the given entries or the location(s).
	 *
	 * <ul>
	 * <li> If this entry does not currently exist, no change to the selection.
	 * <li> If the matches any MatrixLocation in the selection, 
	 * then remove it.  
	 * <li> If no locations in the given list matches any MatrixLocation 
	 * in the selection, do not change the selection. 
	 * </ul>
	 * @param loc list of MatrixLocations to be removed from the selection
	 */
	void remove(MatrixLocation[] loc);

	/**
	 * Removes from the selection the given entries or the location(s).
	 * Note that the cell to 
	 * be selected is the top-left using the supplied order of [xBegin, yBegin,
	 *  xEnd, yEnd].
	 *
	 * <ul>
	 * <li> If this entry does not currently exist, no change to the selection.
	 * <li> If some of the MatrixLocation in the selection fall in the range, 
	 * then remove them.  
	 * <li> If none of the MatrixLocation in the selection fall in the range, 
	 * do not change the selection. 
	 * </ul>
	 * @param begin MatrixLocation marking one corner of the range to be removed
	 * @param end MatrixLocation marking the other corner of the range to be 
	 * removed
	 */
	void removeRange(MatrixLocation begin, MatrixLocation end);

	/**
	 * Removes from the selection the given entries or the location(s).
	 * Note that the cell to 
	 * be selected is the top-left using the supplied order of 
	 * [xBegin, yBegin, xEnd, yEnd] for inputs beginRowIndex, 
	 * beginColumnIndex, endRowIndex and endColumnIndex respectively.
	 *
	 * <ul>
	 * <li> If this entry does not currently exist, no change to the selection.
	 * <li> If some of the MatrixLocation in the selection fall in the range,
	 * then remove them.  
	 * <li> If none of the MatrixLocation in the selection fall in the range,
	 * do not change the selection. 
	 * </ul>
	 * @param beginRowIndex 
	 * @param beginColumnIndex 
	 * @param endRowIndex 
	 * @param endColumnIndex
	 * @exception IndexOutOfBoundsException x begin, y begin, x end, y end
	 * of the range to be added to the selection 
	 * is out of the range. 
	 */
	void removeRange(int beginRowIndex, int beginColumnIndex,
		int endRowIndex, int endColumnIndex);

	/**
	 * Removes the given entries or the location(s).
	 * All of the entries in the selection are removed.
	 * 
	 */
	void removeAll();

	/**
	 * Enables or disables user focus selection events.
	 * Enabled by default.  The application programmer can disable all
	 * events that the model fires upon insertion and deletions to prevent
	 * multiple events when several operations may involve insertions or
	 * deletions all of which fire events.
	 */
	void enableSelectionEvents(boolean flag);
}
