package higa.jhcl.view;

import higa.jhcl.model.ItemPainter;
import higa.jhcl.model.SingletonModel;
import higa.jhcl.model.SingletonModelEvent;
import higa.jhcl.model.SingletonModelListener;
import higa.jhcl.model.SingletonModelMulticaster;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.Serializable;

/**
 A <code>ButtonView</code> represents a <code>higa.jhcl.model.SingletonModel</code>
 by drawing the model's object value in a button.
 */
public class ButtonView extends HComponent implements SingletonView, SingletonModelListener, Serializable {

	// Model holding the button contents
	private SingletonModel model;

	// Painter of the contents
	private ItemPainter painter;

	private String actionCommand;
	private boolean flat;

	// Paints the button border
	private ButtonItemPainter borderPainter = new ButtonItemPainter();

	// Multicaster of model events
	private SingletonModelMulticaster	modelCaster = new SingletonModelMulticaster();

	/**
	 * Set the label into the model and use it as the action command,
	 * unless this view is read-only.
	 *
	 * @param label the new label to set
	 */
	public void setLabel(String label) {
		// A read-only view changes neither the model nor the action command.
		if (!isReadOnly()) {
			if (model != null)
				model.set(label);
			// The action command follows the label even when there is no model.
			setActionCommand(label);
			repaint(100);
		}
	}

	/**
	 * Get the model contents converted to a String
	 * (no matter what the object type is).
	 *
	 * @return the label, or an empty string if there is none
	 */
	public String getLabel() {
		// Returns an empty string when there is no model or the model holds null.
		Object contents = (model != null) ? model.get() : null;
		return (contents != null) ? contents.toString() : "";
	}

	/**
	 * Set the model.
	 *
	 * @param sm the SingletonModel
	 */
	public void setModel(SingletonModel sm) {

		// Both listeners leave the old model, so it no longer triggers repaints or reaches
		// listeners added through addModelListener.
		if (model != null) {
			model.removeModelListener(this);
			model.removeModelListener(modelCaster);
		}

		model = sm;

		if (model != null) {
			model.addModelListener(this);
			// Listeners are held by modelCaster, not by the model, so they carry over when the
			// model is replaced.
			model.addModelListener(modelCaster);
		}

		repaint(100);
	}

	/**
	 * Get the model.
	 *
	 * @return the currently attached SingletonModel
	 */
	public SingletonModel getModel() {
		return model;
	}

	/**
	 * Called when the contents model fires a content change event.
	 *
	 * @param e a <code>SingletonModelEvent</code>
	 */
	public void modelContentChanged(SingletonModelEvent e) {
		repaint(100);
	}

	/**
	 * Set the action command.
	 *
	 * @param command the action command
	 */
	public void setActionCommand(String command) {
		this.actionCommand = command;
	}

	/**
	 * Get the action command.
	 *
	 * @return the action command
	 */
	public String getActionCommand() {
		return this.actionCommand;
	}

	/**
	 * Set the item painter.
	 *
	 * @param painter the painter to set
	 */
	public void setPainter(ItemPainter painter) {
            this.painter = painter;
	}

	/**
	 * Get the item painter.
	 *
	 * @return the painter currently in use
	 */
	public ItemPainter getPainter() {
            return painter;
	}

	/**
	 * Set flat button.
	 *
	 * @param flat the value to set for flat
	 */
	public void setFlat(boolean flat) {
		if (this.flat != flat) {
			this.flat = flat;
			repaint();
		}
	}

	/**
	 * Is this a flat button?
	 *
	 * @return true if this button is flat
	 */
	public boolean isFlat() {
		return flat;
	}

