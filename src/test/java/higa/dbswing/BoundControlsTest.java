/*
 * Tests Swing components bound to a column of a data set over a small employee table (three rows)
 * and department table (two rows), driving them with synthetic key and mouse events. setUp builds
 * both tables and a data set ordered by ID, so row 0 is ANN. Each test binds its controls, shows
 * them with show, and acts on them only through key, click, focus and edt. Each of these waits on
 * EventQueue.invokeAndWait, so the assertion after an action sees its effects. tearDown disposes
 * the frame on the event thread and closes the database.
 */
package higa.dbswing;

import static org.junit.Assert.*;

import higa.TestDatabase;
import higa.sql.dataset.ColumnAware;
import higa.sql.dataset.HDataSet;
import higa.sql.dataset.HDatabase;
import higa.sql.dataset.PickListAware;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The Swing controls bound to a column of an HDataSet over an H2 table, in a real frame. */
public class BoundControlsTest {
  private static final int CTRL = KeyEvent.CTRL_DOWN_MASK;
  /**
   * Opened afresh for every test, so edits made by one test never reach the next.
   */
  private HDatabase db;
  private HDataSet ds;
  /**
   * Set by show on the event thread; it stays null until a test shows something.
   */
  private JFrame frame;

  @Before
  public void setUp() throws Exception {
    db = TestDatabase.open(
        "CREATE TABLE EMP(ID INT PRIMARY KEY, NAME VARCHAR2(20), DEPT VARCHAR2(2), SAL NUMBER(8,2), FLAG CHAR(1))",
        "INSERT INTO EMP VALUES(1, 'ANN', '10', 1234.5, 'Y')",
        "INSERT INTO EMP VALUES(2, 'BOB', '20', 99, 'N')",
        "INSERT INTO EMP VALUES(3, 'CAY', '30', 7, 'Y')",
        "CREATE TABLE DEPT(CODE VARCHAR2(2), DNAME VARCHAR2(10))",
        "INSERT INTO DEPT VALUES('10', 'SALES')",
        "INSERT INTO DEPT VALUES('20', 'ADMIN')");
    ds = TestDatabase.dataSet(db, "SELECT ID, NAME, DEPT, SAL, FLAG FROM EMP ORDER BY ID");
  }

  @After
  public void tearDown() throws Exception {
    if (frame != null) EventQueue.invokeAndWait(frame::dispose);
    db.close();
  }

  /** Shows the components in a frame, as a program does after binding them. */
  private void show(Component... cs) throws Exception {
    // Built and shown on the event thread. The components become displayable and visible, which
    // requestFocusInWindow and location lookups such as indexToLocation depend on.
    EventQueue.invokeAndWait(() -> {
      frame = new JFrame();
      JPanel p = new JPanel();
      for (Component c : cs) p.add(c);
      frame.add(p);
      frame.pack();
      frame.setVisible(true);
    });
  }

