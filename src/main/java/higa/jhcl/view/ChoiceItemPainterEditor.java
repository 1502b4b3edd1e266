package higa.jhcl.view;

import higa.dbawt.HChoice;
import higa.jhcl.model.ItemEditSite;
import higa.jhcl.model.ItemEditor;
import higa.jhcl.model.ItemPaintSite;
import higa.jhcl.model.ItemPainter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.Serializable;

/**
 Choice list painter and editor.
 Values are mapped to choice items, and the item
 for a value is what's displayed.
 */
public class ChoiceItemPainterEditor extends HChoice implements ItemPainter, ItemEditor, Serializable {

	private ItemPainter painter;

	/**
	 * Create an instance of the <code>ChoiceItemPainterEditor</code>.
	 */
	public ChoiceItemPainterEditor() {

		// Values are first mapped to their choice item, so this chain paints the item text rather
		// than the raw value.
		this.painter = new FocusableItemPainter(new SelectableItemPainter(new TextItemPainter()));

		// Not visible to start with

		setBounds(0, 0, 0, 0);
		// Hidden with zero bounds until startEdit; endEdit returns it to this state.
		setVisible(false);
	}

	/**
	 * Get the size that will be used by this <code>ChoiceItemPainterEditor</code> if it is asked to paint the supplied data.
	 *
	 * @param data the data to paint
	 * @param g graphics context
	 * @param state UI state
	 * @param site <code>ItemPaintSite</code>
	 * @return A <code>Dimension</code> for this <code>ChoiceItemPainterEditor</code>
	 */
	public Dimension getPreferredSize(Object data, Graphics g, int state, ItemPaintSite site) {
		// The size is measured for the item mapped from data, not for data itself.
		return painter.getPreferredSize(getItemByValue(data), g, state, site);
	}

	/**
	 * Paint a cell containing the item for data.
	 *
	 * @param data the data to display
	 * @param g graphics context
	 * @param bounds bounds to paint data
	 * @param state UI state
	 * @param site the site (column) to paint for
	 */
	public void paint(Object data, Graphics g, Rectangle bounds, int state, ItemPaintSite site) {
		painter.paint(getItemByValue(data), g, bounds, state, site);
	}
 
	// Implementation of ItemEditor

	/**
	 * Get value.
	 *
	 * @return the current value
	 */
	public Object getValue() {
		String item = getSelectedItem();
		// Maps the selected item back to its value, the reverse of getItemByValue.
		return getItemValue(item);
	}

	/**
	 * Get the component to put into the grid to do the edit.
	 *
	 * @return the component to place into the grid on edit
	 */
	public Component getComponent() {
		return this;
	}

	/**
	 * Start edit on the cell.
	 *
	 * @param data the value to edit
	 * @param bounds the actual cell bounds
	 * @param site for specifying with what to paint my background, font, etc.
	 */
	public void startEdit(Object data, Rectangle bounds, ItemEditSite site) {

		// Select the current item
		String item = getItemByValue(data);
		select(item);

		// Set component size
		setBounds(bounds.x, bounds.y, bounds.width, bounds.height);

		// Set the colors and font
		if (site != null) {
			// With no site, the previous colors and font stay.
			setBackground(site.getBackground());
			setForeground(site.getForeground());
			setFont(site.getFont());
		}

		// Make the editor visible and put focus on it
		setVisible(true);
		// Focus is requested after the editor is made visible.
		requestFocus();
	}

	/**
	 * Notification that end edit is taking place.
	 *
	 * @param post the field will be posted to its model?
	 */
	public void endEdit(boolean post) {
		// post is ignored; the edited value is read through getValue.
		setBounds(0, 0, 0, 0);
		setVisible(false);
	}

	/**
	 * Update the column; does nothing here.
	 */
	protected void updateColumn() {
	}

}
