package higa.jhcl.model;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

/**
 * The place an item is painted in: its font, margins, alignment and colors.
 */
public interface ItemPaintSite
{
	public Font getFont();

	public Insets getItemMargins();

	public int getAlignment();

	/**
	 * SelectableItemPainter replaces only these two colors for selected items.
	 */
	public Color getBackground();

	public Color getForeground();
}
