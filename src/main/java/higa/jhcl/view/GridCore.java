/*
 * A spreadsheet-style grid component that draws the cells of a MatrixModel into an offscreen
 * image, using a per-column or default ItemPainter for each cell. It tracks a subfocus cell, a
 * selection anchor and a MatrixSelection, and can host an ItemEditor's component over one cell for
 * in-place editing. Key presses, mouse presses and drags all move the subfocus through
 * setSubfocus, whose flag bits decide how the selection changes; subfocus listeners can veto the
 * move, and the Scroller is asked to scroll. Model and selection events come back through the
 * listener callbacks, which end or cancel editing, repaint and relayout. All geometry is offset by
 * the pixel size of the rows and columns before the origin cell. Batch mode suppresses painting
 * and subfocus moves until it is switched off.
 */
package higa.jhcl.view;

import higa.jhcl.model.BasicMatrixSelection;
import higa.jhcl.model.ItemEditSite;
import higa.jhcl.model.ItemEditor;
import higa.jhcl.model.ItemPainter;
import higa.jhcl.model.MatrixLocation;
import higa.jhcl.model.MatrixModel;
import higa.jhcl.model.MatrixModelEvent;
import higa.jhcl.model.MatrixModelListener;
import higa.jhcl.model.MatrixModelMulticaster;
import higa.jhcl.model.MatrixSelection;
import higa.jhcl.model.MatrixSelectionEvent;
import higa.jhcl.model.MatrixSelectionListener;
import higa.jhcl.model.MatrixSelectionMulticaster;
import higa.jhcl.model.MatrixSubfocusEvent;
import higa.jhcl.model.MatrixSubfocusListener;
import higa.util.ActionMulticaster;
import higa.util.EventMulticaster;
import higa.util.KeyMulticaster;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.Serializable;

