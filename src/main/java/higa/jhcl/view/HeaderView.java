package higa.jhcl.view;

import higa.jhcl.model.ItemPainter;
import higa.jhcl.model.VectorModel;
import higa.jhcl.model.VectorModelEvent;
import higa.jhcl.model.VectorModelListener;
import higa.util.Alignment;
import higa.util.EventMulticaster;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;

/**
 * A header view component. A header model is set, which will supply units of data
 * to be painted. Orientation 0 is horizontal, any other value is vertical.
 * The orientation only determines width vs height in the component.
 */
public class HeaderView extends HComponent implements VectorModelListener, AdjustmentListener {

  /**
   * A thickness of 0 means not yet measured; getThickness computes it lazily.
   */
  private int thickness = 0, orientation = 0;
  private boolean horz = true;
  private int offset = 0, origin = 0;
  private VectorModel model;
  private ItemPainter painter = new ButtonItemPainter(new TextItemPainter(Alignment.CENTER | Alignment.MIDDLE));
  private SizeVector sizes;
  /**
   * selection -1 means none. margin is the width in pixels of the grab zone at the trailing edge
   * of each item that starts a resize.
   */
  private int selection = -1, margin = 8;
  private boolean resizing = false, batchMode = false;
  private int clickItem;
  private Image canvas;
  private EventMulticaster headerListeners = new EventMulticaster();

  static private Cursor DEFAULT_CURSOR = Cursor.getDefaultCursor();
  static private Cursor H_SIZE_CURSOR = new Cursor(Cursor.W_RESIZE_CURSOR);
  static private Cursor V_SIZE_CURSOR = new Cursor(Cursor.N_RESIZE_CURSOR);

  /** Creates a new HeaderView. Defaults to the
   * horizontal orientation.
   */
  public HeaderView() {
    this(0);
  }

  /**
   * Creates a new HeaderView with the given orientation. Horizontal (0) is normal
   * for column headers.
   */
  public HeaderView(int orientation) {
    this.orientation = orientation;
    // Orientation 0 is horizontal; every other value is vertical.
    this.horz = this.orientation == 0;
  }

  // DATA MODEL

  /**
   * Sets the data model, which should implement a VectorModel
   */
  public void setModel(VectorModel model) {
    // Detach from the previous model so it stops notifying this view.
    if(this.model != null) {
      this.model.removeModelListener(this);
    }
    this.model = model;
    if(this.model != null) {
      this.model.addModelListener(this);
    }
    this.repaint();
  }

  /**
   * Gets the current model, which should implement a VectorModel.
   */
  public VectorModel getModel() { return this.model; }

  // HEADER RENDERER

  /**
   * Sets the painter used to draw each header item. Because this view has no
   * other stylistic properties (just UI-based properties such as orientation
   * and selection), the painter as a whole defines its visual appearance.
   */
  public void setPainter(ItemPainter newPainter) {
    this.painter = newPainter;
    this.repaint();
  }
  public ItemPainter getPainter() {
    return painter;
  }

  // EVENTS

  public void addHeaderListener(HeaderListener listener) { headerListeners.add(listener); }
  public void removeHeaderListener(HeaderListener listener) { headerListeners.remove(listener); }

  // PROPERTIES

  public int getOrientation() { return this.orientation; }
  public void setOrientation(int orientation) {
    this.orientation = orientation;
    this.horz = this.orientation == 0;
    invalidate();
    repaintItems();
  }

  public void setBatchMode(boolean batchMode) {
    this.batchMode = batchMode;
    if(!this.batchMode) {
      repaintItems();
    }
  }
  public boolean isBatchMode() { return batchMode; }

  // ====== model listener
  public void modelStructureChanged(VectorModelEvent e) {
    // repaint everything
    repaintItems();
  }
  public void modelContentChanged(VectorModelEvent e) {
    repaintItem(e.getLocation());
  }


  // UI VIEWPORT CONTROLS

  /**
   * Sets the view offset (in pixels) of this HeaderView. In grid use, you can
   * send the GridView's offset into this to coordinate the two.
   */
  public void setOffset(int pixPos) { this.offset = pixPos; }
  public int getOffset() { return offset; }

  /**
   * Sets the view offset (in headers) of this HeaderView. Calling this updates
   * the offset to fall on the given header.
   */
  public void setOrigin(int origin) {
    this.origin = Math.max(origin, 0);
    // Requires item sizes to be set. The pixel offset becomes the total size of the headers before
    // origin.
    setOffset(sizes.getSizeUpTo(origin));
    repaintItems();
  }
  /**
   * Gets the current origin.
   */
  public int getOrigin() { return origin; }

