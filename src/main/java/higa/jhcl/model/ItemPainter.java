package higa.jhcl.model;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Paints one item.
 * The state bits: 1 disabled, 2 focused, 4 selected (pressed),
 * 8 mouse over, 0x10 selection anchor. The site may be null.
 */
public interface ItemPainter
{
	public Dimension getPreferredSize(Object data, Graphics g, int state, ItemPaintSite site);

	/**
	 * Wrapping painters pass data, state and site on to a contained painter.
	 */
	public void paint(Object data, Graphics g, Rectangle rect, int state, ItemPaintSite site);
}
