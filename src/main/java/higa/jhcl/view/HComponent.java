package higa.jhcl.view;

import higa.jhcl.model.ItemPaintSite;
import higa.util.ActionMulticaster;
import higa.util.Alignment;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * A simple easy-to-use base class for creating self-drawn components. It hides much of the
 * windows-related calculations and operations that Component doesn't hide. This class also
 * enables several types of events that other Components do not enable.
 *
 * State bits: 1 = disabled, 2 = has focus, 4 = selected, 8 = has mouse.
 */
public class HComponent extends Container implements ItemPaintSite {

  private boolean readOnly, focusAware = true; // flags
  private int state;               // state flags
  private int alignment = Alignment.CENTER | Alignment.MIDDLE;
  private ActionMulticaster actionCaster = new ActionMulticaster();

  public HComponent() {
    setBackground(SystemColor.control); // default
    // Enabling these masks makes the processXxx hooks below run even when no listeners are
    // registered.
    enableEvents(AWTEvent.FOCUS_EVENT_MASK | AWTEvent.KEY_EVENT_MASK |
                 AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
  }

  // ITEM PAINTER CONFIGURATION

  /**
   * Gets the margins around the perimeter of an item.
   */
  public Insets getItemMargins() { return new Insets(0,0,0,0); }

  // ALIGNMENT

  public void setAlignment(int alignment) { this.alignment = alignment; }
  public int getAlignment() { return alignment; }

  /**
   * Set or clear the Selected state/property.
   */
  public void setSelected(boolean sel) {
    // Bit 4 marks the selected (armed) state that painters read from getState.
    if(sel) state = state | 4;
    else    state = state &~4;
    repaint(100);
  }
  public boolean isSelected() {
    return (state&4) == 0 ? false : true;
  }

  /**
   * Only acts on a real change. Disabling also clears the selected and has-mouse bits, so a
   * disabled component never paints as armed or hovered.
   */
  public void setEnabled(boolean enabled) {
    if(isEnabled() != enabled) {
      if(enabled) {
        state = state &~1;
      }
      else {
        state = state | 1;
        state = state &~4;
        state = state &~8;
      }
      super.setEnabled(enabled);
      repaint(100);
    }
  }

  public void setReadOnly(boolean readOnly) { this.readOnly = readOnly; }
  public boolean isReadOnly() { return readOnly; }

  public int getState() { return state; }

  /**
   * The minimum equals the preferred size, so layouts are not asked to shrink the component below
   * what it wants.
   */
  public Dimension getMinimumSize() { return getPreferredSize(); }

  /**
   * Skips the default background clear, so paint must cover the whole area itself.
   */
  public void update(Graphics g) { paint(g); }

  /**
   * Hiding disarms the component so it does not reappear selected.
   */
  public void setVisible(boolean vis) {
    if(!vis) {
      // turn off armed
      setSelected(false);
    }
    super.setVisible(vis);
  }

  public void addActionListener(ActionListener listener) {
    actionCaster.add(listener);
  }
  public void removeActionListener(ActionListener listener) {
    actionCaster.remove(listener);
  }

  // FOCUS
  //
  protected void setFocusAware(boolean trueFalse) { this.focusAware = trueFalse; }
  protected boolean isFocusAware() { return this.focusAware; }

  // VIEW MANAGEMENT
  /**
   * Gets the bounds of the non-clipped area available for drawing,
   * or null if there is nothing to draw.
   */
  protected Rectangle getClipBounds() {
    // Returns null when the component has no graphics, for example when it is not displayable. The
    // graphics is only borrowed to read the clip, then disposed.
    Rectangle clipRect = null;
    Graphics g = getGraphics();
    if(g == null) return null;
    Dimension size = getSize();
    if(size == null) return null;
    // expand this rect if necessary
    clipRect = new Rectangle(0, 0, size.width, size.height);
    // With no clip set, the whole component area is used. A clip wider or taller than the
    // component is intersected with it.
    Rectangle generalClip = g.getClipBounds();
    g.dispose();
    if(generalClip == null) clipRect = clipRect;
    else if(generalClip.width > size.width || generalClip.height > size.height) {
      // clip rects larger than the component are trimmed to it
      clipRect = generalClip.intersection(new Rectangle(0, 0, size.width, size.height));
    }
    else clipRect = generalClip;
    // An empty area becomes null, so callers can skip painting.
    if(clipRect.isEmpty()) clipRect = null;
    return clipRect;
  }

  protected void processEvent(AWTEvent e) {
    // ActionEvents posted to this component go to its action listeners instead of default
    // handling.
    if(e instanceof ActionEvent) processActionEvent((ActionEvent)e);
    else super.processEvent(e);
  }

  protected void processActionEvent(ActionEvent e) {
    if(actionCaster.hasListeners()) actionCaster.dispatch(e);
  }

  protected void processKeyEvent(KeyEvent e) {
    switch(e.getID()) {
      case KeyEvent.KEY_TYPED   : processKeyTyped(e); break;
      case KeyEvent.KEY_PRESSED : processKeyPressed(e); break;
      case KeyEvent.KEY_RELEASED: processKeyReleased(e); break;
    }
    // The subclass hooks run first, so state bits are updated before registered key listeners see
    // the event.
    super.processKeyEvent(e);
  }

  /**
   * A key press arms the component until the matching release.
   */
  protected void processKeyPressed(KeyEvent e) { state = state | 4; }
  protected void processKeyTyped(KeyEvent e) {}
  protected void processKeyReleased(KeyEvent e) { state = state &~4; }

  protected void processMouseEvent(MouseEvent e) {
    switch(e.getID()) {
      case MouseEvent.MOUSE_CLICKED  : processMouseClicked(e); break;
      case MouseEvent.MOUSE_PRESSED  : processMousePressed(e); break;
      case MouseEvent.MOUSE_RELEASED : processMouseReleased(e); break;
      case MouseEvent.MOUSE_ENTERED  : processMouseEntered(e); break;
      case MouseEvent.MOUSE_EXITED   : processMouseExited(e); break;
    }
    super.processMouseEvent(e);
  }

  protected void processMouseMotionEvent(MouseEvent e) {
    switch(e.getID()) {
      case MouseEvent.MOUSE_MOVED    : processMouseMoved(e); break;
      case MouseEvent.MOUSE_DRAGGED  : processMouseDragged(e); break;
    }
    super.processMouseMotionEvent(e);
  }

  /**
   * A press arms the component and, when it can take focus, claims it.
   */
  protected void processMousePressed(MouseEvent e) {
    state = state | 4;
    // give focus automatically
    if(isFocusTraversable()) this.requestFocus();
  }
  protected void processMouseReleased(MouseEvent e) { state = state &~4; }
  protected void processMouseClicked(MouseEvent e) {}
  protected void processMouseEntered(MouseEvent e) { state = state | 8; }
  /**
   * Leaving the component clears hover and cancels the armed state, so dragging off and releasing
   * does not count.
   */
  protected void processMouseExited(MouseEvent e) {
    state = state &~8;
    state = state &~4;
  }
  protected void processMouseMoved(MouseEvent e) {}
  protected void processMouseDragged(MouseEvent e) {}

  protected void processFocusEvent(FocusEvent e) {
    // When not focus aware, the focus bits and repaint are skipped, but focus listeners are still
    // notified through super.
    if(focusAware) {
      switch(e.getID()) {
        case FocusEvent.FOCUS_GAINED : processFocusGained(e); break;
        case FocusEvent.FOCUS_LOST   : processFocusLost(e);   break;
      }
      repaint();
    }
    super.processFocusEvent(e);
  }

  /**
   * IMPLEMENTATION
   * Handle the focus gained event. This version indicates this component has the focus
   * in the state bits.
   */
  protected void processFocusGained(FocusEvent e) { state = state | 2; }
  /**
   * IMPLEMENTATION
   * Handle the focus lost event. This version clears the focus bit in the state bits and
   * the armed bit as well.
   */
  protected void processFocusLost(FocusEvent e) {
    state = state &~2;
    state = state &~4;
  }
}
