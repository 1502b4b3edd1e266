package higa.jhcl.view;

import higa.jhcl.model.ItemPaintSite;
import higa.jhcl.model.ItemPainter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.io.Serializable;

/**
 * Selection painter.
 * The contained painter paints a selected item (state bit 4)
 * in the highlight colors.
 */
public class SelectableItemPainter implements ItemPainter, Serializable {

	// Contained ItemPainter
	private ItemPainter painter;

	public SelectableItemPainter(ItemPainter painter) {
		this.painter = painter;
	}

	public Dimension getPreferredSize(Object data, Graphics g, int state, ItemPaintSite site) {
		// Selection changes only colors, so the size is the contained painter's.
		return painter.getPreferredSize(data, g, state, site);
	}

	public void paint(Object data, Graphics g, Rectangle rect, int state, ItemPaintSite site) {
		if ((state & 4) != 0) {
			// A fresh wrapper is made for each paint. A null site is allowed and then gives null
			// font and margins and alignment 0.
			site = new SelectedSite(site);
		}
		// Unselected items get the original site.
		painter.paint(data, g, rect, state, site);
	}

	// The site of a selected item: highlight colors, the rest from the real site
	private static class SelectedSite implements ItemPaintSite {
		private ItemPaintSite site;

		SelectedSite(ItemPaintSite site) {
			this.site = site;
		}

		public Font getFont() {
			return site != null ? site.getFont() : null;
		}

		public Insets getItemMargins() {
			return site != null ? site.getItemMargins() : null;
		}

		public int getAlignment() {
			return site != null ? site.getAlignment() : 0;
		}

		public Color getBackground() {
			return SystemColor.textHighlight;
		}

		public Color getForeground() {
			return SystemColor.textHighlightText;
		}
	}
}
