/*
 * Supplies the painter and the editor for a vector item at an index.
 */
package higa.jhcl.model;

public interface VectorViewManager
{
	public ItemPainter getPainter(int index, Object object, int correctIndex);

	public ItemEditor getEditor(int index, Object object, int correctIndex);
}