  /**
   * Gets the thickness of the header band.
   */
  public int getThickness() {
    // Measured only while thickness is 0 and a model exists. When no graphics is available it
    // returns 0 without caching. Horizontal uses the painter's preferred height for the first
    // item, or the font line height when the model is empty. Vertical uses the width of "WWW".
    if(thickness == 0 && model != null) {
      // EXPENSIVE
      Graphics g = getGraphics();
      if(g == null) return 0;
      Font f = getFont();
      if(horz) {
        g.setFont(f);
        Object data = (model.getCount() > 0 ? model.get(0) : null);
        Dimension ps = (painter != null ? painter.getPreferredSize(data, g, 0, null) : new Dimension(0,0));
        if(model.getCount() > 0) thickness = (ps != null ? ps.height : 0);
        else {
           FontMetrics fm = g.getFontMetrics(f);
           thickness = (fm != null ? fm.getHeight() : 0);
        }
      }
      else {
        FontMetrics fm = g.getFontMetrics(f);
        thickness = (fm != null ? fm.stringWidth("WWW") : 0);
      }
      g.dispose();
    }
    return thickness;
  }

  public void setThickness(int thickness) {
    if(this.thickness != thickness) {
      this.thickness = thickness;
      // Setting 0 makes this measure again from the font and painter.
      getThickness();
      invalidate();
      repaintItems();
    }
  }

  /**
   * Sets the SizeVector of item sizes. This vector not only determines the preferred
   * size but it is used for controlling the size of a header.
   */
  public void setItemSizes(SizeVector sizes) { this.sizes = sizes; }
  public SizeVector getItemSizes() { return this.sizes; }

  /**
   * Gets the preferred size, which is the thickness by the size of all items together.
   */
  public Dimension getPreferredSize() {
    // Measure the thickness first, so the cross dimension is known.
    getThickness();
    if(model == null || sizes == null) {
      return new Dimension(this.thickness, this.thickness);
    }
    else if(horz) {
      return new Dimension(sizes.getSizeUpTo(model.getCount()), this.thickness);
    }
    else {
      return new Dimension(this.thickness, sizes.getSizeUpTo(model.getCount()));
    }
  }

  // VIEW CONTROL

  private int hitTest(int pos) {
    // Walks the cumulative item ends, shifted by offset, until pos falls inside one. With sizes of
    // 20, offset 0 and pos 45, the ends are 20, 40, 60, so the result is item 2. Positions before
    // the first item give 0. With a non-empty model, positions past the last item give count - 1.
    int item = 0;
    int width = sizes.getSize(item) - offset;
    int count = model.getCount();
    while(pos >= width) {
      // if pos is beyond model, stop
      if(++item >= count) break;
      width += sizes.getSize(item);
    }
    // clamp to the last item
    if(item != 0 && item == count) --item;
    return item;
  }

  protected void processHeaderEvent(HeaderEvent e) {
    headerListeners.dispatch(e);
  }

  /**
   * Only with header listeners: a press in the last margin pixels of an item starts a resize.
   * Elsewhere it just records clickItem for the click check. A press past the item end records
   * nothing.
   */
  protected void processMousePressed(MouseEvent e) {
    super.processMousePressed(e);
    int x = e.getX();
    int y = e.getY();
    if(headerListeners.hasListeners()) {
      int item = (horz ? hitTest(x) : hitTest(y));
      Rectangle rect = getItemBounds(item);
      if(horz) {
        if(x > rect.x + rect.width) ; // outside area
        else {
          clickItem = item;
          if(x < rect.x + rect.width - margin) {
            ; // no action
          }
          else {
            resizing = true;
            processHeaderEvent(new HeaderEvent(this, HeaderEvent.RESIZE_STARTED, clickItem, x, y));
          }
        }
      }
      else {
        if(y > rect.y + rect.height) ; // outside area
        else {
          clickItem = item;
          if(y < rect.y + rect.height - margin) {
            ; // ignore
          }
          else {
            resizing = true;
            processHeaderEvent(new HeaderEvent(this, HeaderEvent.RESIZE_STARTED, clickItem, x, y));
          }
        }
      }
    }
  }

  /**
   * Shows a resize cursor inside the margin zone before an item's trailing edge, and the default
   * cursor elsewhere.
   */
  protected void processMouseMoved(MouseEvent e) {
    super.processMouseMoved(e);
    if(model == null || sizes == null) return;
    int pos = (horz ? e.getX() : e.getY());
    int item = hitTest(pos);
    Rectangle rect = getItemBounds(item);
    if(horz) {
      // horizontal
      if(pos > rect.x + rect.width || pos < rect.x + rect.width - margin) {
        // outside
      }
      else {
        setCursor(H_SIZE_CURSOR);
        return;      // <<== exit
      }
    }
    else {
      // vertical
      if(pos > rect.y + rect.height || pos < rect.y + rect.height - margin) {
        // outside
      }
      else {
        setCursor(V_SIZE_CURSOR);
        return;      // <<== exit
      }
    }
    setCursor(DEFAULT_CURSOR);
  }


  protected void processMouseDragged(MouseEvent e) {
    super.processMouseDragged(e);
    if(headerListeners.hasListeners()) {
      // Drags report progress only after a press started a resize.
      if(resizing) {
        int x = e.getX();
        int y = e.getY();
        if(resizing) {
          processHeaderEvent(new HeaderEvent(this, HeaderEvent.RESIZING, clickItem, x, y));
        }
      }
      else {
        setCursor(DEFAULT_CURSOR);
      }
    }
  }

