/*
 * Lays out a scrollable grid: a cell area (core) with a column header above it, a row header to
 * its left, a reset button in the top-left corner, vertical and horizontal scrollbars, and a
 * filler panel in the bottom-right corner. Both headers take the core's column and row view
 * managers as their model and item sizes, and header drags are passed back to the core. Scrollbar
 * values are row and column indexes, not pixels. Moving a scrollbar updates the core's origin and
 * the matching header's origin together. doLayout decides which scrollbars appear, then calls
 * adjustScrollbars to set their ranges, and most other public methods delegate to the core.
 */
package higa.jhcl.view;

import higa.jhcl.control.HPanel;
import higa.jhcl.model.ItemEditor;
import higa.jhcl.model.ItemPainter;
import higa.jhcl.model.MatrixLocation;
import higa.jhcl.model.MatrixModel;
import higa.jhcl.model.MatrixModelListener;
import higa.jhcl.model.MatrixSelection;
import higa.jhcl.model.MatrixSelectionListener;
import higa.jhcl.model.MatrixSubfocusListener;
import higa.util.Alignment;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.io.Serializable;

public
class GridView
	extends	HPanel
	implements Scroller, HeaderListener, Serializable {

    /**
     * Holds the model, painter, editor, selection, subfocus and both view managers, and draws the
     * cells; most accessors below delegate to it.
     */
    protected GridCore core =
	new GridCore(this);
    /**
     * Filler for the bottom-right square where the two scrollbars meet, painted with the system
     * control color; it is shown only when both bars are visible.
     */
    protected HComponent panel =
	new HComponent();
    /**
     * Occupies the top-left corner when both headers are visible, and clicking it calls
     * core.reset(); it never takes keyboard focus.
     */
    protected ButtonView button =
	new ButtonView();

    protected Scrollbar vScroll =
	new Scrollbar(Scrollbar.VERTICAL);
    /**
     * Fixed pixel width that doLayout reserves for the vertical bar; getPreferredSize adds it
     * whenever showVScroll is true.
     */
    protected int vScrollWidth =
	16;
    /**
     * When false, doLayout never shows the vertical bar, however far the rows overflow.
     */
    protected boolean showVScroll =
	true;
    protected Scrollbar hScroll =
	new Scrollbar(Scrollbar.HORIZONTAL);
    protected int hScrollHeight =
	16;
    protected boolean showHScroll =
	true;

    // 0: column header, 1: row header
    protected HeaderView columnHeader =
	new HeaderView(0);
    protected HeaderView rowHeader =
	new HeaderView(1);

    /**
     * Repaints all cells once the native peer has been created by the superclass.
     */
    public void addNotify() {
	super.addNotify();
	repaintCells();
    }

    public GridView() {
	init();
    }

    private
    void init() {
	setBevelOuter(LOWERED);
	setBevelInner(LOWERED);
	panel.setBackground(SystemColor.control);

	vScroll.addAdjustmentListener(new VScrollListener());
	hScroll.addAdjustmentListener(new HScrollListener());
	// Each header reports clicks and resizes to this view and takes the core's view manager as
	// both model and size source, so header items line up with the cells.
	columnHeader.addHeaderListener(this);
	ColumnViewManager cvm = core.getColumnViewManager();
	columnHeader.setModel(cvm);
	columnHeader.setItemSizes(cvm);
	rowHeader.addHeaderListener(this);
	RowViewManager rvm = core.getRowViewManager();
	rowHeader.setModel(rvm);
	rowHeader.setItemSizes(rvm);

	button.setFocusAware(false);
	button.addActionListener(new ResetButtonListener());

	// Positions come from setBounds calls in doLayout, not from the order in which components are
	// added.
	add(core);
	add(columnHeader);
	add(rowHeader);
	add(button);
	add(vScroll);
	add(hScroll);
	add(panel);
    }

    class VScrollListener
	    implements AdjustmentListener {
	public void adjustmentValueChanged(AdjustmentEvent e) {
	    scrolled(true, e.getValue());
	}
    }
    class HScrollListener
	    implements AdjustmentListener {
	public void adjustmentValueChanged(AdjustmentEvent e) {
	    scrolled(false, e.getValue());
	}
    }
    class ResetButtonListener
	    implements ActionListener {
	public void actionPerformed(ActionEvent e) {
	    core.reset();
	}
    }
    public
    void scrolled(boolean vert, int value) {
	// A null origin is replaced by a default MatrixLocation, and a copy is then changed on one
	// axis only, so the other coordinate keeps its value; the matching header gets the same index
	// so its labels scroll with the cells.
	MatrixLocation oldOrigin = core.getOrigin();
	if(oldOrigin == null) {
	    oldOrigin = new MatrixLocation();
	}
	MatrixLocation newOrigin = new MatrixLocation(oldOrigin);
	if(vert) {
	    newOrigin.rowIndex = value;
	    rowHeader.setOrigin(value);
	} else {
	    newOrigin.columnIndex = value;
	    columnHeader.setOrigin(value);
	}
	core.setOrigin(newOrigin);
    }

    public
    void doLayout() {
	Dimension sz = getSize();
	Dimension ps = core.getPreferredSize();
	Insets bInsets = getInsets();
	// If any size or the insets are missing, the current layout is left as it is.
	if(sz ==null || ps == null || bInsets == null) {
	    return;
	}

	// A hidden header takes no space.
	int chh = columnHeader != null && columnHeader.isVisible()
			? columnHeader.getThickness() : 0;
	int rhw = rowHeader != null && rowHeader.isVisible()
			? rowHeader.getThickness() : 0;

	// First pass: a bar is needed when insets, header and content exceed the panel along that
	// bar's axis, unless its show flag is off.
	boolean vsv = bInsets.top + chh + ps.height + bInsets.bottom
		> sz.height && showVScroll;
	boolean hsv = bInsets.left + rhw + ps.width + bInsets.right
		> sz.width && showHScroll;
	// A horizontal bar takes hScrollHeight pixels of height, which can push the rows past the
	// bottom. Example: height 200, insets 2 and 2, header 20, rows 170 give 194, which fits;
	// adding a 16 pixel bar gives 210 > 200, so the vertical bar is shown too.
	if(!vsv && hsv && showVScroll) {
	    vsv = bInsets.top + chh + ps.height
		    + hScrollHeight + bInsets.bottom > sz.height;
	}
	// Same check the other way round: the vertical bar's width may now push the columns past the
	// right edge.
	if(!hsv && vsv && showHScroll) {
	    hsv = bInsets.left + rhw + ps.width
		    + vScrollWidth + bInsets.right > sz.width;
	}
	int vsw = vsv ? vScrollWidth : 0;
	int hsh = hsv ? hScrollHeight : 0;
	// The core gets whatever remains after the insets, the visible headers and the visible bars.
	core.setBounds(bInsets.left + rhw, bInsets.top + chh,
			sz.width - bInsets.left - rhw
			- vsw - bInsets.right,
			sz.height - bInsets.top - chh
			- hsh - bInsets.bottom);
	vScroll.setVisible(vsv);
	if(vsv) {
	    vScroll.setBounds(sz.width - vsw - bInsets.right,
			bInsets.top,
			vsw,
			sz.height - hsh - bInsets.top - bInsets.bottom);
	}
	hScroll.setVisible(hsv);
	if(hsv) {
	    hScroll.setBounds(bInsets.left,
			sz.height - hsh - bInsets.bottom,
			sz.width - vsw - bInsets.left - bInsets.right,
			hsh);
	}

	if(chh > 0) {
	    columnHeader.setBounds(rhw + bInsets.left, bInsets.top,
		    sz.width - rhw - vsw - bInsets.left - bInsets.right, chh);
	}
	if(rhw > 0) {
	    rowHeader.setBounds(bInsets.left, chh + bInsets.top,
		    rhw, sz.height - chh - hsh
			    - bInsets.top - bInsets.bottom);
	}
	if(chh > 0 && rhw > 0) {
	    button.setBounds(bInsets.left, bInsets.top, rhw, chh);
	    button.setVisible(true);
	} else {
	    button.setVisible(false);
	}
	panel.setVisible(vsv && hsv);
	if(vsv && hsv) {
	    panel.setBounds(sz.width - bInsets.right - vsw,
			sz.height - bInsets.bottom - hsh, vsw, hsh);
	}
	// Ranges depend on the core's new size, so they are set only after its bounds.
	adjustScrollbars();
    }

    protected
    void adjustScrollbars() {
	Dimension ps = core.getPreferredSize();
	Dimension cs = core.getSize();
	if(ps == null || cs == null) {
	    return;
	}
	int rowCount = core.getRowCount();
	int columnCount = core.getColumnCount();

	// A count starts at 1 and changes only when the running total of sizes passes the viewport; it
	// then becomes the number of whole items before the one that crosses. Example: 20 pixel rows
	// in a 90 pixel viewport give totals 20, 40, 60, 80, 100, so the total passes 90 at r = 4 and
	// 4 rows count as visible.
	int visibleRowCount = 1;
	int visibleColumnCount = 1;

	MatrixLocation origin = core.getOrigin();
	if(origin == null) {
	    origin = new MatrixLocation();
	}

	int h = 0;
	RowViewManager rvm = core.getRowViewManager();
	for(int r = 0;r < rowCount;r ++) {
	    h += rvm.getSize(r);
	    if(h > cs.height) {
		visibleRowCount = r;
		break;
	    }
	}

	int w = 0;
	ColumnViewManager cvm = core.getColumnViewManager();
	for(int c = 0;c < columnCount;c ++) {
	    w += cvm.getSize(c);
	    if(w > cs.width) {
		visibleColumnCount = c;
		break;
	    }
	}

	// A bar is configured only when the content overflows on its axis. Its maximum is the item
	// count and its visible amount the number of whole items that fit, so its value is a top-row
	// (or left-column) index. The header's origin is also set again from the core's origin.
	if(ps.height > cs.height) {
	    if(!vScroll.isEnabled()) {
		vScroll.setEnabled(true);
	    }
	    vScroll.setMinimum(0);
	    vScroll.setMaximum(rowCount);
	    vScroll.setVisibleAmount(visibleRowCount);
	    vScroll.setBlockIncrement(visibleRowCount);
	    if(rowHeader.isVisible()) {
		rowHeader.setOrigin(origin.rowIndex);
	    }
	}
	if(ps.width > cs.width) {
	    if(!hScroll.isEnabled()) {
		hScroll.setEnabled(true);
	    }
	    hScroll.setMinimum(0);
	    hScroll.setMaximum(columnCount);
	    hScroll.setVisibleAmount(visibleColumnCount);
	    hScroll.setBlockIncrement(visibleColumnCount);
	    if(columnHeader.isVisible()) {
		columnHeader.setOrigin(origin.columnIndex);
	    }
	}
    }

    /**
     * Paints directly, bypassing the background clear that the default Component.update performs
     * first.
     */
    public void update(Graphics g) {
	paint(g);
    }
    public void paint(Graphics g) {
	super.paint(g);
	Dimension sz = getSize();
	g.clipRect(0, 0, sz.width, sz.height);
    }

    /**
     * The viewport is the core's area, excluding the headers and the scrollbars.
     */
    public Dimension getViewportSize() {
	return core.getSize();
    }

    /**
     * x and y are a column index and a row index. Ranges are refreshed first so the scrollbars
     * accept the new values, and again after the origin has moved.
     */
    public
    void setScrollPosition(int x, int y) {
	adjustScrollbars();
	hScroll.setValue(x);
	scrolled(false, x);
	vScroll.setValue(y);
	scrolled(true, y);
	adjustScrollbars();
    }
    /**
     * Returns the first visible column and row indexes held by the scrollbars, not pixel offsets.
     */
    public
    Point getScrollPosition() {
	int hIndex = hScroll.getValue();
	int vIndex = vScroll.getValue();
	Point sp = new Point(hIndex, vIndex);
	return sp;
    }

    public
    ColumnViewManager getColumnViewManager() {
	return core.getColumnViewManager();
    }
    public
    RowViewManager getRowViewManager() {
	return core.getRowViewManager();
    }
    public
    void setColumnView(int index, ColumnView cv) {
	ColumnViewManager cvm = core.getColumnViewManager();
	cvm.setColumnView(index, cv);
	invalidate();
    }
    public
    ColumnView getColumnView(int index) {
	ColumnViewManager cvm = core.getColumnViewManager();
	return cvm.getColumnView(index);
    }
    public
    ColumnView getDefaultColumnView(int index) {
	ColumnViewManager cvm = core.getColumnViewManager();
	return cvm.getDefaultColumnView(index);
    }

    /**
     * Lays out at once when on screen; otherwise invalidate leaves the layout to the next
     * validation.
     */
    public
    void setShowVScroll(boolean visible) {
	showVScroll = visible;
	invalidate();
	if(isShowing()) {
	    doLayout();
	}
    }
    public
    boolean isShowVScroll() {
	return showVScroll;
    }
    public
    void setShowHScroll(boolean visible) {
	showHScroll = visible;
	invalidate();
	if(isShowing()) {
	    doLayout();
	}
    }
    public
    boolean isShowHScroll() {
	return showHScroll;
    }

    /**
     * Scrollbar space is counted whenever its show flag is on, whether or not the content actually
     * overflows.
     */
    public
    Dimension getPreferredSize() {
	Dimension ps = core.getPreferredSize();
	Insets bInsets = getInsets();
	ps.width += bInsets.left + bInsets.right
		+ (rowHeader.isVisible() ? rowHeader.getThickness() : 0);
	ps.height += bInsets.top + bInsets.bottom
		+ (columnHeader.isVisible() ? columnHeader.getThickness() : 0);
	ps.width += showVScroll ? vScrollWidth : 0;
	ps.height += showHScroll ? hScrollHeight : 0;
	return ps;
    }

    public void setModel(MatrixModel model) {
	invalidate();
	core.setModel(model);
	adjustColumnWidth();
    }

    /**
     * Sizes each column to the widest of its caption and the preferred widths of at most its first
     * ten cells, plus 10 pixels. Example: a 40 pixel caption and cells of 30, 55 and 48 give 65.
     * When getGraphics returns null, or there are no font metrics or no model, only the column
     * count is set. Columns painted by a ChoiceItemPainterEditor are also left-aligned.
     */
    private
    void adjustColumnWidth() {
	int columnCount = getColumnCount();
	int rowCount= Math.min(getRowCount(), 10);
	ColumnViewManager cvm = getColumnViewManager();
	cvm.setCount(columnCount);

	Graphics g = getGraphics();
	if(g == null) {
	    return;
	}
	FontMetrics fm = g.getFontMetrics();
	if(fm == null) {
	    g.dispose();
	    return;
	}
	MatrixModel model = getModel();
	if(model == null) {
	    g.dispose();
	    return;
	}
	for(int c = 0;c < columnCount;c ++) {
	    ColumnView cv = getColumnView(c);
	    String caption = cv.getCaption();

	    ItemPainter ip = cv.getPainter();
	    // A column without its own painter uses the grid's painter.
	    ip = ip != null ? ip : getPainter();

	    int width = fm.stringWidth(caption);
	    for(int r = 0;r < rowCount;r ++) {
		Dimension d = ip.getPreferredSize(model.get(r, c),
			g, core.getState(r, c), cv);
		width = Math.max(width, d.width);
	    }
	    cv.setWidth(width + 10);
	    if(ip instanceof ChoiceItemPainterEditor) {
		cv.setAlignment(Alignment.LEFT);
	    }
	    // Stored back through setColumnView, which also invalidates the layout.
	    setColumnView(c, cv);
	}
	// The Graphics from getGraphics is disposed on every return path after it is obtained.
	g.dispose();
    }

    public
    MatrixModel getModel() {
	return core.getModel();
    }
    public
    void setPainter(ItemPainter painter) {
	core.setPainter(painter);
    }
    public
    ItemPainter getPainter() {
	return core.getPainter();
    }
    public
    void setEditor(ItemEditor editor) {
	core.setEditor(editor);
    }
    public
    ItemEditor getEditor() {
	return core.getEditor();
    }
    public
    void setReadOnly(boolean ro) {
	core.setReadOnly(ro);
    }
    public boolean isReadOnly() {
	return core.isReadOnly();
    }
    public
    void setSelection(MatrixSelection ms) {
	core.setSelection(ms);
    }
    public
    MatrixSelection getSelection() {
	return core.getSelection();
    }
    public
    void setSubfocus(MatrixLocation newSubfocus) {
	core.setSubfocus(newSubfocus);
    }
    public
    MatrixLocation getSubfocus() {
	return core.getSubfocus();
    }
    public
    void setSubfocus(int rowIndex, int columnIndex) {
	core.setSubfocus(rowIndex, columnIndex);
    }
    public
    void requestFocus() {
	core.requestFocus();
    }
    public
    void repaintCell(MatrixLocation cell) {
	core.repaintCell(cell);
    }
    public void repaintCells() {
	core.repaintCells();
    }
    public
    void repaintCells(MatrixLocation start, MatrixLocation end) {
	core.repaintCells(start, end);
    }
    /**
     * Passed to both headers as well as the core; isBatchMode reads only the core's flag.
     */
    public
    void setBatchMode(boolean batchMode) {
	core.setBatchMode(batchMode);
	columnHeader.setBatchMode(batchMode);
	rowHeader.setBatchMode(batchMode);
    }
    public
    boolean isBatchMode() {
	return core.isBatchMode();
    }
    public
    MatrixLocation hitTest(int x, int y) {
	return core.hitTest(x, y);
    }
    public
    Rectangle getCellRect(MatrixLocation cell) {
	return core.getCellRect(cell);
    }
    public
    Rectangle getCellRangeRect(MatrixLocation start, MatrixLocation end) {
	return core.getCellRangeRect(start, end);
    }

    public
    int getColumnCount() {
	return core.getColumnCount();
    }
    public
    int getRowCount() {
	return core.getRowCount();
    }

    public
    void setRowHeight(int rowIndex, int height) {
	RowViewManager rvm = core.getRowViewManager();
	rvm.setSize(rowIndex, height);
	invalidate();
    }
    public
    int getRowHeight(int rowIndex) {
	RowViewManager rvm = core.getRowViewManager();
	return rvm.getSize(rowIndex);
    }
    public
    void setColumnWidth(int columnIndex, int width) {
	ColumnViewManager cvm = core.getColumnViewManager();
	cvm.setSize(columnIndex, width);
	invalidate();
    }
    public
    int getColumnWidth(int columnIndex) {
	ColumnViewManager cvm = core.getColumnViewManager();
	return cvm.getSize(columnIndex);
    }

    public
    void setDefaultColumnWidth(int width) {
	ColumnViewManager cvm = core.getColumnViewManager();
	cvm.setDefaultColumnWidth(width);
    }
    public
    int getDefaultColumnWidth() {
	ColumnViewManager cvm = core.getColumnViewManager();
	return cvm.getDefaultColumnWidth();
    }

    public
    void setDefaultRowHeight(int height) {
	RowViewManager rvm = core.getRowViewManager();
	rvm.setDefaultRowHeight(height);
    }
    public
    int getDefaultRowHeight() {
	RowViewManager rvm = core.getRowViewManager();
	return rvm.getDefaultRowHeight();
    }

    public
    void setRowHeaderWidth(int width) {
	if(rowHeader == null) {
	    return;
	}
	invalidate();
	rowHeader.setThickness(width);
	core.repaintCells();
    }
    public
    int getRowHeaderWidth() {
	return rowHeader.getThickness();
    }
    /**
     * Acts only on a real change, and lays out at once so the core takes or gives up the header's
     * space before the cells are repainted.
     */
    public
    void setRowHeaderVisible(boolean visible) {
	if(rowHeader == null) {
	    return;
	}
	if(visible != rowHeader.isVisible()) {
	    invalidate();
	    rowHeader.setVisible(visible);
	    doLayout();
	    core.repaintCells();
	}
    }
    public
    boolean isRowHeaderVisible() {
	return rowHeader.isVisible();
    }

    public
    void setColumnHeaderHeight(int height) {
	if(columnHeader == null) {
	    return;
	}
	invalidate();
	columnHeader.setThickness(height);
	core.repaintCells();
    }
    public
    int getColumnHeaderHeight() {
	return columnHeader.getThickness();
    }
    public
    void addHeaderListener(HeaderListener l) {
	rowHeader.addHeaderListener(l);
	columnHeader.addHeaderListener(l);
    }
    public void removeHeaderListener(HeaderListener l) {
	rowHeader.removeHeaderListener(l);
	columnHeader.removeHeaderListener(l);
    }
    public
    void setColumnHeaderVisible(boolean visible) {
	if(columnHeader == null) {
	    return;
	}
	if(visible != columnHeader.isVisible()) {
	    invalidate();
	    columnHeader.setVisible(visible);
	    doLayout();
	    core.repaintCells();
	}
    }
    public
    boolean isColumnHeaderVisible() {
	return columnHeader.isVisible();
    }

    /**
     * Moves the subfocus to the clicked column and keeps the current row; a current subfocus is
     * required because its row is read.
     */
    protected
    void columnHeaderClicked(int index) {
	core.setSubfocus(core.getSubfocus().rowIndex, index);
    }
    protected
    void rowHeaderClicked(int index) {
	core.setSubfocus(index, core.getSubfocus().columnIndex);
    }

    /**
     * The core takes focus first, and any source other than the column header is handled as the
     * row header.
     */
    public
    void headerItemClicked(HeaderEvent e) {
	Object source = e.getSource();
	int index = e.getIndex();
	core.requestFocus();
	if(source == columnHeader) {
	    columnHeaderClicked(index);
	} else {
	    rowHeaderClicked(index);
	}
    }
    /**
     * Passes each phase of a header drag to the core with a flag that is true for the column
     * header; other event IDs are ignored.
     */
    public
    void headerItemResizing(HeaderEvent e) {
	Object source = e.getSource();
	int id = e.getID();
	int index = e.getIndex();
	int x = e.getX();
	int y = e.getY();

	switch(id) {
	case HeaderEvent.RESIZE_STARTED:
	    core.startResize(source == columnHeader, index, x, y);
	    break;
	case HeaderEvent.RESIZING:
	    core.whileResize(source == columnHeader, index, x, y);
	    break;
	case HeaderEvent.RESIZE_FINISHED:
	    core.stopResize(source == columnHeader, index, x, y);
	    break;
	}
    }

    public
    void addModelListener(MatrixModelListener listener) {
	core.addModelListener(listener);
    }
    public
    void removeModelListener(MatrixModelListener listener) {
	core.removeModelListener(listener);
    }
    public
    void addSelectionListener(MatrixSelectionListener listener) {
	core.addSelectionListener(listener);
    }
    public
    void removeSelectionListener(MatrixSelectionListener listener) {
	core.removeSelectionListener(listener);
    }
    public
    void addSubfocusListener(MatrixSubfocusListener listener) {
	core.addSubfocusListener(listener);
    }
    public
    void removeSubfocusListener(MatrixSubfocusListener listener) {
	core.removeSubfocusListener(listener);
    }
}
