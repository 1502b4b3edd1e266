/*
 * Tests each dbawt control against a data set over a fresh in-memory EMP table, whose rows are
 * ann, bob and cy in ID order, plus a DEPT lookup table. The controls run in a real frame and
 * receive key presses, item events and focus moves. The assertions read the control, the data set
 * and, through plain JDBC, the table itself, which separates values held in the data set from
 * values written to the database.
 */
package higa.dbawt;

import static org.junit.Assert.*;

import higa.TestDatabase;
import higa.jhcl.control.HGrid;
import higa.sql.dataset.Column;
import higa.sql.dataset.HDatabase;
import higa.sql.dataset.HDataSet;

import java.awt.*;
import java.awt.event.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The dbawt controls bound to an open HDataSet in a real frame. */
public class BoundControlsTest {
  /**
   * JUnit creates a new instance for each test, so each test gets its own frame, which dispose
   * releases afterwards.
   */
  private Frame frame = new Frame();
  private HDatabase db;
  private HDataSet ds;

  @Before public void open() throws Exception {
    db = TestDatabase.open("CREATE TABLE EMP(ID NUMBER(4) PRIMARY KEY, NAME VARCHAR2(20), SAL NUMBER(8,2), ACTIVE CHAR(1), DEPT NUMBER(2))",
        "INSERT INTO EMP VALUES(1,'ann',1200.5,'Y',10)", "INSERT INTO EMP VALUES(2,'bob',900,'N',20)",
        "INSERT INTO EMP VALUES(3,'cy',700,'Y',10)", "CREATE TABLE DEPT(DEPTNO NUMBER(2) PRIMARY KEY, DNAME VARCHAR2(10))",
        "INSERT INTO DEPT VALUES(10,'Sales')", "INSERT INTO DEPT VALUES(20,'R&D')");
    ds = TestDatabase.dataSet(db, "SELECT ID, NAME, SAL, ACTIVE, DEPT FROM EMP ORDER BY ID");
  }

  @After public void dispose() { frame.dispose(); }

  /**
   * The empty invokeAndWait returns only after the event queue has handled the events that showing
   * the frame queued, so later assertions see a settled frame.
   */
  private void show(Component... cs) throws Exception {
    frame.setLayout(new FlowLayout());
    for (Component c : cs) frame.add(c);
    frame.pack();
    frame.setVisible(true);
    EventQueue.invokeAndWait(() -> {});
  }

