package higa.jhcl.control;

import higa.jhcl.view.BorderItemPainter;
import higa.jhcl.view.HComponent;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.Serializable;

/**
 * Java wrapper for bevel areas.
 */
public class HPanel extends HComponent implements Serializable {

	/** Flat appearance */
	public static final int FLAT = 0;

	/** Embossed appearance */
	public static final int RAISED = 1;

	/** Recessed appearance */
	public static final int LOWERED = 2;

	/**
	 * The defaults give a raised inner bevel and no outer bevel.
	 */
	private int bevelInner = RAISED;
	private int bevelOuter = FLAT;
	private BorderItemPainter border;

	/**
	 * Constructs an HPanel object.
	 */
	public HPanel() {
		setFocusAware(false);
		setupPainter();
	}

	/**
	 * Sets the depth of beveled bounds that enclose the contents of the panel to
	 * one of constants.
	 * 
	 * @param bevelInner Depth of beveled bounds.
	 */
	public void setBevelInner(int bevelInner) {
		// Values outside FLAT to LOWERED are ignored; an unchanged value does not rebuild the
		// painter.
		if (bevelInner < FLAT || bevelInner > LOWERED) {
			return;
		}
		if (bevelInner != this.bevelInner) {
			this.bevelInner = bevelInner;
			setupPainter();
		}
	}

	/**
	 * Gets the depth of beveled bounds that enclose the contents of the panel to
	 * one of constants.
	 * 
	 * @return Depth of beveled bounds.
	 */
	public int getBevelInner() {
		return bevelInner;
	}

	/**
	 * Sets the depth of beveled bounds that enclose the panel itself to one of
	 * constants.
	 * 
	 * @param bevelOuter Depth of beveled bounds.
	 */
	public void setBevelOuter(int bevelOuter) {
		if (bevelOuter < FLAT || bevelOuter > LOWERED) {
			return;
		}
		if (bevelOuter != this.bevelOuter) {
			this.bevelOuter = bevelOuter;
			setupPainter();
		}
	}

	/**
	 * Gets the depth of beveled bounds that enclose the panel itself to one of
	 * constants.
	 * 
	 * @return Depth of beveled bounds.
	 */
	public int getBevelOuter() {
		return bevelOuter;
	}

	/**
	 * Gets the insets of the component.
	 * 
	 * @return The insets of the component.
	 */
	public Insets getInsets() {
		Insets superInsets = super.getInsets();
		// Border insets are added to the inherited ones so children are laid out inside the bevel.
		Insets borderInsets = border != null ? border.getInsets() : new Insets(
				0, 0, 0, 0);
		return new Insets(superInsets.top + borderInsets.top, superInsets.left
				+ borderInsets.left, superInsets.bottom + borderInsets.bottom,
				superInsets.right + borderInsets.right);
	}

	/**
	 * Gets the preferred size of this component.
	 * 
	 * @return Preferred size of this component.
	 */
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		// A size of 10 or less becomes 100, e.g. 5 x 40 becomes 100 x 40.
		if (d.width <= 10) {
			d.width = 100;
		}
		if (d.height <= 10) {
			d.height = 100;
		}
		return d;
	}

	/**
	 * Paint the component.
	 * 
	 * @param g The graphics content of the component.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		if (border != null) {
			Dimension size = getSize();
			Rectangle rect = new Rectangle(0, 0, size.width, size.height);
			// The border is drawn after the content, over the full component area.
			border.paint(null, g, rect, 0, this);
		}
	}

	/**
	 * Sets the ItemPainter to be the display of this component.
	 */
	protected void setupPainter() {
		// With both bevels flat there is no border and its insets count as zero.
		if (bevelInner == FLAT && bevelOuter == FLAT) {
			border = null;
		} else {
			// BorderItemPainter style bits
			int style = 0;
			// Inner and outer bits combine, e.g. LOWERED outer with RAISED inner gives 0x200 |
			// 0x400 = 0x600.
			switch (bevelInner) {
			case RAISED:
				style |= 0x400;
				break;
			case LOWERED:
				style |= 0x800;
				break;
			default:
				break;
			}
			switch (bevelOuter) {
			case RAISED:
				style |= 0x100;
				break;
			case LOWERED:
				style |= 0x200;
				break;
			default:
				break;
			}
			border = new BorderItemPainter(style);
		}
		repaint();
	}

}