  protected void processMouseReleased(MouseEvent e) {
    super.processMouseReleased(e);
    int x = e.getX();
    int y = e.getY();
    if(headerListeners.hasListeners()) {
      if(resizing) {
        processHeaderEvent(new HeaderEvent(this, HeaderEvent.RESIZE_FINISHED, clickItem, x, y));
        repaintItems();
      }
    }
    // The resize flag is always reset on release, even with no listeners.
    resizing = false;
    setCursor(DEFAULT_CURSOR);
  }
  protected void processMouseClicked(MouseEvent e) {
    super.processMouseClicked(e);
    if(model == null || sizes == null) return;
    int x = e.getX();
    int y = e.getY();
    int pos = (horz ? x : y);
    int index = hitTest(pos);
    // A click fires only when it lands on the item recorded at press time.
    if(index == clickItem) {
      processHeaderEvent(new HeaderEvent(this, HeaderEvent.ITEM_CLICKED, index, x, y));
    }
  }

  // PAINTING

  /**
   * Gets the bounds of a column header, already placed.
   */
  public Rectangle getItemBounds(int item) {
    // Starts from the component bounds, so the cross dimension spans the full band. Along the
    // axis, the position is the sum of earlier sizes minus offset. With sizes of 20, offset 10 and
    // item 3, x is 50 and width is 20.
    Rectangle rect = getBounds();
    if(rect == null) return new Rectangle();
    rect.x = 0;
    rect.y = 0;
    int l = -offset;
    for(int i = 0; i < item; i++) l += sizes.getSize(i);
    if(horz) {
      rect.x = l;
      rect.width = sizes.getSize(item);
    }
    else {
      rect.y = l;
      rect.height = sizes.getSize(item);
    }
    return rect;
  }

  /**
   * Paints now, clipped to the one item, instead of queuing a repaint.
   */
  public void repaintItem(int index) {
    Rectangle r = getItemBounds(index);
    Graphics g = getGraphics();
    if(r != null && g != null) {
      g.setClip(r.x, r.y, r.width, r.height);
      paint(g);
    }
    if(g != null) g.dispose();
  }

  public void repaintItems() {
    Graphics g = getGraphics();
    if(g != null) {
      Dimension sz = getSize();
      g.setClip(0, 0, sz.width, sz.height);
      paint(g);
      g.dispose();
    }
  }

  public void paint(Graphics pg) {
    // Batch mode suppresses all painting; leaving it repaints everything.
    if(batchMode) return;
    if(painter == null || model == null) return;
    Rectangle clip = getClipBounds();
    if(clip == null) return;
    Dimension vp  = getSize();
    // The offscreen canvas is reused while the component size is unchanged and recreated when it
    // changes.
    if(canvas == null || canvas.getWidth(null) != vp.width || canvas.getHeight(null) != vp.height) {
      canvas = createImage(vp.width, vp.height);
    }
    Graphics g = canvas.getGraphics();
    if(g == null) return;

    // begin
    g.setColor(getBackground());
    g.fillRect(0, 0, vp.width, vp.height);
    // The canvas is later drawn at the clip's top-left, so that corner is mapped to canvas (0,0).
    g.translate(-clip.x, -clip.y);
    g.setClip(clip.x, clip.y, clip.width, clip.height);
    super.paint(g);   // paint any child components using this graphics

    int count = model.getCount();
    int vx = (horz ? clip.x : clip.y), vw = (horz ? clip.width : clip.height);
    // Start and end are both inclusive and capped at count.
    int start = Math.min(hitTest(vx), count);
    int end = Math.min(hitTest(vx + vw), count);
    int viewstate = (isEnabled() ? 0 : 1); // 1 = disabled

    // paint the visible items
    if(count <= 0 || start < 0) {
      // paint default background even if no items
      g.setColor(getBackground());
      g.fillRect(clip.x, clip.y, clip.width, clip.height);
    }
    else {
      Rectangle rect = getItemBounds(start);
      for(int index = start; index <= end; index++) {
        if(horz) rect.width = sizes.getSize(index);
        else     rect.height = sizes.getSize(index);

        // let the painter draw this item's value
        Object value = model.get(index);
        // The state bits match HComponent: 1 for disabled, 4 for selected.
        int state = viewstate |
                   (index == selection ? 4 : 0); // 4 = selected

        g.setColor(getBackground());
        g.setFont(getFont());
        g.fillRect(rect.x, rect.y, rect.width, rect.height);
        // Narrow the clip to the item so the painter cannot draw into its neighbours; it is
        // restored to the full clip afterwards.
        g.clipRect(rect.x, rect.y, rect.width, rect.height);
        painter.paint(value, g, rect, state, null);
        g.setClip(clip.x, clip.y, clip.width, clip.height);

        // advance to the next item
        if(horz) rect.x += rect.width;
        else     rect.y += rect.height;
      }
    }
    pg.drawImage(canvas, clip.x, clip.y, null);
    g.dispose();
  }

  // SCROLL EVENT

  public void adjustmentValueChanged(AdjustmentEvent e) {
    // The scroll value is used directly as the pixel offset.
    this.offset = e.getValue();
    repaintItems();
  }
}
