/*
 * Exercises HButtonBar, HNavigator and ButtonView by showing each bar in a frame, dispatching
 * synthetic mouse press and release pairs straight to its buttons, and checking the action
 * commands that arrive and which buttons are enabled. The navigator case binds it to a three-row
 * data set and walks through moves, edits, post, cancel, commit and rollback, checking the data
 * set, the button states and the table after each step. The last case checks that a
 * ButtonItemPainter wrapping a painter that is not serializable still serializes.
 */
package higa.jhcl.control;

import static org.junit.Assert.*;

import higa.TestDatabase;
import higa.jhcl.model.ItemPaintSite;
import higa.jhcl.model.ItemPainter;
import higa.jhcl.view.ButtonItemPainter;
import higa.jhcl.view.ButtonView;
import higa.sql.dataset.HDatabase;
import higa.sql.dataset.HDataSet;

import java.awt.*;
import java.awt.event.*;
import java.io.*;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class HNavigatorTest {
  private Frame frame = new Frame();

  @After public void dispose() { frame.dispose(); }

  /**
   * The empty invokeAndWait returns only after events queued before it, such as those from pack
   * and setVisible, have been handled, so the buttons are realized before any click.
   */
  private void show(Component c) throws Exception {
    frame.add(c);
    frame.pack();
    frame.setVisible(true);
    EventQueue.invokeAndWait(() -> {});
  }

  // a mouse click on a button of the bar, as the user gives it
  private static void click(HButtonBar bar, String label) {
    // Each child is cast to HButton, so a bar holding any other kind of component would throw
    // ClassCastException; dispatchEvent delivers both events synchronously on the calling thread,
    // and every button with a matching label is clicked.
    for (Component b : bar.getComponents()) {
      if (label.equals(((HButton) b).getLabel())) {
        b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 2, 2, 1, false, MouseEvent.BUTTON1));
        b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_RELEASED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
      }
    }
  }

  @Test public void buttonBarClickReachesListenerWithLabel() throws Exception {
    HButtonBar bar = new HButtonBar();
    bar.setLabels(new String[] {"Open", "Save"});
    List<String> commands = new ArrayList<>();
    bar.addActionListener(e -> commands.add(e.getActionCommand()));
    show(bar);
    click(bar, "Save");
    click(bar, "Open");
    // With "Save" (index 1) disabled, the third click must not reach the listener, so only two
    // commands are recorded.
    bar.setButtonEnabled(1, false);
    click(bar, "Save");
    assertEquals(List.of("Save", "Open"), commands);
  }

  @Test public void buttonsDriveDataSetAndFollowStatus() throws Exception {
    HDatabase db = TestDatabase.open("CREATE TABLE T(ID NUMBER(4) PRIMARY KEY, NAME VARCHAR2(20))",
        "INSERT INTO T VALUES(1,'a')", "INSERT INTO T VALUES(2,'b')", "INSERT INTO T VALUES(3,'c')");
    HDataSet ds = new HDataSet();
    ds.setDatabase(db);
    ds.setQuery("SELECT ID, NAME FROM T ORDER BY ID");
    HNavigator nav = new HNavigator();
    nav.setDataSet(ds);
    show(nav);
    ds.open();
    // After open the first of the three rows is current, so PRIOR is disabled and NEXT is enabled.
    assertFalse(nav.isButtonEnabled(HNavigator.PRIOR_BUTTON));
    assertTrue(nav.isButtonEnabled(HNavigator.NEXT_BUTTON));
    click(nav, HNavigator.LAST);
    assertEquals(2, ds.getRowIndex());
    assertFalse(nav.isButtonEnabled(HNavigator.NEXT_BUTTON));
    assertTrue(nav.isButtonEnabled(HNavigator.PRIOR_BUTTON));
    // Nothing has been edited yet, so POST stays disabled.
    assertFalse(nav.isButtonEnabled(HNavigator.POST_BUTTON));
    click(nav, HNavigator.PRIOR);
    assertEquals(1, ds.getRowIndex());
    click(nav, HNavigator.FIRST);
    assertEquals(0, ds.getRowIndex());
    assertFalse(nav.isButtonEnabled(HNavigator.PRIOR_BUTTON));
    click(nav, HNavigator.NEXT);
    assertEquals(1, ds.getRowIndex());
    ds.set("NAME", "bb");
    assertTrue(nav.isButtonEnabled(HNavigator.POST_BUTTON));
    click(nav, HNavigator.CANCEL);
    assertEquals("b", ds.getString("NAME"));
    ds.set("NAME", "bb");
    click(nav, HNavigator.POST);
    assertTrue(nav.isButtonEnabled(HNavigator.COMMIT_BUTTON));
    // ROLLBACK after POST must undo the posted name in both the data set and the table.
    click(nav, HNavigator.ROLLBACK);
    assertEquals("b", ds.getString("NAME"));
    assertEquals("b", TestDatabase.queryValue(db, "SELECT NAME FROM T WHERE ID=2"));
    // DELETE removes the row with ID 2 and INSERT adds ID 9, so after COMMIT the table has ID 9,
    // lacks ID 2 and the data set still counts 3 rows.
    click(nav, HNavigator.DELETE);
    click(nav, HNavigator.INSERT);
    ds.set("ID", "9");
    ds.set("NAME", "z");
    click(nav, HNavigator.POST);
    click(nav, HNavigator.COMMIT);
    assertEquals(1L, TestDatabase.queryValue(db, "SELECT COUNT(*) FROM T WHERE ID=9"));
    assertEquals(0L, TestDatabase.queryValue(db, "SELECT COUNT(*) FROM T WHERE ID=2"));
    assertEquals(3, ds.getRowCount());
  }

  @Test public void buttonWithoutModelOrSerializablePainter() throws Exception {
    ButtonView view = new ButtonView();
    view.setLabel("OK");
    // With no command set, the action command is the label.
    assertEquals("OK", view.getActionCommand());
    ItemPainter plain = new ItemPainter() { // not serializable
      public Dimension getPreferredSize(Object data, Graphics g, int state, ItemPaintSite site) { return new Dimension(); }
      public void paint(Object data, Graphics g, Rectangle rect, int state, ItemPaintSite site) {}
    };
    // The test passes only if writing the wrapper does not throw, although the wrapped anonymous
    // painter does not implement Serializable.
    new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(new ButtonItemPainter(plain));
  }
}
