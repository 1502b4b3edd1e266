package higa.jhcl.model;

import java.awt.Point;

/**
 * The place an item is edited in.
 */
public interface ItemEditSite extends ItemPaintSite
{
	/**
	 * Being an ItemPaintSite, the site also supplies font, margins and colors.
	 */
	public Point getEditClickPoint();
}
