/*
 * Declares an in-place item editor: startEdit receives the value, bounds and site, endEdit ends
 * editing with a post flag, and getValue reads the result.
 */
package higa.jhcl.model;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyListener;

/**
 * Edits one item in place.
 */
public interface ItemEditor
{
	public void startEdit(Object value, Rectangle bounds, ItemEditSite site);

	public void endEdit(boolean post);

	public Object getValue();

	public Component getComponent();

	public void addKeyListener(KeyListener listener);

	public void removeKeyListener(KeyListener listener);
}
