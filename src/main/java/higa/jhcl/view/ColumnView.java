package higa.jhcl.view;

import higa.jhcl.model.ItemEditSite;
import higa.jhcl.model.ItemEditor;
import higa.jhcl.model.ItemPainter;
import higa.util.Formatter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.io.Serializable;
import java.sql.Types;
import java.text.Format;

/**
 The view of one column.
 Holds display and edit attributes of a column.
 */
public class ColumnView implements Cloneable, ItemEditSite, Serializable {

	// Name of column (not caption, which is a label for a header)
	private String name;
	// Column font
	private Font font;
	// Item margins
	private Insets margins;
	// Data alignment
	private int alignment;
	// Data background color
	private Color background;
	// Data foreground color
	private Color foreground;
	// Column caption
	private String caption;
	// Column width
	private int width;
	// Column type
	private int type = Types.OTHER;
	// Item painter
	private ItemPainter itemPainter;
	// Item editor
	private ItemEditor itemEditor;
	// Click point for start of editing
	private Point editClickPoint;
	// Formatter
	private Format formatter;
	// Format pattern
	private String formatPattern;

	/**
	 * Create an instance of <code>ColumnView</code>.
	 */
	public ColumnView() {
	}

	/**
	 * Create an instance of <code>ColumnView</code> copying another one
	 * (item margins are not copied).
	 *
	 * @param cv the reference object
	 */
	public ColumnView(ColumnView cv) {

		// A null source leaves every field at its default, with type Types.OTHER.
		if (cv == null)
			return;

		// A shallow copy: font, painter, editor and formatter are shared with cv. Margins and the
		// edit click point are not copied.
		name			= cv.name;
		font			= cv.font;
		alignment		= cv.alignment;
		background		= cv.background;
		foreground		= cv.foreground;
		caption			= cv.caption;
		width			= cv.width;
		type			= cv.type;
		itemPainter		= cv.itemPainter;
		itemEditor		= cv.itemEditor;
		formatter		= cv.formatter;
		formatPattern	= cv.formatPattern;
	}

	/**
	 * Merge with another <code>ColumnView</code>, filling in unset attributes.
	 *
	 * @param cv the reference object to merge with
	 */
	public void merge(ColumnView cv) {

		if (cv == null)
			return;

		// A merged format installs default painter and editor; own ones are kept
		ItemPainter ownPainter = itemPainter;
		// setFormatter and setFormatPattern below install a default painter and editor through
		// _setFormatter. These saved values are put back at the end.
		ItemEditor ownEditor = itemEditor;

		if (name == null)
			name = cv.name;

		if (font == null)
			setFont(cv.font);

		// Zero alignment, zero width and Types.OTHER count as unset.
		if (alignment == 0)
			setAlignment(cv.alignment);

		if (background == null)
			setBackground(cv.background);

		if (foreground == null)
			setForeground(cv.foreground);

		if (caption == null)
			setCaption(cv.caption);

		if (width == 0)
			setWidth(cv.width);

		// The type is merged before the format pattern, so setFormatPattern builds its formatter
		// for the merged type.
		if (type == Types.OTHER)
			setType(cv.type);

		if (itemPainter == null)
			setPainter(cv.itemPainter);

		if (itemEditor == null)
			setEditor(cv.itemEditor);

		if (formatter == null)
			setFormatter(cv.formatter);

		// setFormatter clears formatPattern, so whenever the branch above ran, this check sees
		// null and takes cv's pattern.
		if (formatPattern == null)
			setFormatPattern(cv.formatPattern);

		// Restores own painter and editor over any defaults installed by the format steps.
		if (ownPainter != null)
			setPainter(ownPainter);

		if (ownEditor != null)
			setEditor(ownEditor);
	}

	/**
	 * Built with the copy constructor, so the same shallow-copy rules apply and margins are
	 * dropped.
	 */
	public Object clone() {

		return new ColumnView(this);
	}

	/**
	 * Set the column name.
	 * The caption is set to the name if it has not been set.
	 *
	 * @param newName the name
	 */
	public void setName(String newName) {
		// The caption follows the name only while unset; once set, later renames leave it alone.
		this.name = newName;

		// Caption is transparent but can be overridden

		if (this.caption == null)
			this.caption = this.name;
	}

	/**
	 * Get the column name.
	 *
	 * @return the column name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Set the column font.
	 *
	 * @param newFont the new font
	 */
	public void setFont(Font newFont) {
		this.font = newFont;
	}

	/**
	 * Get the column font.
	 *
	 * @return font the column font
	 */
	public Font getFont() {
		return font;
	}

	/**
	 * Set item margins.
	 *
	 * @param newMargins the cell margins
	 */
	public void setItemMargins(Insets newMargins) {
		this.margins = newMargins;
	}

	/**
	 * Get item margins.
	 *
	 * @return cell margins for this column view
	 */
	public Insets getItemMargins() {
		return margins;
	}

