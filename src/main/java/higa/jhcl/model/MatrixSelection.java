/*
 * Declares a set of selected matrix cells, changed one cell at a time or by the rectangle between
 * two corners, and tells its listeners of changes.
 */
package higa.jhcl.model;

/**
 * A set of selected cells in a matrix.
 */
public interface MatrixSelection
{
	boolean contains(MatrixLocation loc);

	boolean contains(int rowIndex, int columnIndex);

	MatrixLocation[] getAll();

	void add(MatrixLocation loc);

	void addRange(MatrixLocation begin, MatrixLocation end);

	void remove(MatrixLocation loc);

	void removeRange(MatrixLocation begin, MatrixLocation end);

	void removeAll();

	void addSelectionListener(MatrixSelectionListener listener);

	void removeSelectionListener(MatrixSelectionListener listener);
}
