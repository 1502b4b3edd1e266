package higa.jhcl.view;

import higa.jhcl.model.MatrixLocation;
import higa.jhcl.model.MatrixModel;
import higa.jhcl.model.MatrixSelection;

/**
 * A view of a matrix model with a selection and a subfocus.
 */
public interface MatrixView {
	public MatrixModel getModel();

	public MatrixSelection getSelection();

	/**
	 * The subfocus is one cell, apart from the set of selected cells.
	 */
	public MatrixLocation getSubfocus();

	public void setSubfocus(int rowIndex, int columnIndex);
}
