/*
 * Tests the AWT grid HGrid, bound to a data set and over plain string items. It also tests
 * GridView, HeaderView and ColumnView on their own. Events are sent with dispatchEvent directly to
 * the grid's inner GridCore or editor, so each is handled before the next line runs. show must
 * come before key, click or edit: it adds the grid to the frame, makes it visible, waits for
 * queued events and only then looks up core. The frame is disposed after every test.
 */
package higa.jhcl.control;

import static org.junit.Assert.*;

import higa.TestDatabase;
import higa.jhcl.model.BasicMatrixContainer;
import higa.jhcl.model.ItemPainter;
import higa.jhcl.model.MatrixLocation;
import higa.jhcl.model.MatrixSelection;
import higa.jhcl.view.ColumnView;
import higa.jhcl.view.GridCore;
import higa.jhcl.view.GridView;
import higa.jhcl.view.HeaderView;
import higa.jhcl.view.TextItemEditor;
import higa.jhcl.view.TextItemPainter;
import higa.sql.dataset.Column;
import higa.sql.dataset.HDatabase;
import higa.sql.dataset.HDataSet;

import java.awt.*;
import java.awt.event.*;
import java.text.DecimalFormat;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

public class HGridTest {
  private static final int CTRL = KeyEvent.CTRL_DOWN_MASK, SHIFT = KeyEvent.SHIFT_DOWN_MASK;
  private Frame frame = new Frame();
  private HGrid grid = new HGrid();
  /**
   * Null until show or a test's own lookup finds the GridCore child.
   */
  private GridCore core;

  @After public void dispose() { frame.dispose(); }

  private void show() throws Exception {
    frame.add(grid);
    frame.setSize(200, 120);
    frame.setVisible(true);
    EventQueue.invokeAndWait(() -> {});
    // If there are several GridCore children, the last one found is kept.
    for (Component c : grid.getComponents()) if (c instanceof GridCore) core = (GridCore) c;
  }

