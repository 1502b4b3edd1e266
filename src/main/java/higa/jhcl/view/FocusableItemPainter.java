package higa.jhcl.view;

import higa.jhcl.model.ItemPaintSite;
import higa.jhcl.model.ItemPainter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.io.Serializable;

/**
 * Focus painter.
 * Paints through the contained painter, then a focus rectangle
 * when the item is focused (state bit 2).
 */
public class FocusableItemPainter implements ItemPainter, Serializable {

	// Contained ItemPainter
	private ItemPainter painter;

	public FocusableItemPainter(ItemPainter painter) {
		this.painter = painter;
	}

	public Dimension getPreferredSize(Object data, Graphics g, int state, ItemPaintSite site) {
		return painter.getPreferredSize(data, g, state, site);
	}

	public void paint(Object data, Graphics g, Rectangle rect, int state, ItemPaintSite site) {
		// The contained painter goes first so that the focus rectangle lies on top.
		painter.paint(data, g, rect, state, site);
		if ((state & 2) != 0) {
			Color prevColor = g.getColor();
			g.setColor(SystemColor.controlDkShadow);
			// drawRect covers width + 1 pixels; the -1 keeps the line inside rect.
			g.drawRect(rect.x, rect.y, rect.width - 1, rect.height - 1);
			// Restores the color for the caller.
			g.setColor(prevColor);
		}
	}
}