  /**
   * The KEY_PRESSED event goes straight to the component on the calling thread, so the control
   * reacts without needing native focus.
   */
  private static void key(Component c, int code, int mods) {
    c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), mods, code, KeyEvent.CHAR_UNDEFINED));
  }

  /**
   * Focus moves asynchronously, so this retries up to 100 times with 20 ms pauses, about two
   * seconds, before failing.
   */
  private static void focus(Component c) throws Exception {
    for (int i = 0; i < 100 && !c.isFocusOwner(); i++) { c.requestFocus(); Thread.sleep(20); EventQueue.invokeAndWait(() -> {}); }
    assertTrue(c.isFocusOwner());
  }

  private Object db(String sql) throws Exception { return TestDatabase.queryValue(db, sql); }

  @Test public void textFieldPostsNavigatesInsertsDeletes() throws Exception {
    HTextField tf = new HTextField(10);
    tf.setDataSet(ds);
    tf.setColumnName("NAME");
    Button other = new Button("x");
    HGrid grid = new HGrid();
    grid.setDataSet(ds);
    show(tf, other, grid);
    // On row 0 (ann), Enter posts the edit to the data set, Escape restores the data set value in
    // the field, and PageDown moves to bob while writing anna to the table.
    assertEquals("ann", tf.getText());
    tf.setText("anna");
    key(tf, KeyEvent.VK_ENTER, 0);
    assertEquals("anna", ds.getString("NAME"));
    tf.setText("zzz");
    key(tf, KeyEvent.VK_ESCAPE, 0);
    assertEquals("anna", tf.getText());
    key(tf, KeyEvent.VK_PAGE_DOWN, 0);
    assertEquals(1, ds.getRowIndex());
    assertEquals("bob", tf.getText());
    assertEquals("anna", db("SELECT NAME FROM EMP WHERE ID=1"));
    key(tf, KeyEvent.VK_PAGE_UP, 0);
    assertEquals("anna", tf.getText());
    ds.next();
    assertEquals("bob", tf.getText());
    focus(tf);
    tf.setText("bobby");
    focus(other);
    assertEquals("bobby", ds.getString("NAME"));
    focus(tf);
    // Ctrl+Insert adds a fourth, empty row, the field keeps the focus, and the bobby value posted
    // earlier reaches the table.
    key(tf, KeyEvent.VK_INSERT, KeyEvent.CTRL_DOWN_MASK);
    Thread.sleep(200); // a focus request of the grid, which follows the data set, would be done by now
    EventQueue.invokeAndWait(() -> {});
    assertTrue(tf.isFocusOwner());
    assertEquals(4, ds.getRowCount());
    assertEquals("", tf.getText());
    assertEquals("bobby", db("SELECT NAME FROM EMP WHERE ID=2"));
    // The first Ctrl+Delete drops the new row (4 to 3 rows), the second deletes cy, and post
    // writes that deletion, leaving 2 rows and no ID 3.
    key(tf, KeyEvent.VK_DELETE, KeyEvent.CTRL_DOWN_MASK);
    key(tf, KeyEvent.VK_DELETE, KeyEvent.CTRL_DOWN_MASK);
    ds.post();
    assertEquals(2, ds.getRowCount());
    assertEquals(0L, db("SELECT COUNT(*) FROM EMP WHERE ID=3"));
  }

  @Test public void textAreaPostsAndFollows() throws Exception {
    HTextArea ta = new HTextArea();
    ta.setDataSet(ds);
    ta.setColumnName("NAME");
    Button other = new Button("x");
    show(ta, other);
    assertEquals("ann", ta.getText());
    ta.setText("an\nna");
    key(ta, KeyEvent.VK_ENTER, KeyEvent.CTRL_DOWN_MASK);
    assertEquals("an\nna", ds.getString("NAME"));
    ds.next();
    assertEquals("bob", ta.getText());
    focus(ta);
    ta.setText("bo");
    focus(other);
    assertEquals("bo", ds.getString("NAME"));
  }

  @Test public void labelShowsFormattedValue() throws Exception {
    HLabel label = new HLabel();
    label.setDataSet(ds);
    label.setColumnName("SAL");
    // 1200.5 formats as 1,200.50 and 900 as 900.00.
    label.setFormatPattern("#,##0.00");
    show(label);
    assertEquals("1,200.50", label.getText());
    ds.next();
    assertEquals("900.00", label.getText());
  }

  @Test public void checkboxWritesValues() throws Exception {
    HCheckbox cb = new HCheckbox();
    cb.setDataSet(ds);
    cb.setColumnName("ACTIVE");
    cb.setCheckValue("Y");
    cb.setUncheckValue("N");
    show(cb);
    // ann's ACTIVE is Y, so the box starts checked; bob's N leaves it clear, and checking it and
    // posting stores Y for ID 2.
    assertTrue(cb.getState());
    click(cb, false);
    assertEquals("N", ds.getString("ACTIVE"));
    ds.next();
    assertFalse(cb.getState());
    click(cb, true);
    ds.post();
    assertEquals("Y", db("SELECT ACTIVE FROM EMP WHERE ID=2"));
  }

  // as the peer does on a click: change the state, then post the item event
  private static void click(Checkbox cb, boolean state) {
    // Checkbox.setState fires no ItemEvent, so the event the control reacts to is dispatched by
    // hand.
    cb.setState(state);
    cb.dispatchEvent(new ItemEvent(cb, ItemEvent.ITEM_STATE_CHANGED, cb, state ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
  }

  @Test public void checkboxGroupActsAsRadioButtons() throws Exception {
    HCheckboxGroup group = new HCheckboxGroup();
    group.setDataSet(ds);
    group.setColumnName("DEPT");
    HCheckbox sales = new HCheckbox(), rd = new HCheckbox();
    sales.setCheckboxGroup(group);
    sales.setCheckValue("10");
    rd.setCheckboxGroup(group);
    rd.setCheckValue("20");
    show(sales, rd);
    // ann is in department 10 and bob in 20, so the group selects the box whose check value
    // matches DEPT; clicking sales on bob's row and posting stores 10.
    assertSame(sales, group.getSelectedCheckbox());
    ds.next();
    assertSame(rd, group.getSelectedCheckbox());
    click(sales, true);
    assertSame(sales, group.getSelectedCheckbox());
    ds.post();
    assertEquals(10L, ((Number) db("SELECT DEPT FROM EMP WHERE ID=2")).longValue());
  }

  @Test public void choiceAndListLoadPickListAndWriteValue() throws Exception {
    HChoice choice = new HChoice();
    choice.setPickListTableName("DEPT");
    choice.setPickListColumnName("DEPTNO");
    choice.setPickListDisplayColumnName("DNAME");
    choice.setColumnName("DEPT");
    choice.setDataSet(ds);
    // The list has no pick list properties of its own; the DEPTNO to DNAME mapping reaches it
    // through the column definition.
    Column dept = ds.getColumn("DEPT");
    dept.setPickList("DEPT", "DEPTNO", "DNAME");
    ds.setColumn("DEPT", dept);
    HList list = new HList();
    list.setColumnName("DEPT");
    list.setDataSet(ds);
    show(choice, list);
    assertEquals(3, choice.getItemCount()); // Sales, R&D and the empty item of a nullable column
    assertEquals("Sales", choice.getSelectedItem());
    assertEquals("Sales", list.getSelectedItem());
    // Choice.select fires no ItemEvent, so one is dispatched; DEPT then holds code 20, and the
    // list follows with R&D.
    choice.select("R&D");
    choice.dispatchEvent(new ItemEvent(choice, ItemEvent.ITEM_STATE_CHANGED, "R&D", ItemEvent.SELECTED));
    assertEquals("20", ds.getString("DEPT"));
    assertEquals("R&D", list.getSelectedItem());
    ds.next();
    // Picking Sales in the list sets bob's DEPT to 10, and moving back to the first row writes it,
    // so the table ends with 20 for ann and 10 for bob.
    list.select(0);
    list.dispatchEvent(new ItemEvent(list, ItemEvent.ITEM_STATE_CHANGED, 0, ItemEvent.SELECTED));
    ds.first();
    assertEquals("R&D", choice.getSelectedItem());
    assertEquals(20L, ((Number) db("SELECT DEPT FROM EMP WHERE ID=1")).longValue());
    assertEquals(10L, ((Number) db("SELECT DEPT FROM EMP WHERE ID=2")).longValue());
  }

  @Test public void shownControlsTakeTheColumnAfterTheDataSet() throws Exception {
    Column dept = ds.getColumn("DEPT");
    dept.setPickList("DEPT", "DEPTNO", "DNAME");
    ds.setColumn("DEPT", dept);
    HChoice choice = new HChoice();
    HList list = new HList();
    HLabel label = new HLabel();
    show(choice, list, label);
    // The controls are already shown, and they are bound with the data set first, then a wrong
    // column, then the right one; they must still end with the pick list loaded and the current
    // row displayed.
    choice.setDataSet(ds); // no column name yet
    list.setDataSet(ds);
    label.setDataSet(ds);
    choice.setColumnName("DNAME"); // not a column of the data set
    list.setColumnName("DNAME");
    choice.setColumnName("DEPT");
    list.setColumnName("DEPT");
    label.setColumnName("NAME");
    assertEquals(3, choice.getItemCount());
    assertEquals("Sales", choice.getSelectedItem());
    assertEquals("Sales", list.getSelectedItem());
    assertEquals("ann", label.getText());
  }
}