  private static void key(Component c, int code, int mods) {
    // Only a press, with no character, so the key acts through the grid's key handling.
    c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, mods, code, KeyEvent.CHAR_UNDEFINED));
  }

  private static void mouse(Component c, int id, int x) {
    // Fixed y of 5 and button 1, for events along a horizontal header.
    c.dispatchEvent(new MouseEvent(c, id, 0, 0, x, 5, 1, false, MouseEvent.BUTTON1));
  }

  /**
   * Press and release two pixels inside the cell's rectangle, with no CLICKED event. The modifiers
   * carry Ctrl for toggling the selection.
   */
  private void click(int row, int column, int mods) {
    Rectangle r = core.getCellRect(row, column);
    core.dispatchEvent(new MouseEvent(core, MouseEvent.MOUSE_PRESSED, 0, mods, r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
    core.dispatchEvent(new MouseEvent(core, MouseEvent.MOUSE_RELEASED, 0, mods, r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
  }

  // starts editing the focused cell with F2, types the text and ends with the key
  private void edit(String text, int endKey) {
    key(core, KeyEvent.VK_F2, 0);
    // The text editor is placed inside the core, over the cell.
    TextItemEditor editor = (TextItemEditor) grid.getEditor();
    assertSame(core, editor.getParent());
    editor.setText(text);
    key(editor, endKey, 0);
  }

  @Test public void boundToDataSet() throws Exception {
    HDatabase db = TestDatabase.open("CREATE TABLE EMP(ID NUMBER(4) PRIMARY KEY, NAME VARCHAR2(20), DEPT NUMBER(2))",
        "INSERT INTO EMP VALUES(1,'ann',10)", "INSERT INTO EMP VALUES(2,'bob',20)", "INSERT INTO EMP VALUES(3,'cy',10)",
        "CREATE TABLE DEPT(DEPTNO NUMBER(2) PRIMARY KEY, DNAME VARCHAR2(10))",
        "INSERT INTO DEPT VALUES(10,'Sales')", "INSERT INTO DEPT VALUES(20,'R&D')");
    // The quoted alias keeps its mixed case, which becomes the caption Name.
    HDataSet ds = TestDatabase.dataSet(db, "SELECT ID, NAME AS \"Name\", DEPT FROM EMP ORDER BY ID");
    Column dept = ds.getColumn("DEPT");
    // DEPT values are looked up in the DEPT table by DEPTNO and shown by DNAME. The column is
    // handed back to the data set before the grid binds to it.
    dept.setPickList("DEPT", "DEPTNO", "DNAME");
    ds.setColumn("DEPT", dept);
    grid.setDataSet(ds);
    show();
    assertEquals(Arrays.asList("ID", "Name", "DEPT"), Arrays.asList(grid.getColumnCaptions()));
    assertEquals(3, grid.getRowCount());
    assertEquals("bob", grid.getModel().get(1, 1));
    // Setting the grid's focus to row 1 moves the data set to row 1, and the Down arrow moves both
    // to row 2.
    grid.setSubfocus(1, 1);
    assertEquals(1, ds.getRowIndex());
    key(core, KeyEvent.VK_DOWN, 0);
    assertEquals(2, ds.getRowIndex());
    edit("zed", KeyEvent.VK_ENTER);
    assertEquals("zed", ds.getString("NAME"));
    // Data-set navigation moves the grid's focus back to row 0. The query shows that the edit on
    // row 2 was stored for ID 3.
    ds.first();
    assertEquals(0, grid.getSubfocus().rowIndex);
    assertEquals("zed", TestDatabase.queryValue(db, "SELECT NAME FROM EMP WHERE ID=3"));
    // F2 on the DEPT column opens a Choice, because that column has a pick list. It shows Sales
    // for dept 10.
    key(core, KeyEvent.VK_RIGHT, 0);
    key(core, KeyEvent.VK_F2, 0);
    Choice choice = (Choice) grid.getColumnView(2).getEditor();
    assertTrue(choice.isVisible());
    assertEquals("Sales", choice.getSelectedItem());
    // Choice.select fires no item event, so the event a user's pick would produce is sent by hand
    // before Enter ends the edit.
    choice.select("R&D");
    choice.dispatchEvent(new ItemEvent(choice, ItemEvent.ITEM_STATE_CHANGED, "R&D", ItemEvent.SELECTED));
    key(choice, KeyEvent.VK_ENTER, 0);
    assertEquals("20", ds.getString("DEPT"));
    key(core, KeyEvent.VK_INSERT, CTRL); // posts the edit, inserts a row
    assertEquals(4, grid.getRowCount());
    // ann's row now holds DEPT 20 in the table, stored before the insert.
    assertEquals(20L, ((Number) TestDatabase.queryValue(db, "SELECT DEPT FROM EMP WHERE ID=1")).longValue());
    key(core, KeyEvent.VK_DELETE, CTRL); // drops the new row
    key(core, KeyEvent.VK_DELETE, CTRL); // deletes ann
    // Only after post is the deletion of ann seen in the table, with a count of 0.
    ds.post();
    assertEquals(2, grid.getRowCount());
    assertEquals(0L, TestDatabase.queryValue(db, "SELECT COUNT(*) FROM EMP WHERE ID=1"));
  }

  @Test public void boundGridFetchesAsItsFocusMoves() throws Exception {
    // H2's SYSTEM_RANGE fills IDs 1 to 60.
    HDatabase db = TestDatabase.open("CREATE TABLE T(ID INT PRIMARY KEY)", "INSERT INTO T SELECT X FROM SYSTEM_RANGE(1, 60)");
    String query = "SELECT ID FROM T ORDER BY ID";
    HDataSet ds = TestDatabase.dataSet(db, query);
    grid.setDataSet(ds);
    show();
    Scrollbar vScroll = null;
    for (Component c : grid.getComponents())
      if (c instanceof Scrollbar && ((Scrollbar) c).getOrientation() == Scrollbar.VERTICAL) vScroll = (Scrollbar) c;
    ds.last(); // fetches the rest
    // Once every row is fetched, the vertical scroll range spans all 60 rows.
    assertEquals(60, vScroll.getMaximum());
    assertEquals(core.getOrigin().rowIndex, vScroll.getValue()); // shows the rows after the first 20

    HDataSet fresh = TestDatabase.dataSet(db, query);
    // show adds the grid again, so the old one is removed first.
    frame.removeAll();
    grid = new HGrid();
    grid.setDataSet(fresh);
    show();
    // 70 Down presses, more than the 60 rows, end on the last row, ID 60, fetching rows as the
    // focus moves.
    for (int i = 0; i < 70; i++) key(core, KeyEvent.VK_DOWN, 0);
    assertEquals(60, ((Number) fresh.get("ID")).intValue());
  }

  @Test public void keysOnAGridWithNoRows() throws Exception {
    GridView view = new GridView();
    view.setModel(new BasicMatrixContainer(new String[0][0]));
    frame.add(view);
    frame.setSize(200, 120);
    frame.setVisible(true);
    EventQueue.invokeAndWait(() -> {});
    for (Component c : view.getComponents()) if (c instanceof GridCore) core = (GridCore) c;
    // On an empty model, Down and F2 leave the view with no focus cell.
    key(core, KeyEvent.VK_DOWN, 0);
    key(core, KeyEvent.VK_F2, 0);
    assertNull(view.getSubfocus());
  }

  @Test public void anotherDataSetLeavesTheOldOneAlone() throws Exception {
    HDatabase db = TestDatabase.open("CREATE TABLE T(ID INT PRIMARY KEY)", "INSERT INTO T SELECT X FROM SYSTEM_RANGE(1, 3)");
    HDataSet old = TestDatabase.dataSet(db, "SELECT ID FROM T ORDER BY ID");
    grid.setDataSet(old);
    show();
    // After rebinding, moving the focus must not move the data set bound before.
    grid.setDataSet(TestDatabase.dataSet(db, "SELECT ID FROM T ORDER BY ID"));
    grid.setSubfocus(2, 0);
    assertEquals(0, old.getRowIndex());
  }

  @Test public void plainItems() throws Exception {
    grid.setItems(new String[][] {{"a", "b"}, {"c", "d"}, {"e", "f"}});
    grid.setColumnCaptions(new String[] {"X", "Y"});
    show();
    grid.setSubfocus(1, 1);
    // Tab from the last column of row 1 wraps to column 0 of row 2, after storing D.
    edit("D", KeyEvent.VK_TAB);
    assertEquals(new MatrixLocation(2, 0), grid.getSubfocus());
    assertEquals("[[a, b], [c, D], [e, f]]", Arrays.deepToString(grid.getItems()));
    key(core, KeyEvent.VK_TAB, SHIFT); // back to (1,1)
    // Ctrl+Insert adds an empty row at index 1, and Ctrl+Shift+Insert adds an empty column at
    // index 1 captioned Column 1.
    key(core, KeyEvent.VK_INSERT, CTRL);
    key(core, KeyEvent.VK_INSERT, CTRL | SHIFT);
    assertEquals("[[a, , b], [, , ], [c, , D], [e, , f]]", Arrays.deepToString(grid.getItems()));
    assertEquals("[X, Column 1, Y]", Arrays.toString(grid.getColumnCaptions()));
    // Ctrl+Shift+Delete removes the focused column and Ctrl+Delete the focused row, giving back
    // the 3×2 items.
    key(core, KeyEvent.VK_DELETE, CTRL | SHIFT);
    key(core, KeyEvent.VK_DELETE, CTRL);
    assertEquals("[[a, b], [c, D], [e, f]]", Arrays.deepToString(grid.getItems()));
    assertEquals("[X, Y]", Arrays.toString(grid.getColumnCaptions()));
    ColumnView[] views = grid.getColumnViewManager().getColumnViews();
    views[1].setCaption("Z");
    grid.getColumnViewManager().setColumnViews(views); // removeAll, then set grows the list
    assertEquals("[X, Z]", Arrays.toString(grid.getColumnCaptions()));
    key(core, KeyEvent.VK_END, 0); // scrolls the second column into view
    // In the 200-pixel frame, End scrolls so that column 1 is under the core's top-left corner,
    // and Ctrl+Home brings column 0 back.
    assertEquals(1, core.hitTest(1, 1).columnIndex);
    key(core, KeyEvent.VK_HOME, CTRL);
    assertEquals(0, core.hitTest(1, 1).columnIndex);
  }

  @Test public void subfocusStaysOnARow() throws Exception {
    grid.setItems(new String[3][2]);
    show();
    grid.setSubfocus(2, 1);
    // Removing the focused last row moves the focus up to row 1 and keeps column 1.
    grid.getModel().removeRow(2);
    assertEquals(new MatrixLocation(1, 1), grid.getSubfocus());
    try {
      // With two rows left, row 2 is out of range and must be refused.
      grid.setSubfocus(2, 0);
      fail();
    } catch (IllegalArgumentException expected) {
    }
  }

  @Test public void scrollPositionCanBeRestored() throws Exception {
    grid.setItems(new String[60][2]);
    show();
    // x is the column and y the row, so (0, 5) puts row 5 at the top. A read followed by a write
    // keeps that origin.
    grid.setScrollPosition(0, 5);
    Point p = grid.getScrollPosition();
    grid.setScrollPosition(p.x, p.y);
    assertEquals(new MatrixLocation(5, 0), core.getOrigin());
  }

  @Test public void multiSelect() throws Exception {
    grid.setItems(new String[3][3]);
    grid.setMultiSelect(true);
    show();
    grid.setSubfocus(0, 0);
    // Shift+Down and Shift+Right from (0,0) extend the selection to the 2×2 block from (0,0) to
    // (1,1).
    key(core, KeyEvent.VK_DOWN, SHIFT);
    key(core, KeyEvent.VK_RIGHT, SHIFT);
    // The same selection object is read after later keys, so it reflects changes made after it was
    // fetched.
    MatrixSelection sel = grid.getSelection();
    assertEquals(4, sel.getAll().length);
    assertTrue(sel.contains(1, 1));
    // Shift+Left shrinks the block to column 0, leaving (0,0) and (1,0).
    key(core, KeyEvent.VK_LEFT, SHIFT);
    assertEquals(2, sel.getAll().length);
    assertFalse(sel.contains(1, 1));
    // Ctrl+Space toggles the focused cell (1,0) off.
    key(core, KeyEvent.VK_SPACE, CTRL);
    assertFalse(sel.contains(1, 0));
    assertTrue(sel.contains(0, 0));
    // A plain Down replaces the whole selection with the new focus cell (2,0).
    key(core, KeyEvent.VK_DOWN, 0);
    assertEquals(Arrays.asList(new MatrixLocation(2, 0)), Arrays.asList(sel.getAll()));
    click(0, 0, CTRL);
    click(2, 0, CTRL); // takes the selected cell out again
    assertEquals(Arrays.asList(new MatrixLocation(0, 0)), Arrays.asList(sel.getAll()));
  }

  @Test public void headerDragResizesColumn() throws Exception {
    grid.setItems(new String[2][2]);
    show();
    HeaderView header = null;
    // The header with orientation 0 is the one whose items are columns.
    for (Component c : grid.getComponents()) if (c instanceof HeaderView && ((HeaderView) c).getOrientation() == 0) header = (HeaderView) c;
    int width = grid.getColumnWidth(0);
    Rectangle r = header.getItemBounds(0);
    // The press lands two pixels inside the right edge, and the release lands 38 pixels past it.
    // The drag is therefore 40 pixels, and the width grows by exactly that.
    mouse(header, MouseEvent.MOUSE_PRESSED, r.x + r.width - 2);
    mouse(header, MouseEvent.MOUSE_DRAGGED, r.x + r.width + 20);
    mouse(header, MouseEvent.MOUSE_RELEASED, r.x + r.width + 38);
    assertEquals(width + 40, grid.getColumnWidth(0));
  }

  @Test public void columnViewMergeFillsOnlyUnsetAttributes() {
    ColumnView other = new ColumnView();
    other.setName("NAME");
    other.setCaption("Name");
    other.setFormatter(new DecimalFormat("0.0"));
    ColumnView blank = new ColumnView();
    // A blank view takes its caption from the other view.
    blank.merge(other);
    assertEquals("Name", blank.getCaption());
    ColumnView own = new ColumnView();
    ItemPainter painter = new TextItemPainter(34);
    TextItemEditor editor = new TextItemEditor();
    own.setPainter(painter);
    own.setEditor(editor);
    // Attributes a view already has are kept: painter and editor stay the same objects.
    own.merge(other);
    assertSame(painter, own.getPainter());
    assertSame(editor, own.getEditor());
  }

  @Test public void headerWithoutModelTakesMouse() {
    HeaderView header = new HeaderView();
    // With no model set, mouse events on the header are handled without an exception.
    mouse(header, MouseEvent.MOUSE_MOVED, 5);
    mouse(header, MouseEvent.MOUSE_CLICKED, 5);
  }
}