	/**
	 * Set the column alignment.
	 *
	 * @param newAlignment the column alignment
	 */
	public void setAlignment(int newAlignment) {
		this.alignment = newAlignment;
	}

	/**
	 * Get alignment.
	 *
	 * @return the alignment
	 */
	public int getAlignment() {
		return alignment;
	}

	/**
	 * Set background color.
	 *
	 * @param newColor background color to be used in this column's cells
	 */
	public void setBackground(Color newColor) {
		this.background = newColor;
	}

	/**
	 * Get background color.
	 *
	 * @return the background color for this column view
	 */
	public Color getBackground() {
		return background;
	}

	/**
	 * Set foreground color.
	 *
	 * @param newColor foreground color to be used in this column's cells
	 */
	public void setForeground(Color newColor) {
		this.foreground = newColor;
	}

	/**
	 * Get foreground color.
	 *
	 * @return the foreground color for this column view
	 */
	public Color getForeground() {
		return foreground;
	}

	/**
	 * Set the text caption.
	 *
	 * @param newCaption the new caption to set
	 */
	public void setCaption(String newCaption) {
		this.caption = newCaption;
	}

	/**
	 * Get the column caption, or the name if the caption is empty.
	 *
	 * @return the column caption
	 */
	public String getCaption() {
		// A null or empty caption falls back to the name.
		if (this.caption != null && this.caption.length() != 0)
			return caption;
		else
			return name;
	}

	/**
	 * Set the column width.
	 *
	 * @param newWidth the new width to set
	 */
	public void setWidth(int newWidth) {
		this.width = newWidth;
	}

	/**
	 * Get the column width.
	 *
	 * @return the column width
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * Set the type.
	 *
	 * @param newType the new type to set
	 */
	public void setType(int newType) {
		this.type = newType;
	}

	/**
	 * Get the col type.
	 *
	 * @return the column type
	 */
	public int getType() {
        return type;
    }

	/**
	 * Set the item painter.
	 *
	 * @param itemPainter the item painter to set
	 */
	public void setPainter(ItemPainter itemPainter) {
		this.itemPainter = itemPainter;
	}

	/**
	 * Get the item painter.
	 *
	 * @return the item painter
	 */
	public ItemPainter getPainter() {
		return itemPainter;
	}

	/**
	 * Set the item editor.
	 *
	 * @param itemEditor the item editor to set
	 */
	public void setEditor(ItemEditor itemEditor) {
		this.itemEditor = itemEditor;
	}

	/**
	 * Get the item editor.
	 *
	 * @return the item editor
	 */
	public ItemEditor getEditor() {
		return itemEditor;
	}

    /**
     * Safely end an edit; does nothing here.
	 *
     * @param post the field will be posted to its model?
     */
    public void safeEndEdit(boolean post) {
    }

	/**
	 * Set the edit click point.
	 *
	 * @param point the click point to set
	 */
	public void setEditClickPoint(Point point) {
		editClickPoint = point;
	}

	/**
	 * Get the edit click point.
	 *
	 * @return the edit click <code>Point</code>
	 */
	public Point getEditClickPoint() {
		return editClickPoint;
	}

	/**
     * Set the format (null to unset).
     * Clears any format pattern that may have been set.
     * @param formatter the <code>Format</code>
     */
    public void setFormatter(Format formatter) {
		// The pattern is cleared first; _setFormatter keeps whatever pattern is current.
		formatPattern = null;
        _setFormatter(formatter);
    }

	/**
     * Set the format without clearing the format pattern.
     * A non-null format also installs a default text painter and editor.
     * @param formatter the <code>Format</code>
     */
    public void _setFormatter(Format formatter) {

		// A null format leaves the current painter and editor in place.
		this.formatter = formatter;

		if (formatter == null)
			return;

		// Set default painter and editor
		setPainter(new FocusableItemPainter(new SelectableItemPainter(new TextItemPainter(formatter))));
		// These replace any painter or editor set before, so a custom one must be set after the
		// format.
		setEditor(new TextItemEditor(formatter));
   }

	/**
     * Get the formatter.
     * @return the <code>Format</code>
     */
	public Format getFormatter() {
        return formatter;
    }

 	/**
	 * Set the format pattern for this column view; a non-empty pattern
	 * installs the default formatter for the column type.
	 *
	 * @param pattern the format pattern
	 */
    public void setFormatPattern(String pattern) {
		formatPattern = pattern;
		// A null or empty pattern is stored but leaves the formatter unchanged. The formatter
		// depends on the current type, so the type must be set first.
		if (pattern != null && pattern.length() != 0) {
			formatter = Formatter.getDefaultFormatter(type, pattern);
			_setFormatter(formatter);
		}
    }

 	 /**
	 * Get the format pattern for this column view.
	 *
	 * @return The formatPattern value
	 */
	public String getFormatPattern() {
        return formatPattern;
    }

}
