package higa.jhcl.model;

/**
 * Model of a matrix of items, as a grid shows them.
 */
public interface MatrixModel
{
	public Object get(int row, int column);

	public int getRowCount();

	public int getColumnCount();

	/**
	 * BasicMatrixContainer's set does nothing where canSet is false, including out-of-range cells.
	 */
	public boolean canSet(int row, int column);

	public void set(int row, int column, Object value);

	public void addRow(int index);

	public void removeRow(int index);

	public void addColumn(int index);

	public void removeColumn(int index);

	public void addModelListener(MatrixModelListener listener);

	public void removeModelListener(MatrixModelListener listener);
}
