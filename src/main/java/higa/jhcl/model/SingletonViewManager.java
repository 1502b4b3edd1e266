package higa.jhcl.model;

/**
 * Interface for a class providing specialized rendering and editing classes
 * for the single object. This includes a selection based (i.e., selected and
 * non-selected) view manager.
 *
 */
public interface SingletonViewManager
{
	/**
	 * Returns the rendering for this object.
	 * @param object the object to be rendered
	 * @return a rendering object for this object
	 */
	public ItemPainter getPainter(Object object, int state);

	/**
	 * Returns the editing for this object.
	 * @param object Object to find the best renderer for
	 * @return editor object that contains know how to edit the object
	 *
	 */
	public ItemEditor getEditor(Object object, int state);
}
