/*
 * Draws one item's value as a single line of text and measures the size that text needs. The value
 * is turned into text by the optional formatter. Font, margins, alignment and colours come from
 * the site when it supplies them and fall back to the painter's own settings or the Graphics'
 * current ones when it does not. Both methods set the site font on the Graphics and restore the
 * previous font afterwards, and paint also restores the colour, so a caller can reuse the Graphics
 * unchanged.
 */
package higa.jhcl.view;

import higa.jhcl.model.ItemPaintSite;
import higa.jhcl.model.ItemPainter;
import higa.util.Alignment;
import higa.util.Formatter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.Format;

public class TextItemPainter implements ItemPainter, Serializable {

    private transient Format formatter;
    /**
     * Bit flags from Alignment; paint masks out a horizontal and a vertical part separately, and
     * the default is left and vertically centred.
     */
    private int alignment = Alignment.LEFT | Alignment.MIDDLE;
    /**
     * Fallback margins, used whenever the site is null or returns null margins.
     */
    private Insets margins = new Insets(1, 1, 1, 1);

    public TextItemPainter() {
    }

    public TextItemPainter(int alignment) {
        this.alignment = alignment;
    }

    public TextItemPainter(Insets margins) {
        setMargins(margins);
    }

    public TextItemPainter(Format formatter) {
        this();
        setFormatter(formatter);
    }

    public TextItemPainter(int alignment, Insets margins) {
        this(alignment);
        setMargins(margins);
    }

    public TextItemPainter(int alignment, Insets margins, Format formatter) {
        this(alignment, margins);
        setFormatter(formatter);
    }

    public void setAlignment(int alignment) {
        // An invalid value throws before the field changes, so the previous alignment stays in
        // force.
        if (!Alignment.valid(alignment)) {
            throw new IllegalArgumentException("alignment:" + alignment);
        }
        this.alignment = alignment;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setMargins(Insets margins) {
        this.margins = margins;
    }

    public Insets getMargins() {
        return margins;
    }

    public void setFormatter(Format formatter) {
        this.formatter = formatter;
    }

    public Format getFormatter() {
        return formatter;
    }

    /* ItemPainter Interfaces */
    public Dimension getPreferredSize(Object data, Graphics g, int state, ItemPaintSite site) {

        // Without a Graphics there are no font metrics, so the preferred size is 0 by 0.
        if (g == null) {
            return new Dimension();
        }

        Font prevFont = g.getFont();
        Font font = site != null ? site.getFont() : prevFont;
        font = (font != null) ? font : prevFont;
        if (font != null) {
            g.setFont(font);
        }
        FontMetrics fm = g.getFontMetrics(font);
        String text = Formatter.format(formatter, data);

        Insets m = site != null ? site.getItemMargins() : margins;
        m = (m != null) ? m : margins;

        // restore
        g.setFont(prevFont);

        // Text width plus the left and right margins, by font height plus the top and bottom
        // margins. For example, 1-pixel margins, text 40 wide and a font 15 high give 42 by 17.
        return new Dimension(m.left + m.right + fm.stringWidth(text), m.top + m.bottom + fm.getHeight());
    }

    public void paint(Object data, Graphics g, Rectangle rectItem, int state, ItemPaintSite site) {

        Font prevFont = g.getFont();
        Font font = site != null ? site.getFont() : prevFont;
        font = (font != null) ? font : prevFont;
        g.setFont(font);

        Insets m = site != null ? site.getItemMargins() : margins;
        m = (m != null) ? m : margins;

        int align = site != null ? site.getAlignment() : alignment;
        // A site alignment of 0 counts as unset and falls back to the painter's own.
        align = (align != 0) ? align : alignment;

        Color prevColor = g.getColor();
        // Without a site colour, the background is the Graphics' current colour and the text
        // colour is the system window-text colour.
        Color background = site != null ? site.getBackground() : prevColor;
        background = (background != null) ? background : prevColor;
        Color foreground = site != null ? site.getForeground() : SystemColor.windowText;
        foreground = (foreground != null) ? foreground : SystemColor.windowText;

        String text = Formatter.format(formatter, data);
        FontMetrics fm = g.getFontMetrics(font);

        // horizontal alignment, left by default
        int x;
        switch (align & Alignment.HORIZONTAL) {
        case Alignment.RIGHT:
            // Offsets are relative to rectItem. For example, an item 100 wide with text 40 wide
            // and a right margin of 1 gives x = 59.
            x = rectItem.width - fm.stringWidth(text) - m.right;
            break;
        case Alignment.CENTER:
            // Centring uses the whole item width and ignores the margins.
            x = (rectItem.width - fm.stringWidth(text)) / 2;
            break;
        default:
            x = m.left;
        }

        // vertical alignment, middle by default
        int y;
        switch (align & Alignment.VERTICAL) {
        case Alignment.TOP:
            y = m.top;
            break;
        case Alignment.BOTTOM:
            y = rectItem.height - m.bottom - fm.getHeight();
            break;
        default:
            y = (rectItem.height - fm.getHeight()) / 2;
        }
        // The cases above give the top of the text line, and drawString expects the baseline, so
        // leading and ascent are added. For example, an item 20 high with a 15-high font gives a
        // top of 2 before that shift.
        y = y + fm.getLeading() + fm.getAscent();

        g.setColor(background);
        // The whole item rectangle is filled before the text is drawn, so nothing painted there
        // earlier shows through.
        g.fillRect(rectItem.x, rectItem.y, rectItem.width, rectItem.height);

        if (text != null) {
            // state bit 1 draws the text embossed
            if ((state & 1) != 0) {
                // A light copy is drawn one pixel down and right, then the text is drawn in the
                // shadow colour on top of it.
                g.setColor(SystemColor.controlLtHighlight);
                g.drawString(text, rectItem.x + x + 1, rectItem.y + y + 1);
                g.setColor(SystemColor.controlShadow);
            } else {
                g.setColor(foreground);
            }

            g.drawString(text, rectItem.x + x, rectItem.y + y);
        }

        // Restore
        g.setFont(prevFont);
        g.setColor(prevColor);
    }

    private void writeObject(ObjectOutputStream s) throws IOException {
        s.defaultWriteObject();
        // A formatter that is not serializable is written as null; alignment and margins travel
        // with the default fields.
        s.writeObject(formatter instanceof java.io.Serializable ? formatter : null);
    }

    private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException {
        s.defaultReadObject();
        Object obj = s.readObject();
        if (obj instanceof Format) {
            formatter = (Format) obj;
        }
    }
}
