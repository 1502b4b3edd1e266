package higa.jhcl.view;

import higa.jhcl.model.ItemPaintSite;
import higa.jhcl.model.ItemPainter;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.io.Serializable;

/**
 * Border painter.
 * Draws the bevels of the style around the rectangle: 0x100 outer raised,
 * 0x200 outer lowered, 0x400 inner raised, 0x800 inner lowered.
 */
public class BorderItemPainter implements ItemPainter, Serializable {

	private int style;

	public BorderItemPainter(int style) {
		this.style = style;
	}

	// One pixel a side for each bevel
	public Insets getInsets() {
		int n = bevels();
		return new Insets(n, n, n, n);
	}

	/**
	 * Counts the outer and inner bevel groups: 0x100 | 0x800 gives 2, so the insets are 2 a side.
	 */
	private int bevels() {
		int n = 0;
		if ((style & 0x300) != 0) n++;
		if ((style & 0xC00) != 0) n++;
		return n;
	}

	public Dimension getPreferredSize(Object data, Graphics g, int state, ItemPaintSite site) {
		int n = bevels();
		// Covers only the border: two pixels per bevel, so 4 by 4 for two bevels.
		return new Dimension(n * 2, n * 2);
	}

	public void paint(Object data, Graphics g, Rectangle rect, int state, ItemPaintSite site) {
		// draw3DRect covers width + 1 pixels, so the size is cut by one to stay inside rect.
		Rectangle r = new Rectangle(rect.x, rect.y, rect.width - 1, rect.height - 1);
		g.setColor(SystemColor.control);
		if ((style & 0x300) != 0) {
			g.draw3DRect(r.x, r.y, r.width, r.height, (style & 0x100) != 0);
			r.grow(-1, -1);
		}
		if ((style & 0xC00) != 0) {
			g.draw3DRect(r.x, r.y, r.width, r.height, (style & 0x400) != 0);
		}
	}
}