  /**
   * Sends only KEY_PRESSED, with no character and no KEY_TYPED. The component therefore reacts
   * through its key handling without the key inserting text.
   */
  private static void key(Component c, int code, int mods) throws Exception {
    EventQueue.invokeAndWait(() -> c.dispatchEvent(
        new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), mods, code, KeyEvent.CHAR_UNDEFINED)));
  }

  private static void focus(Component c) throws Exception {
    edt(c::requestFocusInWindow);
    // Focus moves asynchronously, so this polls for up to about two seconds (200 × 10 ms) before
    // the assertion fails the test.
    for (int i = 0; i < 200 && !c.isFocusOwner(); i++) Thread.sleep(10);
    assertTrue(c.isFocusOwner());
  }

  private static void click(Component c, Point p) throws Exception {
    // Two pixels inside the given point, so a point taken from a cell's top-left corner lands
    // inside that cell.
    int x = p.x + 2, y = p.y + 2;
    // Press, release and click, as a real click produces. The button-down mask is set only on the
    // press, and each event is sent in its own wait on the event thread.
    for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
      edt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
          id == MouseEvent.MOUSE_PRESSED ? MouseEvent.BUTTON1_DOWN_MASK : 0, x, y, 1, false, MouseEvent.BUTTON1)));
  }

  /**
   * Unlike Runnable, it may throw checked exceptions, so tests can pass methods that declare them.
   */
  interface Act { void run() throws Exception; }

  /** Runs a user's action (or the data set's navigation) on the event thread. */
  private static void edt(Act a) throws Exception {
    // The lambda cannot rethrow a checked exception, so it is kept here and rethrown on the test
    // thread after the wait.
    Exception[] thrown = new Exception[1];
    EventQueue.invokeAndWait(() -> { try { a.run(); } catch (Exception e) { thrown[0] = e; } });
    if (thrown[0] != null) throw thrown[0];
  }

  /** Job 25: each text component shows the row, posts, restores, navigates and inserts/deletes rows by its keys. */
  @Test
  public void textComponentsPostRestoreAndNavigate() throws Exception {
    HJTextField field = new HJTextField(10);
    HJTextArea area = new HJTextArea(2, 10);
    HJTextPane pane = new HJTextPane();
    JTextComponent[] cs = {field, area, pane};
    field.setDataSet(ds); field.setColumnName("NAME");
    area.setDataSet(ds); area.setColumnName("NAME");
    pane.setDataSet(ds); pane.setColumnName("NAME");
    show(field, new JScrollPane(area), new JScrollPane(pane));
    // The NAME expected on row 0 at the start of each pass: first ANN, then the name the previous
    // component posted there.
    String shown = "ANN";
    for (JTextComponent c : cs) {
      focus(c);
      int mods = c == field ? 0 : CTRL; // a text area posts and moves with Ctrl
      String name = c.getClass().getSimpleName();
      assertEquals(name, shown, c.getText());
      // Enter posts the edited text to the data set. The field uses no modifier; the area and the
      // pane need Ctrl.
      edt(() -> c.setText(name));
      key(c, KeyEvent.VK_ENTER, mods);
      assertEquals(name, ds.getString("NAME"));
      // Escape throws away the unposted "X" and shows the posted value again.
      edt(() -> c.setText("X"));
      key(c, KeyEvent.VK_ESCAPE, 0);
      assertEquals(name, c.getText());
      // Moving the focus away posts this text without any key being pressed.
      edt(() -> c.setText(name + "!"));
      focus(c == field ? area : field); // the component loses the focus
      assertEquals(name + "!", ds.getString("NAME"));
      // Page Down moves to row 1. The query on ID 1 shows that leaving the row stored its edit in
      // the table.
      key(c, KeyEvent.VK_PAGE_DOWN, mods);
      assertEquals(1, ds.getRowIndex());
      assertEquals("BOB", c.getText());
      assertEquals(name + "!", TestDatabase.queryValue(db, "SELECT NAME FROM EMP WHERE ID = 1"));
      key(c, KeyEvent.VK_PAGE_UP, mods);
      assertEquals(0, ds.getRowIndex());
      // With the data set back on row 0, Ctrl+Insert adds a fourth, empty row at index 1.
      key(c, KeyEvent.VK_INSERT, CTRL);
      assertEquals(4, ds.getRowCount());
      assertEquals(1, ds.getRowIndex());
      assertEquals("", c.getText());
      // Ctrl+Delete removes that new row, and the component shows BOB again on index 1.
      key(c, KeyEvent.VK_DELETE, CTRL);
      assertEquals(3, ds.getRowCount());
      assertEquals("BOB", c.getText());
      // Back to row 0, so the next component starts on the row that now holds name + "!".
      edt(ds::first);
      shown = name + "!";
    }
  }

  /** Job 27: check box and grouped radio/toggle buttons show and write their column's values; a group clears on no match. */
  @Test
  public void buttonsWriteTheirValues() throws Exception {
    HJCheckBox check = new HJCheckBox();
    // FLAG Y maps to checked and N to unchecked, so ANN's Y shows as checked.
    check.setDataSet(ds); check.setColumnName("FLAG"); check.setCheckValue("Y"); check.setUncheckValue("N");
    // The group writes DEPT, and each added button stands for its own check value. ANN's DEPT 10
    // selects r10.
    HButtonGroup group = new HButtonGroup(ds, "DEPT");
    HJRadioButton r10 = new HJRadioButton();
    HJToggleButton t20 = new HJToggleButton();
    r10.setCheckValue("10");
    t20.setCheckValue("20");
    group.add(r10);
    group.add(t20);
    show(check, r10, t20);
    assertTrue(check.isSelected());
    assertTrue(r10.isSelected());
    assertFalse(t20.isSelected());
    // Unchecking writes the uncheck value N to the current row.
    edt(check::doClick);
    assertEquals("N", ds.getString("FLAG"));
    // Clicking t20 writes 20 and clears r10, so at most one button in the group is selected.
    edt(t20::doClick);
    assertEquals("20", ds.getString("DEPT"));
    assertFalse(r10.isSelected());
    assertTrue(t20.isSelected());
    // CAY has FLAG Y and DEPT 30. The check box follows, and neither button matches, so both are
    // cleared.
    edt(ds::last);
    assertTrue(check.isSelected());
    assertFalse(r10.isSelected());
    assertFalse(t20.isSelected());
    // The query shows the DEPT change reached the table when the row was left. Row 0 now holds
    // FLAG N, so the box is unchecked.
    edt(ds::first);
    assertEquals("20", TestDatabase.queryValue(db, "SELECT DEPT FROM EMP WHERE ID = 1"));
    assertFalse(check.isSelected());
  }

  /** Job 26: the label shows the column's value through its format pattern, row by row. */
  @Test
  public void labelShowsTheFormattedValue() throws Exception {
    HJLabel label = new HJLabel();
    // With pattern #,##0.00, SAL 1234.5 shows as 1,234.50 and BOB's 99 as 99.00.
    label.setDataSet(ds); label.setColumnName("SAL"); label.setFormatPattern("#,##0.00");
    show(label);
    assertEquals("1,234.50", label.getText());
    edt(ds::next);
    assertEquals("99.00", label.getText());
  }

  /** Job 28: combo box and list show the pick list's display values, follow the row and write the value column. */
  @Test
  public void comboBoxAndListWriteThePickedValue() throws Exception {
    HJComboBox combo = new HJComboBox();
    HJList list = new HJList();
    // Both controls are configured the same way: the pick list comes from DEPT, storing CODE and
    // displaying DNAME, and the bound column is DEPT.
    for (PickListAware c : new PickListAware[] {combo, list}) {
      c.setPickListTableName("DEPT"); c.setPickListColumnName("CODE"); c.setPickListDisplayColumnName("DNAME");
      ((ColumnAware) c).setDataSet(ds); ((ColumnAware) c).setColumnName("DEPT");
    }
    show(combo, list);
    // The two pick-list rows come in table order, SALES then ADMIN. Index 2 yields null, and the
    // list's model counts three entries.
    assertEquals(Arrays.asList("SALES", "ADMIN", null), Arrays.asList(combo.getItemAt(0), combo.getItemAt(1), combo.getItemAt(2)));
    assertEquals(3, list.getModel().getSize());
    assertEquals("SALES", combo.getSelectedItem());
    assertEquals("SALES", list.getSelectedValue());
    edt(() -> combo.setSelectedIndex(1)); // as the combo's popup does on a click
    // Picking ADMIN writes its code 20 to the row, and the list selects ADMIN too.
    assertEquals("20", ds.getString("DEPT"));
    assertEquals("ADMIN", list.getSelectedValue());
    edt(ds::last); // DEPT 30 is not in the pick list
    assertNull(combo.getSelectedItem());
    // Clicking the list's first entry writes code 10, and the combo box follows.
    click(list, list.indexToLocation(0));
    assertEquals("10", ds.getString("DEPT"));
    assertEquals("SALES", combo.getSelectedItem());
    // Row 0 shows ADMIN because the combo's pick stored 20 there, and the query confirms it
    // reached the table.
    edt(ds::first);
    assertEquals("ADMIN", combo.getSelectedItem());
    assertEquals("20", TestDatabase.queryValue(db, "SELECT DEPT FROM EMP WHERE ID = 1"));
  }

  /** Job 29: the table shows the rows, selecting a row (mouse or keys) moves the data set, an edited cell posts. */
  @Test
  public void tableFollowsAndPostsTheDataSet() throws Exception {
    HJTable table = new HJTable();
    table.setDataSet(ds);
    show(new JScrollPane(table));
    // One table row per data-set row. Column 1 is NAME, in query order.
    assertEquals(3, table.getRowCount());
    assertEquals("NAME", table.getColumnName(1));
    assertEquals("BOB", table.getValueAt(1, 1));
    // Clicking row 2 moves the data set to index 2.
    click(table, table.getCellRect(2, 1, true).getLocation());
    assertEquals(2, ds.getRowIndex());
    // Each Up arrow moves the selection one row, and the data set goes with it: 2, then 1, then 0.
    key(table, KeyEvent.VK_UP, 0);
    assertEquals(1, ds.getRowIndex());
    key(table, KeyEvent.VK_UP, 0);
    assertEquals(0, ds.getRowIndex());
    // Navigating the data set moves the table's selection as well.
    edt(ds::next);
    assertEquals(1, table.getSelectedRow());
    // Edits row 1's NAME cell through its editor component. Stopping the edit writes BEA into the
    // data set.
    edt(() -> {
      table.editCellAt(1, 1);
      ((JTextComponent) table.getEditorComponent()).setText("BEA");
      table.getCellEditor().stopCellEditing();
    });
    assertEquals("BEA", ds.getString("NAME"));
    // Moving to row 0 by a click stores BOB's edit, now BEA, in the table for ID 2.
    click(table, table.getCellRect(0, 1, true).getLocation());
    assertEquals("BEA", TestDatabase.queryValue(db, "SELECT NAME FROM EMP WHERE ID = 2"));
    // The model classes also work in a plain JTable. Column 4 is headed by the column name FLAG.
    JTable plain = new JTable(new HTableModel(ds), new HTableColumnModel(ds));
    assertEquals("FLAG", plain.getColumnModel().getColumn(4).getHeaderValue());
    assertEquals("CAY", plain.getValueAt(2, 1));
    ((HTableColumnModel) plain.getColumnModel()).setDataSet(ds);
    assertEquals(5, plain.getColumnCount());
  }

  /** Job 29: a table over a detail data set with no rows shows its columns, follows the master and can be unbound. */
  @Test
  public void tableOverAnEmptyDetail() throws Exception {
    HDataSet detail = new HDataSet();
    detail.setDatabase(db);
    detail.setQuery("SELECT CODE, DNAME FROM DEPT");
    // The detail shows the DEPT rows whose CODE equals the master row's DEPT.
    detail.setMasterColumnNames(new String[] {"DEPT"});
    detail.setDetailColumnNames(new String[] {"CODE"});
    detail.setMasterDataSet(ds);
    // The master's last row has DEPT 30, which matches no CODE, so the detail starts with no rows.
    edt(ds::last); // no DEPT 30
    HJTable table = new HJTable();
    table.setDataSet(detail);
    // An array, so the lambda can count into it.
    int[] moves = {0};
    detail.addNavigationListener(e -> moves[0]++);
    show(new JScrollPane(table));
    // Even with no rows, both query columns are shown.
    assertEquals(0, table.getRowCount());
    assertEquals(2, table.getColumnCount());
    // Master DEPT 10 gives the single detail row SALES.
    edt(ds::first);
    assertEquals("SALES", table.getValueAt(0, 1));
    // The two master moves since the listener was added, one of them to a master row with no
    // detail, each fired one navigation event on the detail.
    edt(ds::last);
    assertEquals(2, moves[0]);
    edt(ds::first);
    // Unbinding removes every column from the table.
    edt(() -> table.setDataSet(null));
    assertEquals(0, table.getColumnCount());
  }
}
