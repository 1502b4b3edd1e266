/*
 * Edits one item in place as an AWT text field. startEdit fills the field with the value's
 * formatted text, takes colours and font from the site, moves it over the item's rectangle, shows
 * it and sets the caret or selection. getValue parses the current text back with the same
 * formatter, which is the only state the two calls share.
 */
package higa.jhcl.view;

import higa.jhcl.model.ItemEditSite;
import higa.jhcl.model.ItemEditor;
import higa.util.Formatter;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.Format;

public class TextItemEditor extends TextField implements ItemEditor, Serializable {

    /**
     * Left out of default serialization; writeObject and readObject carry it as one extra object
     * after the default fields.
     */
    private transient Format formatter;

    public TextItemEditor() {
        super();
    }

    public TextItemEditor(Format formatter) {
        this();
        this.formatter = formatter;
    }

    public void setFormatter(Format formatter) {
        this.formatter = formatter;
    }

    public Format getFormatter() {
        return formatter;
    }

    /* ItemEditor Interfaces */
    public void startEdit(Object value, Rectangle rectItem, ItemEditSite site) {
        String text = Formatter.format(formatter, value);
        setText(text);
        if (site != null) {
            setBackground(site.getBackground());
            setForeground(site.getForeground());
            setFont(site.getFont());
        }
        setBounds(rectItem.x, rectItem.y, rectItem.width, rectItem.height);
        setVisible(true);

        int i = 0;
        // With no site, or a site that has no click point, a non-null text is fully selected
        // instead of placing a caret.
        Point clickPoint = site != null ? site.getEditClickPoint() : null;
        if (clickPoint == null && text != null) {
            i = text.length();
            select(0, i);
        } else {
            if (text != null) {
                FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(getFont());
                // Click x relative to the field's left edge. For example, with text "abc", 7-pixel
                // glyphs and a click 10 pixels in, the loop checks prefix widths 0, 7 and 14, then
                // stops at i = 2; a click past the end leaves i at the text length.
                int xClick = clickPoint.x - rectItem.x;
                // place the caret at the first character boundary at or past the click
                for (i = 0; i < text.length(); i++) {
                    int width = fm.stringWidth(text.substring(0, i));
                    if (width >= xClick) {
                        break;
                    }
                }
                select(i, i);
            }
        }
        requestFocus();
    }

    /**
     * Does nothing for either value of post; the edited value is read only through getValue.
     */
    public void endEdit(boolean post) {
    }

    public Object getValue() {
        return Formatter.parseObject(formatter, getText());
    }

    public Component getComponent() {
        return this;
    }

    private void writeObject(ObjectOutputStream s) throws IOException {
        s.defaultWriteObject();
        // A formatter that is not serializable is written as null. readObject must read this
        // object right after the default fields.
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
