/*
 * Receives MatrixModelEvents, split into content changes and structure changes.
 */
package higa.jhcl.model;

import java.util.EventListener;

public interface MatrixModelListener extends EventListener
{
	void modelContentChanged(MatrixModelEvent evt);

	void modelStructureChanged(MatrixModelEvent evt);
}
