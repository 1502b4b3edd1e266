package higa.jhcl.view;

import higa.jhcl.model.ItemPaintSite;
import higa.jhcl.model.ItemPainter;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 Button painter.
 Wrap an <code>ItemPainter</code> with button borders.
 */
public class ButtonItemPainter implements ItemPainter, Serializable {

	// Margins between button face (face) and frame
	final static int margin = 3;

	// Contained ItemPainter
	private transient ItemPainter painter;

    /**
     * Instantiate an empty <code>ButtonItemPainter</code>.
     */
	public ButtonItemPainter() {
	}

    /**
     * Instantiate a <code>ButtonItemPainter</code> with an existing <code>ItemPainter</code>.
     * @param painter the <code>ItemPainter</code> to be contained
     */
	public ButtonItemPainter(ItemPainter painter) {
		this.painter = painter;
	}

    /**
     * Set <code>ItemPainter</code> to be contained in this <code>ButtonItemPainter</code>.
     * @param painter the <code>ItemPainter</code> to be contained
     */
	public void setPainter(ItemPainter painter) {
		this.painter = painter;
	}

	/**
	 * Get <code>ItemPainter</code> contained in this <code>ButtonItemPainter</code>.
     * @return the <code>ItemPainter</code> contained in this <code>ButtonItemPainter</code>
	 */
	public ItemPainter getPainter() {
		return painter;
	}

	/**
	 * Get the size needed by this <code>ButtonItemPainter</code> to paint data.
	 *
	 * @param data the object to paint
	 * @param g the graphics context
	 * @param state UI state
	 * @param site the <code>ItemPaintSite</code>
	 * @return a <code>Dimension</code> for size of <code>ButtonItemPainter</code>
	 */
	public Dimension getPreferredSize(Object data, Graphics g, int state, ItemPaintSite site) {
		if (painter != null) {
			Dimension d = painter.getPreferredSize(data, g, state, site);
			// Adds the margin on every side, so content of 40x12 becomes 46x18.
			return new Dimension(d.width + margin * 2, d.height + margin * 2);
		} else {
			// With no contained painter only the border is reserved, which is 6x6.
			return new Dimension(margin * 2, margin * 2);
		}
	}

	/**
	 * Paint the data back onto a <code>Graphics</code> object.
	 *
	 * @param data the object to paint
	 * @param g the graphics context
	 * @param rect the location to place the object to be painted
	 * @param state UI state
	 * @param site <code>ItemPaintSite</code> parent
	 */
	public void paint(Object data, Graphics g, Rectangle rect, int state, ItemPaintSite site) {

		// Paint the border
		g.setColor(SystemColor.control);

		Rectangle border = new Rectangle(rect);
		// draw3DRect covers width+1 by height+1 pixels, so shrinking by one keeps the border
		// inside rect.
		border.width -= 1; border.height -= 1;

		// Three-dimensional border, sunken when pressed
		if ((state & 4) == 0)
			g.draw3DRect(border.x, border.y, border.width, border.height, true);
        else
			g.draw3DRect(border.x, border.y, border.width, border.height, false);

		// With no contained painter, only the border is drawn.
		if (painter == null) {
			return;
		}

		// Unpressed, the face is rect inset by the margin, e.g. 0,0,46,18 becomes 3,3,40,12.
		// Pressed, it becomes 4,4,39,11, so the right and bottom edges stay in place.
		Rectangle face = new Rectangle(rect);

		// Shift the face by one pixel when pressed
		if ((state & 4) == 0)
			face.grow(-margin, -margin);
        else
            face = new Rectangle(rect.x + margin + 1, rect.y + margin + 1, rect.width - margin * 2 - 1, rect.height - margin * 2 - 1);

		painter.paint(data, g, face, state, site);
	}

/**
 * Write out this object to an output stream.
 * The contained painter is written only if it is serializable.
 *
 * @param s the output stream to write data out to
  */
	private void writeObject(ObjectOutputStream s) throws IOException {

		// painter is transient, so this writes only the other fields and the painter follows as a
		// separate object. readObject must read them back in the same order.
		s.defaultWriteObject();

		// If the contained painter is Serializable, then write it out.

		s.writeObject((painter instanceof Serializable) ? painter : null);
	}

/**
 * Read in this object from a stream.
 * The contained painter is restored only if one was written.
 *
 * @param s the input stream to read data from
 */
	private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException {

		// Reads in the same order writeObject wrote: default fields first, then the painter
		// object.
		s.defaultReadObject();

		// Only read contained painter back in if it was an actual painter.
		Object obj = s.readObject();
		// A null written for a non-serializable painter leaves painter null after reading.
		if (obj instanceof ItemPainter) {
			painter = (ItemPainter)obj;
		}
	}

}