public class GridCore
    extends HComponent
    implements MatrixView, MatrixModelListener, MatrixSelectionListener, ItemEditSite, KeyListener,
               FocusListener, Serializable {

    /**
     * Scroll container that reset, scrollView, the end of batch mode and the end of a resize call
     * into directly; only the Scroller constructor assigns it.
     */
    private Scroller scroller;
    private Color lineColor = SystemColor.control;
    /**
     * Offscreen buffer reused across paints and recreated only when the component size changes;
     * transient, so it is rebuilt on first paint after deserialization.
     */
    private transient Image canvas;
    /**
     * First visible cell; a (0,0) origin is always stored as null, so null means no scrolling.
     */
    private MatrixLocation origin;
    private int defaultRowHeight = 20;
    private ItemEditor defaultEditor;
    private ItemPainter defaultPainter;
    private ColumnViewManager columnViewManager = new ColumnViewManager();
    private RowViewManager rowViewManager = new RowViewManager(this);
    private MatrixModel model;
    private transient MatrixSelection selection;
    private MatrixModelMulticaster modelCaster = new MatrixModelMulticaster();
    private MatrixSelectionMulticaster selectionCaster = new MatrixSelectionMulticaster();
    private EventMulticaster subfocusCaster = new EventMulticaster();
    private KeyMulticaster keyCaster = new KeyMulticaster();
    private ActionMulticaster actionCaster = new ActionMulticaster();
    /**
     * While true, painting, repaint requests and subfocus moves are ignored.
     */
    private boolean batchMode = false;
    private boolean hasFocus = false;
    /**
     * Set by a mouse press on a cell and cleared on release; drags only extend the selection while
     * it is set.
     */
    private boolean rangeSelecting = false;
    /**
     * True draws cell repaints synchronously through getGraphics; false queues them as repaint
     * requests.
     */
    private boolean directDraw = true;
    private transient ItemEditor editor;
    /**
     * Cell with the keyboard focus; null until the first successful setSubfocus.
     */
    private MatrixLocation subfocus;
    /**
     * Snapshot of the selection from the last selection event, used to find cells that must be
     * repainted when they leave the selection.
     */
    private MatrixLocation[] oldSelected = new MatrixLocation[0];
    /**
     * Fixed end of a range selection; range-extending moves replace the block between this anchor
     * and the subfocus.
     */
    private MatrixLocation selectAnchor;
    /**
     * Cell being edited, set only while an editor is active.
     */
    private MatrixLocation editorLocation;
    private MatrixLocation mouseDown;
    /**
     * Mouse position of the click that started an edit, handed to the column view and cleared once
     * the editor has started.
     */
    private Point editClickPoint;
    private MatrixLocation resize;
    /**
     * Location of the row or column being resized through the index-based resize methods, kept
     * between startResize and stopResize.
     */
    private MatrixLocation resize1;
    /**
     * Thin line shown while a row or column border is dragged; the real size is only applied on
     * release.
     */
    private Canvas divider = new Canvas();
    private int dividerWidth = 1;
    private int dividerHeight = 1;
    /**
     * Offset from the dragged border to the mouse at the start of a resize, kept so the divider
     * does not jump to the pointer.
     */
    private int dividerDelta;

    public GridCore() {
        setBackground(SystemColor.window);
        divider.setBackground(SystemColor.controlShadow);
        // With no layout manager, the editor components and the divider keep the bounds set on
        // them by hand.
        setLayout(null);
        divider.setVisible(false);
        add(divider);
        // addKeyListener is overridden to collect listeners in keyCaster, so the superclass method
        // is used here to make keyCaster receive the grid's own key events.
        super.addKeyListener(keyCaster);
        setFocusTraversalKeysEnabled(false); // TABキーはグリッドが処理する
    }

    public GridCore(Scroller scroller) {
        this();
        this.scroller = scroller;
    }

    /**
     * Editing is ended first, posting the value, because editorLocation refers to the old model's
     * cells.
     */
    public void setModel(MatrixModel mm) {
        // アクティブな編集部分があれば終了する
        if (editor != null) {
            safeEndEdit();
        }
        // 古いモデルのリスナーから除外する
        if (model != null) {
            model.removeModelListener(this);
            model.removeModelListener(modelCaster);
        }

        model = mm;

        // 新しいリスナーを追加する
        if (model != null) {
            // Registering modelCaster on the model is what lets listeners added through
            // addModelListener keep receiving events across model changes.
            model.addModelListener(this);
            model.addModelListener(modelCaster);
        }
        // とりあえず初期化する
        if (model != null) {
            // Only a non-null model triggers a reset; with null the grid reports zero rows and
            // columns.
            invalidate();
            reset();
        }
    }

    public MatrixModel getModel() {
        return model;
    }

    public void setPainter(ItemPainter painter) {
        defaultPainter = painter;
        repaintCells();
    }

    public ItemPainter getPainter() {
        return defaultPainter;
    }

    /**
     * A painter set on the column view overrides the grid-wide default.
     */
    protected ItemPainter getPainter(int columnIndex) {
        ItemPainter ip = columnViewManager.getPainter(columnIndex);

        return(ip != null) ? ip : defaultPainter;
    }

    public void setEditor(ItemEditor editor) {
        defaultEditor = editor;
    }

    public ItemEditor getEditor() {
        return defaultEditor;
    }

    protected ItemEditor getEditor(int columnIndex) {
        ItemEditor ie = columnViewManager.getEditor(columnIndex);

        return(ie != null) ? ie : defaultEditor;
    }

    // 選択モデルを設定します
    public void setSelection(MatrixSelection ms) {
        // Both the grid and selectionCaster are moved to the new selection, so listeners added via
        // addSelectionListener follow the swap.
        if (selection != null) {
            selection.removeSelectionListener(this);
            selection.removeSelectionListener(selectionCaster);
        }

        selection = ms;

        if (selection != null) {
            selection.addSelectionListener(this);
            selection.addSelectionListener(selectionCaster);
        }
        // The snapshot is retaken so later diffs compare against the new selection's contents.
        oldSelected = selection.getAll();
        repaintCells();
    }

    // 選択モデルを取得します
    public MatrixSelection getSelection() {
        return selection;
    }

    public void repaintCell(MatrixLocation cell) {
        if (batchMode || (cell == null)) {
            return;
        }

        // Locations at or beyond the current counts are skipped, which covers stale cells left in
        // oldSelected after rows or columns are removed.
        if ((cell.rowIndex < getRowCount()) && (cell.columnIndex < getColumnCount())) {
            Rectangle rect = getCellRect(cell);

            paint(rect);
        }
    }

    public void repaintSelection() {
        // Queued repaints let many cells coalesce instead of each being drawn synchronously; the
        // flag is left true afterwards whatever it was before.
        setDirectDraw(false);

        for (int i = 0; i < oldSelected.length; i++) {
            repaintCell(oldSelected[i]);
        }
        setDirectDraw(true);
    }

    private void paint(Rectangle rect) {
        if (rect == null) {
            return;
        }

        // Direct mode paints immediately into a clipped component Graphics; queued mode only asks
        // AWT to repaint that rectangle later.
        if (directDraw) {
            Graphics g = getGraphics();

            if (g != null) {
                g.setClip(rect.x, rect.y, rect.width, rect.height);
                paint(g);
                g.dispose();
            }
        } else {
            repaint(0, rect.x, rect.y, rect.width, rect.height);
        }

    }

    public void repaintCells() {
        // 制約がなければ再描画
        if (batchMode) {
            return;
        }
        repaint();
    }

    public void repaintCells(MatrixLocation s, MatrixLocation e) {
        // 制約がなければ再描画
        if (batchMode) {
            return;
        }
        Rectangle rect = getCellRangeRect(s, e);

        paint(rect);
    }

    // 指定されたコンポーネントグラフィクスに表示情報を出力します
    public void paint(Graphics pg) {

        // 制約があれば再描画を中止する
        if (batchMode) {
            return;
        }
        // Only the clip region is rendered: cells are painted into the buffer with the clip's
        // top-left at the buffer's origin, then the buffer is drawn back at the clip position.
        Rectangle clip = getClipBounds();

        if (clip == null) {
            return;
        }
        Dimension vp = getSize();

        // 描画キャンバスを作成します(参照キャッシング)
        if ((canvas == null) || (canvas.getWidth(null) != vp.width)
                    || (canvas.getHeight(null) != vp.height)) {
            // A size change invalidates the buffer; an unchanged size reuses it and just clears it
            // with the background.
            canvas = createImage(vp.width, vp.height);
        }
        Graphics g = canvas.getGraphics();

        if (g == null) {
            return;
        }
        g.setColor(getBackground());
        g.fillRect(0, 0, vp.width, vp.height);

        // Translating by the clip's corner lets cell rectangles in component coordinates land at
        // buffer coordinates starting at zero.
        g.translate(-clip.x, -clip.y);
        g.setClip(clip.x, clip.y, clip.width, clip.height);
        super.paint(g);

        //表示範囲座標
        int lastX = clip.x;
        int lastY = clip.y;
        // The cell under the clip's top-left corner is the first one painted; rows and columns run
        // from there to the last ones visible in the viewport.
        MatrixLocation hit = hitTest(lastX, lastY);

        if (hit != null) {
            g.setFont(getFont());

            int lci = getLastColumnIndex();
            int lri = getLastRowIndex();
            Rectangle cr = getCellRect(hit);
            Rectangle firstRect = new Rectangle(cr);
            int xStart = cr.x;

            for (int r = hit.rowIndex; r <= lri; r++) {
                cr.x = xStart;
                cr.height = rowViewManager.getSize(r);
                // Rows and columns of size zero are skipped entirely, so they take no space and
                // get no painter call.
                if (cr.height > 0) {

                    // アイテムを書き込む
                    for (int c = hit.columnIndex; c <= lci; c++) {
                        cr.width = columnViewManager.getSize(c);
                        if (cr.width > 0) {
                            int state = getState(r, c);
                            Object data = model.get(r, c);
                            ItemPainter painter = getPainter(c);
                            ColumnView cv = columnViewManager.getColumnView(c);

                            g.setColor(getBackground());

                            Rectangle rect = new Rectangle(cr);

                            // Each cell loses one pixel at its right and bottom so its painter
                            // never covers the grid line drawn there, and the clip is narrowed to
                            // that rectangle and restored afterwards.
                            rect.width--;
                            rect.height--;
                            g.clipRect(rect.x, rect.y, rect.width, rect.height);
                            painter.paint(data, g, rect, state, cv);
                            g.setClip(clip.x, clip.y, clip.width, clip.height);
                            cr.x += cr.width;
                        }
                    }
                    cr.y += cr.height;
                }
            }
            // After the loops cr.x is the right end of the last painted row and cr.y the bottom of
            // the last row, which bound the grid lines.
            lastX = cr.x;
            lastY = cr.y;

            // Drawing Attributes
            g.setColor(isEnabled() ? lineColor : lineColor.brighter());

            // Lines start one pixel left of and above the first cell and then fall on the pixel
            // each cell left unpainted; for a cell at x=0 of width 80 the lines go at x=-1 and
            // x=79.
            firstRect.x--;
            firstRect.y--;
            lastX--;
            lastY--;
            Dimension d = new Dimension(firstRect.x, firstRect.y);

            // Draw vert grid lines
            g.drawLine(d.width, d.height, d.width, lastY);
            for (int c = hit.columnIndex; c <= lci; c++) {
                d.width += columnViewManager.getSize(c);
                g.drawLine(d.width, d.height, d.width, lastY);
            }

            // Draw horiz grid lines
            d.width = firstRect.x;
            d.height = firstRect.y;
            g.drawLine(d.width, d.height, lastX, d.height);
            for (int r = hit.rowIndex; r <= lri; r++) {
                d.height += rowViewManager.getSize(r);
                g.drawLine(d.width, d.height, lastX, d.height);
            }
        } else {
            // With no cell at the clip corner, such as an empty model or a clip past the last
            // cell, the area is just cleared to the background, unless the corner is negative, in
            // which case nothing is drawn.
            if ((lastX < 0) || (lastY < 0)) {
                g.dispose();

                return;
            }
            g.setColor(getBackground());
            g.fillRect(0, 0, vp.width, vp.height);
        }
        pg.drawImage(canvas, clip.x, clip.y, null);
        g.dispose();
    }

    public void endEdit() throws Exception {
        endEdit(true);
    }

    /**
     * With post true the editor's value is written to the model, if the cell is settable, before
     * the editor is told to end; with false the value is discarded.
     */
    public void endEdit(boolean post) throws Exception {
        ItemEditor editor = this.editor;

        // The field is cleared before model.set so that if the model reports ITEM_CHANGED back
        // into modelContentChanged, that callback sees no editor and does not end the edit a
        // second time.
        this.editor = null;
        if (editor != null) {
            if (post) {
                try {
                    if (canSet(editorLocation.rowIndex, editorLocation.columnIndex)) {
                        model.set(editorLocation.rowIndex, editorLocation.columnIndex,
                                  editor.getValue());
                    }
                    editor.endEdit(post);
                } catch (Exception x) {
                    // A failed post puts the editor back and rethrows, so the edit stays open with
                    // its listeners and component still attached.
                    this.editor = editor;

                    throw x;
                }
            } else {
                editor.endEdit(post);
            }
            // Detaching these listeners undoes what startEdit registered, so keys from the dropped
            // editor stop reaching the grid.
            editor.removeKeyListener(this);
            editor.removeKeyListener(keyCaster);

            Component editorComponent = editor.getComponent();

            if (editorComponent != null) {
                remove(editorComponent);
                editorComponent.removeFocusListener(this);
            }
            editorLocation = null;
            editClickPoint = null;
            // Focus returns to the grid so keyboard navigation continues once the editor component
            // is removed.
            requestFocus();
        }
    }

    // post時の例外は発生しません
    public void safeEndEdit() {
        safeEndEdit(true);
    }

    // post時の例外は発生しません
    public void safeEndEdit(boolean post) {
        // Exceptions are swallowed; when a post fails, endEdit has already restored the editor, so
        // editing simply continues.
        try {
            endEdit(post);
        } catch (Exception e) {
        }
    }

    public Point getEditClickPoint() {
        return editClickPoint;
    }

    /**
     * Sums every column width and row height regardless of the origin, giving the full scrollable
     * extent.
     */
    public Dimension getPreferredSize() {
        int cCount = getColumnCount();
        int rCount = getRowCount();
        int width = columnViewManager.getSizeUpTo(cCount);
        int height = rowViewManager.getSizeUpTo(rCount);
        return new Dimension(width, height);
    }

    public void setBatchMode(boolean batchMode) {
        // Only a real change acts; leaving batch mode repaints and relayouts once to catch up on
        // everything suppressed meanwhile.
        if (this.batchMode != batchMode) {
            this.batchMode = batchMode;
            if (!batchMode) {
                repaintCells();
                scroller.doLayout();
            }
        }
    }

    public boolean isBatchMode() {
        return batchMode;
    }

    public MatrixLocation hitTest(Point p) {
        return hitTest(p.x, p.y);
    }

    /**
     * Result is the absolute row and column at view point (x, y), allowing for the origin, or null
     * when the point is outside all cells or the grid is empty.
     */
    public MatrixLocation hitTest(int x, int y) {

        // セルが無ければヒットしない
        if ((getRowCount() <= 0) || (getColumnCount() <= 0)) {
            return null;
        }

        // x, yに対応するセルを探します
        Point adjust = getOriginPoint();

        // 指定されたｘ座標からセル位置を割り出す
        int c = 0;
        // w is the right edge of column 0 in view coordinates, so for column widths 50 and 60 with
        // the origin at column 1, w starts at 0 and x=10 advances to column 1 whose edge is 60.
        int w = columnViewManager.getSize(c) - adjust.x;
        int cCount = getColumnCount();

        // Running past the last column leaves c equal to the count with x still at or beyond w,
        // which the bounds check below turns into null.
        while ((x >= w) && (++c < cCount)) {
            w += columnViewManager.getSize(c);
        }

        // 指定されたｙ座標からセル位置を割り出す
        int r = 0;
        int h = rowViewManager.getSize(r) - adjust.y;
        int rCount = getRowCount();

        while ((y >= h) && (++r < rCount)) {
            h += rowViewManager.getSize(r);
        }

        // 指定されたマトリクス座標を構築する（座標に該当するセルが無ければnull）
        MatrixLocation hit = null;

        // -adjust.x and -adjust.y are the view positions of cell (0,0), so points left of or above
        // the whole grid give no hit.
        if ((x >= -adjust.x) && (x < w) && (y >= -adjust.y) && (y < h)) {
            hit = new MatrixLocation(r, c);
        }
        return hit;
    }

    public Rectangle getCellRect(int rowIndex, int columnIndex) {
        return getCellRect(new MatrixLocation(rowIndex, columnIndex));
    }

    /**
     * Cells before the origin get negative coordinates; the rectangle is never null, and its size
     * comes straight from the view managers.
     */
    public Rectangle getCellRect(MatrixLocation cell) {
        Point adjust = getOriginPoint();

        Rectangle rect = new Rectangle(-adjust.x, -adjust.y, 0, 0);

        rect.x += columnViewManager.getSizeUpTo(cell.columnIndex);
        rect.y += rowViewManager.getSizeUpTo(cell.rowIndex);
        rect.width = columnViewManager.getSize(cell.columnIndex);
        rect.height = rowViewManager.getSize(cell.rowIndex);
        return rect;
    }

    public int getRowCount() {
        return(model == null) ? 0
                              : model.getRowCount();
    }

    public int getColumnCount() {
        return(model == null) ? 0
                              : model.getColumnCount();
    }

    public MatrixLocation getSubfocus() {
        return subfocus;
    }

    public void setSubfocus(MatrixLocation newSubfocus) {
        // The default flags here clear the selection, select the new cell and move the anchor to
        // it.
        setSubfocus(newSubfocus.rowIndex, newSubfocus.columnIndex);
    }

    public void setSubfocus(int rowIndex, int columnIndex) {
        setSubfocus(rowIndex, columnIndex, getFlags());
    }

    /**
     * Flag bits: 1 clears the selection, 2 adds the new cell, 0x10 replaces the anchor range with
     * one ending at the new cell, and 0x40 moves the anchor to the new cell.
     */
    protected void setSubfocus(int rowIndex, int columnIndex, int flags) {

        // バッチモード中またはデータがなければサブフォーカスの設定を行わない
        if ((batchMode) || (getRowCount() < 1) || (getColumnCount() < 1)) {
            return;
        }
        // Batch mode and an empty grid are ignored silently, but an out-of-range cell on a
        // non-empty grid is rejected with an exception.
        if ((rowIndex < 0) || (columnIndex < 0) || (rowIndex >= getRowCount())
                    || (columnIndex >= getColumnCount())) {
            throw new IllegalArgumentException("rowIndex:" + rowIndex + ",columnIndex:" + columnIndex);
        }
        // Any open edit is posted before the move is offered to listeners.
        if (editor != null) {
            safeEndEdit();
        }

        // 移動要求を通知し、拒否されたら中止する
        if (!subfocusCaster.vetoableDispatch(new MatrixSubfocusEvent(this,
                MatrixSubfocusEvent.SUBFOCUS_CHANGING, new MatrixLocation(rowIndex, columnIndex)))) {
            // A listener that vetoes SUBFOCUS_CHANGING cancels the move, leaving subfocus,
            // selection and anchor untouched.
            return;
        }

        // 小フォーカスの新設
        if (subfocus == null) {
            // The first subfocus also becomes the anchor, and the view is not scrolled for it.
            subfocus = new MatrixLocation(rowIndex, columnIndex);
            selectAnchor = new MatrixLocation(rowIndex, columnIndex);
            if ((flags & 2) != 0) {
                selection.add(subfocus);
            }

            // 移動完了を通知
            processSubfocusEvent(new MatrixSubfocusEvent(this, MatrixSubfocusEvent.SUBFOCUS_CHANGED,
                    new MatrixLocation(subfocus)));
        }

        // 既存の小フォーカスを移動
        else {
            // Moving to the current cell does nothing, not even the CHANGED notification.
            if ((rowIndex != subfocus.rowIndex) || (columnIndex != subfocus.columnIndex)) {
                if (selectAnchor == null) {
                    selectAnchor = new MatrixLocation(rowIndex, columnIndex);
                }
                MatrixLocation oldFocus = new MatrixLocation(subfocus);

                subfocus = new MatrixLocation(rowIndex, columnIndex);
                // The view scrolls before the selection changes, so repaints triggered by
                // selection events use the new origin.
                scrollView();

                // 選択処理
                if ((flags & 1) != 0) {
                    // Bits are applied in order: clear, add, range, anchor.
                    selection.removeAll();
                }
                if ((flags & 2) != 0) {
                    selection.add(new MatrixLocation(subfocus));
                }
                // With anchor (1,1), old focus (3,3) and new focus (2,4), block (1,1)-(3,3) is
                // removed and block (1,1)-(2,4) added, so shrinking and growing the range both
                // work.
                if ((flags & 0x10) != 0) {

                    // アンカーからの範囲を新しい小フォーカスまでに置き換える
                    selection.removeRange(selectAnchor, oldFocus);
                    selection.addRange(selectAnchor, subfocus);
                }

                // set selection end anchor
                if ((flags & 0x40) != 0) {
                    selectAnchor = new MatrixLocation(subfocus);
                }

                // 移動完了を通知
                processSubfocusEvent(new MatrixSubfocusEvent(this,
                        MatrixSubfocusEvent.SUBFOCUS_CHANGED, new MatrixLocation(subfocus)));
            }
        }
    }

    // レンダリングの際のオリジン座標を取得します。
    public MatrixLocation getOrigin() {
        return origin;
    }

    // レンダリングの際のオリジン座標を設定します。
    public synchronized void setOrigin(MatrixLocation origin) {
        // Both origins are measured as cell rectangles under the current origin, so their
        // difference is the pixel shift of the scroll.
        Rectangle oldRect = this.origin != null ? getCellRect(this.origin) : getCellRect(0, 0);
        Rectangle newRect = origin != null ? getCellRect(origin) : getCellRect(0, 0);

        // オリジンを差分だけシフト
        int dx = oldRect.x - newRect.x;
        int dy = oldRect.y - newRect.y;

        // 0,0 のオリジンは null として保持する
        this.origin = ((origin != null) && ((origin.rowIndex != 0) || (origin.columnIndex != 0)))
                      ? new MatrixLocation(origin)
                      : null;

        // batch mode 設定状態などを考慮
        if (batchMode) {
            // In batch mode the new origin is stored but the edit stays open and nothing repaints
            // until batch mode ends.
            return;
        }

        // 編集項目が残っていたら終了する
        if (editor != null) {
            // An open editor's component would sit at the old cell position after the shift, so
            // the edit is posted and closed.
            safeEndEdit();
        }

        // シフト量が０　すなわち移動量０なら何もしない
        if ((dx == 0) && (dy == 0)) {
            return;
        }
        // The whole view is repainted since every visible cell moves.
        repaint();
    }

    public void setOrigin(int x, int y) {
        // The first argument becomes the row index and the second the column index, the same order
        // MatrixLocation takes elsewhere.
        setOrigin(new MatrixLocation(x, y));
    }

    public Point getOriginPoint() {
        // Result is the pixel offset of the origin cell, for example (130, 40) when the origin is
        // (2, 2) with column widths 50, 80 and row heights 20, 20.
        Point o = origin != null ? new Point(columnViewManager.getSizeUpTo(origin.columnIndex),
                                             rowViewManager.getSizeUpTo(origin.rowIndex))
                                 : new Point(0, 0);

        return o;
    }

    // 矩形範囲のセルの領域をrangeとして取得します
    public Rectangle getCellRangeRect(MatrixLocation start, MatrixLocation end) {

        // 指定された座標を両端とする長方形の対角座標を取得
        MatrixLocation s = new MatrixLocation(Math.min(start.rowIndex, end.rowIndex),
                                              Math.min(start.columnIndex, end.columnIndex));
        // Normalizing the corners lets callers pass the two ends in any order.
        MatrixLocation e = new MatrixLocation(Math.max(start.rowIndex, end.rowIndex),
                                              Math.max(start.columnIndex, end.columnIndex));

        if ((s.rowIndex <= e.rowIndex) && (s.columnIndex <= e.columnIndex)) {
            Rectangle sr = getCellRect(s);

            if (sr != null) {
                Rectangle er = getCellRect(e);
                if (er != null) {
                    // The block's rectangle is the union of its corner cells; cells (1,1) and
                    // (2,3) give the span from cell (1,1)'s top-left to cell (2,3)'s bottom-right.
                    return sr.union(er);
                } else {
                    Dimension sz = getSize();

                    Rectangle top = getCellRect(new MatrixLocation(0, e.columnIndex));
                    int xmax = (top != null) ? top.x + top.width - 1
                                             : sz.width - 1;

                    Rectangle left = getCellRect(new MatrixLocation(e.rowIndex, 0));
                    int ymax = (left != null) ? left.y + left.height - 1
                                              : sz.height - 1;

                    sr.add(xmax, ymax);
                    return sr;
                }
            }
        }
        return null;
    }

    // セルの再描画をバッファを使わず直に行うかどうかを記憶するフラグを
    // 設定します
    public void setDirectDraw(boolean directDraw) {
        this.directDraw = directDraw;
    }

    // セルの再描画をバッファを使わず直に行うかどうかを記憶するフラグ
    // の状態を取得します
    public boolean isDirectDraw() {
        return directDraw;
    }

    // このグリッドをリセットします
    public void reset() {
        // The edit is discarded rather than posted; the focus goes to (0,0) with the default
        // flags, which leave only that cell selected, though setSubfocus does nothing if the focus
        // is already there.
        safeEndEdit(false);
        resize = null;
        setSubfocus(0, 0);
        requestFocus();
        scroller.setScrollPosition(0, 0);
        repaintCells();
    }

    boolean startResize(boolean column, int index, int mouseX, int mouseY) {
        // A row or column index is widened into a cell location in row 0 or column 0 and kept in
        // resize1 so the index-based stopResize finishes on the same location.
        resize1 = column ? new MatrixLocation(0, index)
                         : new MatrixLocation(index, 0);

        return startResize(column, resize1, mouseX, mouseY);
    }

    boolean startResize(boolean column, MatrixLocation location, int mouseX, int mouseY) {
        if (editor != null) {
            safeEndEdit();
        }
        Rectangle outerRect = new Rectangle(0, 0, getSize().width, getSize().height);
        Rectangle r = getCellRect(location);

        if (column) {
            // The divider sits on the cell's right or bottom border and spans the whole component;
            // the mouse's offset from that border is kept for the drag.
            dividerDelta = (mouseX - (r.x + r.width));
            divider.setBounds(r.x + r.width, 0, dividerWidth, outerRect.height);
        } else {
            dividerDelta = (mouseY - (r.y + r.height));
            divider.setBounds(0, r.y + r.height, outerRect.width, dividerHeight);
        }
        divider.setVisible(true);
        return true;
    }

    boolean whileResize(boolean column, int index, int mouseX, int mouseY) {
        // The index is not used; the divider follows the mouse minus the start offset.
        if (column) {
            divider.setLocation(mouseX - dividerDelta, 0);
        } else {
            divider.setLocation(0, mouseY - dividerDelta);
        }
        return true;
    }

    boolean stopResize(boolean column, int index, int mouseX, int mouseY) {
        // After the size is applied, the grid is invalidated and repainted, and the scroller
        // relayouts unless in batch mode, so the scroll extent follows the new size.
        boolean retVal = stopResize(column, resize1, mouseX, mouseY);

        resize1 = null;
        invalidate();
        repaintCells();
        if (!batchMode) {
            scroller.doLayout();
        }
        return retVal;
    }

    boolean stopResize(boolean column, MatrixLocation location, int mouseX, int mouseY) {
        divider.setVisible(false);
        if (location != null) {
            Rectangle r = getCellRect(location);

            if (column) {
                // New size is the released border position minus the cell's left edge: cell x=100,
                // offset 2 and release at x=182 give width 80; results of one pixel or less are
                // ignored.
                if (mouseX - dividerDelta - r.x > 1) {
                    columnViewManager.setSize(location.columnIndex, mouseX - dividerDelta - r.x);
                }
            } else if (mouseY - dividerDelta - r.y > 1) {
                rowViewManager.setSize(location.rowIndex, mouseY - dividerDelta - r.y);
            }
        }
        return true;
    }

    // 列の表示情報を管理するColumnViewManagerを取得します。
    public ColumnViewManager getColumnViewManager() {
        return columnViewManager;
    }

    // 行の表示情報を管理するRowViewManagerを取得します。
    public RowViewManager getRowViewManager() {
        return rowViewManager;
    }

    public int getAlignment() {
        // Alignment follows the subfocus column's view when one exists for it, falling back to the
        // component's own setting.
        if ((subfocus == null) || (columnViewManager.getCount() <= subfocus.columnIndex)) {
            return super.getAlignment();
        }
        return columnViewManager.getAlignment(subfocus.columnIndex);
    }

    public void addModelListener(MatrixModelListener listener) {
        // Listeners join the multicaster that is registered on the model, so they need no
        // re-registration after setModel.
        modelCaster.add(listener);
    }

    public void removeModelListener(MatrixModelListener listener) {
        modelCaster.remove(listener);
    }

    public void addSelectionListener(MatrixSelectionListener listener) {
        selectionCaster.add(listener);
    }

    public void removeSelectionListener(MatrixSelectionListener listener) {
        selectionCaster.remove(listener);
    }

    // 小フォーカスの移動をリクエストするリスナーを追加します
    public void addSubfocusListener(MatrixSubfocusListener listener) {
        subfocusCaster.add(listener);
    }

    // 小フォーカスの移動をリクエストするリスナーを削除します
    public void removeSubfocusListener(MatrixSubfocusListener listener) {
        subfocusCaster.remove(listener);
    }

    // キー入力の通知を受け取るリスナーを追加します
    public void addKeyListener(KeyListener listener) {
        // keyCaster receives the grid's key events and, while editing, the editor's, so a listener
        // added here sees both.
        keyCaster.add(listener);
    }

    // キー入力の通知を受け取るリスナーを削除します
    public void removeKeyListener(KeyListener listener) {
        keyCaster.remove(listener);
    }

    // MatrixModelListenerを実装します
    public void modelContentChanged(MatrixModelEvent e) {
        MatrixLocation ml = e.getLocation();

        switch (e.getChange()) {
            case MatrixModelEvent.CONTENT_CHANGED:
                repaintCells();
                break;
            case MatrixModelEvent.ITEM_CHANGED:
                // An external change to the cell being edited cancels the edit so the stale editor
                // value cannot overwrite it.
                if ((editor != null) && (editorLocation != null) && editorLocation.equals(ml)) {
                    safeEndEdit(false);
                }
                repaintCell(ml);
                break;
            case MatrixModelEvent.ROW_CHANGED:
                if ((editor != null) && (editorLocation != null) && (editorLocation.rowIndex == ml.rowIndex)) {
                    safeEndEdit(false);
                }
                // A changed row repaints the block from that row's first cell to the bottom-right
                // cell; a change in row 5 of a 10x4 grid repaints (5,0)-(9,3).
                repaintCells(new MatrixLocation(ml.rowIndex, 0),
                             new MatrixLocation(getRowCount() - 1, getColumnCount() - 1));
                break;
            case MatrixModelEvent.COLUMN_CHANGED:
                if ((editor != null) && (editorLocation != null) &&
                        (editorLocation.columnIndex == ml.columnIndex)) {
                    safeEndEdit(false);
                }
                repaintCells(new MatrixLocation(0, ml.columnIndex),
                             new MatrixLocation(getRowCount() - 1, getColumnCount() - 1));
                break;
            default:
                break;
        }
    }

    public void modelStructureChanged(MatrixModelEvent e) {
        MatrixLocation ml = e.getLocation();

        switch (e.getChange()) {
            // 構造全体の変化（全体の再設定＋再描画）
            case MatrixModelEvent.STRUCTURE_CHANGED:
                // A full structure change discards the edit, whereas row additions and removals
                // below post it.
                if (editor != null) {
                    safeEndEdit(false);
                }
                invalidate();
                repaintCells();

                // 制約がない場合
                if (!batchMode) {
                    scroller.doLayout();
                }
                break;
            case MatrixModelEvent.ROW_ADDED:
            case MatrixModelEvent.ROW_REMOVED:
                if (editor != null) {
                    safeEndEdit();
                }
                invalidate();
                // The subfocus moves to the changed row, clamped to the new last row: removing row
                // 9 of 10 moves it to row 8; an emptied grid leaves it unchanged because
                // setSubfocus ignores empty grids.
                if ((ml != null) && (subfocus != null)) {
                    setSubfocus(Math.min(ml.rowIndex, getRowCount() - 1), subfocus.columnIndex);
                }
                repaintCells();

                // 制約がなければ
                if (!batchMode) {
                    scroller.doLayout();
                }
                break;
            case MatrixModelEvent.COLUMN_ADDED:
                // A column view is inserted at the same index so the per-column views stay aligned
                // with the model's columns.
                columnViewManager.addColumnView(ml.columnIndex);
                invalidate();
                repaintCells();

                // 制約がない場合
                if (!batchMode) {
                    scroller.doLayout();
                }
                break;
            case MatrixModelEvent.COLUMN_REMOVED: {
                int cols = getColumnCount();

                // A subfocus past the new last column moves to it before the matching column view
                // is dropped.
                if ((subfocus != null) && (cols <= subfocus.columnIndex) && (cols > 0)) {
                    setSubfocus(subfocus.rowIndex, cols - 1);
                }
                columnViewManager.dropColumnView(ml.columnIndex);
                invalidate();
                repaintCells();

                // 制約がない場合、レイアウトを更新
                if (!batchMode) {
                    scroller.doLayout();
                }
                break;
            }
            default:
                break;
        }
    }

    // MatrixSelectionListener を実装します
    public void selectionItemChanged(MatrixSelectionEvent e) {
        // A single-cell change needs only that cell repainted, then the snapshot is refreshed.
        repaintCell(e.getLocation());
        oldSelected = selection.getAll();
    }

    public void selectionRangeChanged(MatrixSelectionEvent e) {
        switch (e.getChange()) {
            case MatrixSelectionEvent.RANGE_ADDED:
            case MatrixSelectionEvent.RANGE_REMOVED:
                // Range additions and removals are handled by the full selection diff.
                selectionChanged(e);
                break;
            default:
                break;
        }
    }

    public void selectionChanged(MatrixSelectionEvent e) {
        switch (e.getChange()) {

            // 選択セットクリアの場合
            case MatrixSelectionEvent.SELECTION_CLEARED:
                // The previous snapshot holds every cell that just lost its highlight.
                repaintSelection();
                break;
            default: {

                // 選択セットの更新
                MatrixLocation[] selected = selection.getAll();

                // Paint new selections
                MatrixSelection old = new BasicMatrixSelection(oldSelected);

                setDirectDraw(false);

                // Newly selected cells are repainted; cells selected both before and now are
                // struck from the copy, leaving only deselected ones: old {A,B} and new {B,C}
                // repaint C, then A.
                for (int i = 0; i < selected.length; i++) {
                    if (!old.contains(selected[i])) {
                        repaintCell(selected[i]);
                    } else {
                        old.remove(selected[i]);
                    }
                }

                // The snapshot is briefly replaced by the deselected cells so repaintSelection
                // redraws exactly those.
                oldSelected = old.getAll();
                repaintSelection();

                setDirectDraw(true);
                break;
            }
        }
        // In every case the snapshot ends as the current selection, ready for the next diff.
        oldSelected = selection.getAll();
    }

    // KeyListner を実装します
    public void keyPressed(KeyEvent e) {
        // The grid is also a key listener on the active editor, so keys pressed in the editor
        // arrive here too.
        processKeyPressed(e);
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    // キー押下の処理
    protected void processKeyPressed(KeyEvent e) {
        super.processKeyPressed(e);
        // Keys consumed by the superclass or by earlier handling are not processed again.
        if (e.isConsumed()) {
            return;
        }

        boolean alt = e.isAltDown();
        boolean control = e.isControlDown();
        boolean shift = e.isShiftDown();
        // Shift and control map to selection flags; see getFlags for the values.
        int flags = getFlags(shift, control);

        // Alt 付きのキーは処理しない
        if (alt) {
            return;
        }

        // セルが無く小フォーカスが無ければ処理しない
        if (subfocus == null) {
            return;
        }
        switch (e.getKeyCode()) {
            case KeyEvent.VK_TAB:
                // Tab ignores the modifiers for selection and always moves with the default flags;
                // shift only reverses the direction.
                flags = getFlags();
                if (!shift) {

                    // SHIFTキーが押されていなければ右隣りに移動
                    if (subfocus.columnIndex < getColumnCount() - 1) {
                        moveFocus(0, 1, flags);
                    }

                    // それも無理なら次の行の先頭
                    else if (subfocus.rowIndex < getRowCount() - 1) {
                        // Moving down one row and back by the current column index lands on column
                        // 0 of the next row; from the last cell Tab wraps to (0,0).
                        moveFocus(1, -subfocus.columnIndex, flags);
                    }

                    // 最後だったらグリッド内の最初のセルに戻る
                    else {
                        moveFocus(-subfocus.rowIndex, -subfocus.columnIndex, flags);
                    }
                } else if (subfocus.columnIndex > 0) {
                    moveFocus(0, -1, flags);    // 左隣りへ移動
                } else if (subfocus.rowIndex > 0) {

                    // 前の行へ戻る
                    moveFocus(-1, getColumnCount() - 1, flags);
                } else {
                    // From (0,0) these deltas reach the bottom-right cell; at column 0 of a later
                    // row the previous branch moves to the last column of the row above.
                    moveFocus(getRowCount() - 1, getColumnCount() - 1, flags);
                }
                e.consume();
                break;
            case KeyEvent.VK_ENTER:
                // Ctrl+Enter opens an editor on a settable cell; Enter with an editor open posts
                // it, and Enter is consumed either way.
                if (control && !shift && (editor == null) &&
                        canSet(subfocus.rowIndex, subfocus.columnIndex)) {
                    startEdit(subfocus);
                } else if (editor != null) {
                    safeEndEdit();
                }
                e.consume();
                break;

            // escでアイテムの編集をキャンセルします
            case KeyEvent.VK_ESCAPE: {
                safeEndEdit(false);
                e.consume();
                break;
            }

            // CTRL+SPACEで小フォーカスセルを選択に追加するか
            // または選択から外します
            case KeyEvent.VK_SPACE:
                // Ctrl+Space toggles membership of the focus cell without moving the focus.
                if (control && !shift) {
                    if (selection.contains(subfocus)) {
                        selection.remove(subfocus);
                    } else {
                        selection.add(subfocus);
                    }
                    e.consume();
                }
                break;
            case KeyEvent.VK_PAGE_UP:
                if (!control && (subfocus.rowIndex > 0)) {
                    pageJump(false, control, flags);
                } else if (control && (subfocus.columnIndex > 0)) {
                    // With control selecting column paging, the flags are recomputed as if control
                    // were up, so shift+ctrl+PageUp gives 17 and not 16.
                    flags = getFlags(shift, false);
                    pageJump(false, control, flags);
                }
                e.consume();
                break;
            case KeyEvent.VK_PAGE_DOWN: {
                if (!control && (subfocus.rowIndex < getRowCount() - 1)) {
                    pageJump(true, control, flags);
                } else if (control && (subfocus.columnIndex < getColumnCount() - 1)) {
                    flags = getFlags(shift, false);
                    pageJump(true, control, flags);
                }
                e.consume();
                break;
            }
            case KeyEvent.VK_END: {
                if (control && shift) {
                    if ((subfocus.rowIndex != getRowCount() - 1) ||
                            (subfocus.columnIndex != getColumnCount() - 1)) {
                        // Ctrl+Shift+End extends the anchor range to the last cell without
                        // clearing; plain ctrl moves there with default flags; plain End goes to
                        // the row's last column with the modifier flags.
                        setSubfocus(getRowCount() - 1, getColumnCount() - 1, 0x10);
                    }
                } else if (control) {
                    if ((subfocus.rowIndex != getRowCount() - 1) ||
                            (subfocus.columnIndex != getColumnCount() - 1)) {
                        setSubfocus(getRowCount() - 1, getColumnCount() - 1);
                    }
                } else {
                    if (subfocus.columnIndex != getColumnCount() - 1) {
                        setSubfocus(subfocus.rowIndex, getColumnCount() - 1, flags);
                    }
                }
                e.consume();
                break;
            }
            case KeyEvent.VK_HOME:
                if (control && shift) {
                    if ((subfocus.rowIndex != 0) || (subfocus.columnIndex != 0)) {
                        setSubfocus(0, 0, 0x10);
                    }
                } else if (control) {
                    if ((subfocus.rowIndex != 0) || (subfocus.columnIndex != 0)) {
                        setSubfocus(0, 0);
                    }
                } else {
                    if (subfocus.columnIndex != 0) {
                        setSubfocus(subfocus.rowIndex, 0, flags);
                    }
                }
                e.consume();
                break;
            case KeyEvent.VK_LEFT:
                // Left and right only move while no editor is open; with an editor they are left
                // unconsumed.
                if ((editor == null) && (subfocus.columnIndex > 0)) {
                    moveFocus(0, -1, flags);
                    e.consume();
                }
                break;
            case KeyEvent.VK_UP:
                if (subfocus.rowIndex > 0) {
                    moveFocus(-1, 0, flags);
                } else {
                    // At the top or bottom edge up and down do not move but still post any open
                    // edit.
                    safeEndEdit();      // an ugliness
                }
                e.consume();
                break;
            case KeyEvent.VK_RIGHT:
                if ((editor == null) && (subfocus.columnIndex < getColumnCount() - 1)) {
                    moveFocus(0, 1, flags);
                    e.consume();
                }
                break;
            case KeyEvent.VK_DOWN: {
                if (subfocus.rowIndex < getRowCount() - 1) {
                    moveFocus(1, 0, flags);
                } else {
                    safeEndEdit();      // an ugliness
                }
                e.consume();
                break;
            }
            case KeyEvent.VK_F2:
                if ((editor == null) && canSet(subfocus.rowIndex, subfocus.columnIndex)) {
                    startEdit(subfocus);
                }
                e.consume();
                break;
            case KeyEvent.VK_DELETE:
                // Ctrl+Delete removes the focus row and Ctrl+Shift+Delete the focus column; plain
                // Delete is consumed without effect.
                if ((editor == null) && !isReadOnly()) {
                    if (shift && control) {
                        if (getColumnCount() > 0) {
                            model.removeColumn(subfocus.columnIndex);
                            // If the removed column was the last one, the focus index now equals
                            // the count and is stepped back onto a real column; rows are handled
                            // the same way below.
                            if (subfocus.columnIndex == getColumnCount()) {
                                moveFocus(0, -1, getFlags());
                            }
                        }
                    } else if (control) {
                        if (getRowCount() > 0) {
                            model.removeRow(subfocus.rowIndex);
                            if (subfocus.rowIndex == getRowCount()) {
                                moveFocus(-1, 0, getFlags());
                            }
                        }
                    }
                    e.consume();
                }
                break;
            case KeyEvent.VK_INSERT:
                if ((editor == null) && !isReadOnly()) {
                    if (shift && control) {
                        // New rows and columns are inserted at the focus index.
                        model.addColumn(subfocus.columnIndex);
                    } else if (control) {
                        model.addRow(subfocus.rowIndex);
                    }
                    e.consume();
                }
                break;
            case KeyEvent.VK_D: {

                // ctrl + D押下で上のセルの内容をコピー
                if (control && (editor == null) && (subfocus.rowIndex > 0) &&
                        canSet(subfocus.rowIndex, subfocus.columnIndex)) {
                    // Ctrl+D copies the value from the cell above into the focus cell when that
                    // cell is settable.
                    model.set(subfocus.rowIndex, subfocus.columnIndex,
                              model.get(subfocus.rowIndex - 1, subfocus.columnIndex));
                    e.consume();
                    // Without the conditions, control falls through to default and the key is left
                    // unconsumed.
                    break;
                }
            }
            default:

                // 他のキーは消費しない
                break;
        }
    }

    // マウスイベントをマトリクスセルの座標系に変換
    protected void processMousePressed(MouseEvent e) {
        super.processMousePressed(e);
        // Presses arriving while a drag selection is still active are ignored.
        if (rangeSelecting) {
            return;
        }

        int x = e.getX();
        int y = e.getY();
        boolean shift = e.isShiftDown();
        boolean control = e.isControlDown();
        // AWT reports the right mouse button through isMetaDown.
        boolean right = e.isMetaDown();
        int flags = getFlags(shift, control);

        // クリック位置のセルを取得
        MatrixLocation current = hitTest(x, y);

        mouseDown = (current != null) ? new MatrixLocation(current)
                                      : null;
        if (editor != null) {
            // A press inside the edited cell goes to the editor untouched; a press elsewhere posts
            // the edit first.
            if (editorLocation.equals(current)) {
                return;
            } else {
                safeEndEdit();
            }
        }
        resize = null;

        // セルがヒットした場合
        if (current != null) {

            // マウスがクリックした地点が、すでに小フォーカスがある場合
            if (current.equals(subfocus) && !right && !control && !shift &&
                    canSet(current.rowIndex, current.columnIndex)) {

                // マウス位置座標を記憶する
                editClickPoint = new Point(x, y);
                // A plain click on the already-focused, settable cell starts editing and records
                // the click point for the editor.
                startEdit(subfocus);
                return;         // enter edit mode
            }

            if (control && !shift) {
                if (selection.contains(current)) {
                    selection.remove(current);
                } else {
                    selection.add(new MatrixLocation(current));
                }
                // Ctrl-click toggles the cell here, so with bit 2 cleared the move only relocates
                // focus and anchor (flags 0x40).
                flags &= ~2;    // 選択は切り替え済みなので移動では追加しない
            }
            // Range selecting is armed before the move so following drags extend from this cell's
            // anchor.
            rangeSelecting = true;
            setSubfocus(current.rowIndex, current.columnIndex, flags);
        }
    }

    protected void processMouseReleased(MouseEvent e) {
        super.processMouseReleased(e);
        // Releasing the button ends drag selection.
        rangeSelecting = false;
        mouseDown = null;
    }

    protected void processMouseDragged(MouseEvent e) {

        super.processMouseDragged(e);
        // Right-button drags and drags not started on a cell are ignored.
        if (e.isMetaDown() || !rangeSelecting) {
            return;
        }
        int x = e.getX();
        int y = e.getY();
        // A ctrl-drag only moves focus and anchor; a plain drag replaces the range from the anchor
        // (0x10).
        int flags = e.isControlDown() ? 0x40
                                      : 0x10;
        MatrixLocation current = hitTest(x, y);

        // セルがヒットしたならば
        if (current != null) {
            setSubfocus(current.rowIndex, current.columnIndex, flags);
        }
    }

    // FocusListener を実装します
    public void focusGained(FocusEvent e) {
        processFocusGained(e);
    }

    public void focusLost(FocusEvent e) {
        processFocusLost(e);
    }

    // 親クラスメソッドをオーバライドして、フォーカスをゲットした時の処理を追加
    protected void processFocusGained(FocusEvent e) {
        super.processFocusGained(e);

        // アクティブな編集項目があれば再びフォーカスを設定させる
        if ((editor != null) && (editor.getComponent() != null)) {
            // While editing, focus is handed back to the editor component, which is also
            // registered with this listener.
            editor.getComponent().requestFocus();
        }
        // The hasFocus flag keeps repeated focus events from repainting, and it controls whether
        // the focus cell gets state bit 2.
        if (!hasFocus) {
            hasFocus = true;
            repaintCell(subfocus);
        }
    }

    // 親クラスメソッドをオーバライドして、フォーカスを失った時の処理を追加
    protected void processFocusLost(FocusEvent e) {
        super.processFocusLost(e);

        // focus状態であれば処理を行う
        if (hasFocus) {
            // The focus cell is repainted so it no longer shows the focus mark.
            hasFocus = false;
            repaintCell(subfocus);
        }
    }

    // MatrixSubfocusListenerにイベントを通知します
    protected void processSubfocusEvent(MatrixSubfocusEvent e) {
        // Only the non-vetoable CHANGED notifications go through here; the CHANGING request is
        // dispatched separately in setSubfocus.
        subfocusCaster.dispatch(e);
    }

    // 小フォーカスを移動します
    protected void moveFocus( int deltaRows, int deltaColumns, int flags ) {

        // 移動後の座標（マトリクス座標）
        int r = Math.max( 0, Math.min( subfocus.rowIndex + deltaRows, getRowCount() -1));
        int c = Math.max( 0, Math.min( subfocus.columnIndex + deltaColumns, getColumnCount() -1));
        // The target is clamped into the grid, so at (0,3) a move of (-1,0) targets (0,3) again
        // and setSubfocus does nothing.
        setSubfocus( r, c, flags);
    }

    // セル編集を開始します。
    protected void startEdit(MatrixLocation newEditorLocation) {
        // Editing silently does not start without a model, in batch mode or on a cell that cannot
        // be set.
        if ((model == null) || batchMode ||
                !canSet(newEditorLocation.rowIndex, newEditorLocation.columnIndex)) {
            return;
        }
        editorLocation = new MatrixLocation(newEditorLocation);
        // Starting an edit leaves only the edited cell selected.
        selection.removeAll();
        selection.add(new MatrixLocation(editorLocation));

        Object data = model.get(editorLocation.rowIndex, editorLocation.columnIndex);
        getState(editorLocation.rowIndex, editorLocation.columnIndex);

        editor = getEditor(editorLocation.columnIndex);
        if (editor != null) {
            Component editorComponent = editor.getComponent();

            if (editorComponent != null) {
                // The component is added hidden and with focus traversal disabled, so Tab reaches
                // the grid's handler.
                editorComponent.setVisible(false);
                editorComponent.setFocusTraversalKeysEnabled(false);
                add(editorComponent);
            }
            Rectangle r = getCellRect(editorLocation);

            // The cell rectangle is widened one pixel left and up and grown by one so the editor
            // also covers the grid lines on all four sides.
            r.x--;
            r.y--;
            r.width++;
            r.height++;
            ItemEditSite site = this;

            // When a column view exists it acts as the edit site and receives the click point;
            // otherwise the grid itself is the site.
            if (columnViewManager.getCount() > editorLocation.columnIndex) {
                ColumnView cv = columnViewManager.getColumnView(editorLocation.columnIndex);

                cv.setEditClickPoint(editClickPoint);
                site = cv;
            }
            // Grid navigation keys and external key listeners keep working while the editor has
            // focus.
            editor.addKeyListener(this);
            editor.addKeyListener(keyCaster);
            editor.startEdit(data, r, site);
            if (editorComponent != null) {
                editorComponent.addFocusListener(this);
            }
            editClickPoint = null;
        }
    }

    protected int getLastColumnIndex() {
        Dimension vp = getSize();        //右上隅のセルをヒットさせ要素番号を取得
        // The cell at the viewport's top-right pixel is the last visible column; with no cell
        // there, the grid is narrower than the view and every column counts.
        MatrixLocation topRight = hitTest(vp.width - 1, 0);
        int lastColumnIndex = (topRight != null) ? topRight.columnIndex
                                                 : getColumnCount() - 1;

        return lastColumnIndex;
    }

    protected int getLastRowIndex() {
        Dimension vp = getSize();        //左下隅のセルをヒットさせ要素番号を取得
        MatrixLocation leftBottom = hitTest(0, vp.height - 1);
        int lastRowIndex = (leftBottom != null) ? leftBottom.rowIndex
                                                : getRowCount() - 1;

        return lastRowIndex;
    }

    protected int getOriginRow() {
        int r = (origin != null) ? origin.rowIndex
                                 : 0;

        return r;
    }

    protected int getOriginColumn() {
        int c = (origin != null) ? origin.columnIndex
                                 : 0;

        return c;
    }

    // 指定された行・列のステータス情報を取得します
    protected int getState(int rowIndex, int columnIndex) {
        int state = 0;

        // State bits: 4 selected, 0x10 selected anchor cell, 1 disabled, 2 focused cell while the
        // grid has focus; a selected focused anchor yields 0x16.
        if (selection.contains(rowIndex, columnIndex)) {
            state |= 4;

            // 選択アンカーのセルかどうかの判別
            if ((selectAnchor.rowIndex == rowIndex) && (selectAnchor.columnIndex == columnIndex)) {
                state |= 0x10;
            }
        }
        // A disabled grid never shows the focus bit.
        if (!isEnabled()) {
            state |= 1;
        } else if (hasFocus && (subfocus.rowIndex == rowIndex) &&
                       (subfocus.columnIndex == columnIndex)) {
            state |= 2;
        }
        return state;
    }

    /**
     * A read-only grid refuses every cell without asking the model.
     */
    private boolean canSet(int rowIndex, int columnIndex) {

        // 読み取り専用かどうかを判別
        return isReadOnly() ? false
                            : model.canSet(rowIndex, columnIndex);
    }

    private int getFlags() {
        return getFlags(false, false);
    }

    /**
     * Resulting flags for setSubfocus: shift+control 0x10 extends the range; shift 0x11 clears
     * then extends; control 0x42 adds and moves the anchor; none 0x43 clears, adds and moves the
     * anchor.
     */
    private int getFlags(boolean shift, boolean control) {
        int flags;

        if (shift && control) {
            flags = 16;
        } else if (shift) {
            flags = 17;
        } else if (control) {
            flags = 66;
        } else {
            flags = 67;
        }
        return flags;
    }

    // 可能ならば小フォーカスのあるセルが表示されるようにスクロールする
    private void scrollView() {
        // The focus cell's rectangle under the current origin decides which edge it overflows, and
        // only the overflowing axis changes.
        MatrixLocation newOrigin = (origin != null) ? new MatrixLocation(origin)
                                                    : new MatrixLocation();
        boolean scroll = false;
        Dimension sz = getSize();
        Rectangle fRect = getCellRect(subfocus);

        if (fRect != null) {
            // A cell off the left or top becomes the new origin column or row.
            if (fRect.x < 0) {
                scroll = true;
                newOrigin.columnIndex = subfocus.columnIndex;
            } else if (sz.width < fRect.x + fRect.width) {
                scroll = true;

                // 右端からはみ出した分に当たるセルを求める
                MatrixLocation hit = hitTest(fRect.x + fRect.width - sz.width, fRect.y);

                // The hit at the overflow width is the column that must scroll off: with view
                // width 200 and the cell spanning 180..230, the column at x=30 and all left of it
                // go.
                if (hit == null) {
                    return;
                }
                newOrigin.columnIndex = hit.columnIndex + 1;
            }
            if (fRect.y < 0) {
                scroll = true;
                newOrigin.rowIndex = subfocus.rowIndex;
            } else if (sz.height < fRect.y + fRect.height) {
                scroll = true;

                // 下端からはみ出した分に当たるセルを求める
                MatrixLocation hit = hitTest(fRect.x, fRect.y + fRect.height - sz.height);

                if (hit == null) {
                    return;
                }
                newOrigin.rowIndex = hit.rowIndex + 1;
            }
            if (scroll) {
                // The scroller takes the column first, then the row.
                scroller.setScrollPosition(newOrigin.columnIndex, newOrigin.rowIndex);
            }
        }
    }

    // ページ移動
    private void pageJump(boolean pageDown, boolean control, int flags) {
        // Any open edit is posted before paging.
        safeEndEdit();

        // A page is the number of rows between the origin row and the last visible row; origin 10
        // and last visible 24 move 14 rows, and control pages columns the same way.
        int deltaRows = !control ? (getLastRowIndex() - getOriginRow())
                                 : 0;
        int deltaColumns = !control ? 0
                                    : (getLastColumnIndex() - getOriginColumn());

        deltaRows = pageDown ? deltaRows
                             : -deltaRows;
        deltaColumns = pageDown ? deltaColumns
                                : -deltaColumns;
        moveFocus(deltaRows, deltaColumns, flags);
    }
}