	/**
	 * Calculate preferred size from the border and the contents.
	 *
	 * @return the size
	 */
	public Dimension getPreferredSize() {

		int state = getState();
		// g may be null when the component is not displayable, and painters receive it as is. It
		// is disposed on both return paths.
		Graphics g = getGraphics();
		Dimension bs = borderPainter.getPreferredSize(null, g, state, this);

		if (model != null) {
			Object value = model.get();
			if (value != null && painter != null) {
				Dimension is = painter.getPreferredSize(value, g, state, this);
				if (g != null)
					g.dispose();
				// Content of 40x12 plus a 6x6 border gives 46x18.
				return new Dimension(is.width + bs.width, is.height + bs.height);
			}
		}

		if (g != null)
			g.dispose();
		return bs;
	}

	/**
	 * Paint the button border and contents.
	 *
	 * @param g graphics context
	 */
	public void paint(Graphics g) {

		int state = getState();

		super.paint(g);

		Dimension outerSize	= getSize();
		Dimension borderSize = borderPainter.getPreferredSize(null, g, state, this);
		// The content area is the outer size minus the border, e.g. 46x18 gives 40x12.
		Dimension innerSize	= new Dimension(outerSize.width - borderSize.width, outerSize.height - borderSize.height);

		// Flat buttons show their border only under the mouse
		if (isEnabled() && (flat == false || ((state & 8) != 0))) {
			// Reached only when enabled, so a disabled button draws no border at all.
			borderPainter.paint(null, g, new Rectangle(0, 0, outerSize.width, outerSize.height), state, this);
		}

		boolean pressed = ((state & 4) != 0);

		// Offsets match ButtonItemPainter's face: 3 normally and 4 when pressed, for a 3-pixel
		// margin.
		int left	= borderSize.width / 2 + ((pressed) ? 1 : 0);
		int top		= borderSize.height / 2 + ((pressed) ? 1 : 0);

		// Paint the contents

		Object value = (model != null) ? model.get() : null;

		// The painter receives null when there is no model or no value. Nothing is drawn without a
		// painter.
		if (painter != null) {
			Rectangle r = new Rectangle(left, top, innerSize.width, innerSize.height);
			g.clipRect(r.x, r.y, r.width, r.height);
			g.setColor(getBackground());
			g.setFont(getFont());
			painter.paint(value, g, r, state, this);
		}
	}

	/**
	 * Add a model listener.
	 *
	 * @param listener a <code>SingletonModelListener</code>
	 */
	public void addModelListener(SingletonModelListener listener) {
		modelCaster.add(listener);
	}

	/**
	 * Remove a model listener.
	 *
	 * @param listener a <code>SingletonModelListener</code>
	 */
	public void removeModelListener(SingletonModelListener listener) {
		modelCaster.remove(listener);
	}

	// The following "processXXXX" methods are called when
	// there is some kind of event.

	protected void processKeyPressed(KeyEvent e) {

		super.processKeyPressed(e);

		if (! isEnabled())
			return;

		// Pressing space only repaints; the action fires on release.
		switch(e.getKeyCode()) {
		case KeyEvent.VK_SPACE:
			repaint();
			break;
		}
	}

	protected void processKeyReleased(KeyEvent e) {

		super.processKeyReleased(e);

		// Release always repaints, but the action fires only while enabled.
		if (e.getKeyCode() == KeyEvent.VK_SPACE) {
			repaint();
			if (isEnabled())
				processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand()));
		}
	}

	protected void processMousePressed(MouseEvent e) {

		super.processMousePressed(e);

		if (! isEnabled())
			return;

		repaint();
	}

	protected void processMouseReleased(MouseEvent e) {

		// The pressed bit is captured before super.processMouseReleased runs, since that call may
		// change the state.
		boolean action = ((getState() & 4) != 0);

		super.processMouseReleased(e);

		repaint();

		if (action && isEnabled()) {
			processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand()));
			// Generate an entered event.
			processMouseEntered(e);
		}
	}

	protected void processMouseEntered(MouseEvent e) {
		super.processMouseEntered(e);
		if (! isEnabled())
			return;
		repaint();
	}

	protected void processMouseExited(MouseEvent e) {
		super.processMouseExited(e);
		// Unlike entering, exiting repaints even when disabled.
		repaint();
	}
}
