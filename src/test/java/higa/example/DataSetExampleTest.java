/*
 * Runs the DataSetExample program against an H2 URL and checks the windows it opens. The test
 * finds the grid, table, navigator and text field by searching only the windows that did not exist
 * when the test object was created. It presses the navigator's NEXT and checks that both views and
 * the field follow to the second row.
 */
package higa.example;

import static org.junit.Assert.assertEquals;

import higa.dbawt.HTextField;
import higa.dbswing.HJTable;
import higa.jhcl.control.HGrid;
import higa.jhcl.control.HNavigator;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class DataSetExampleTest {
  // windows of other tests, left out of the search
  private List<Window> before = Arrays.asList(Window.getWindows());

  @After
  public void tearDown() {
    // Only windows opened by this test are disposed, so other tests' windows stay.
    for (Window w : Window.getWindows()) if (!before.contains(w)) w.dispose();
  }

  /**
   * Returns the first match across the new windows, or null when none holds one.
   */
  private <T> T find(Class<T> type) {
    for (Window w : Window.getWindows()) {
      if (before.contains(w)) continue;
      T found = find(w, type);
      if (found != null) return found;
    }
    return null;
  }

  /**
   * Depth first: each child is tested before its own children are searched.
   */
  private static <T> T find(Container c, Class<T> type) {
    for (Component child : c.getComponents()) {
      if (type.isInstance(child)) return type.cast(child);
      if (child instanceof Container) {
        T found = find((Container) child, type);
        if (found != null) return found;
      }
    }
    return null;
  }

  @Test
  public void bothWindowsShowTheTableAndFollowTheNavigator() throws Exception {
    // MODE=Oracle is H2's Oracle compatibility mode, and DB_CLOSE_DELAY=-1 keeps the named
    // database alive while its connections come and go.
    DataSetExample.main(new String[] { "jdbc:h2:mem:example;MODE=Oracle;DB_CLOSE_DELAY=-1" });
    // Waits until every event queued so far has been handled, so the windows' contents can be
    // searched.
    EventQueue.invokeAndWait(() -> {});
    HGrid grid = find(HGrid.class);
    HJTable table = find(HJTable.class);
    // Both the grid and the table show the same four rows.
    assertEquals(4, grid.getRowCount());
    assertEquals(4, table.getRowCount());
    HNavigator navigator = find(HNavigator.class);
    // Invokes the navigator's action directly, with the command string its NEXT button would send.
    navigator.actionPerformed(new ActionEvent(navigator, ActionEvent.ACTION_PERFORMED, HNavigator.NEXT));
    EventQueue.invokeAndWait(() -> {});
    // Both views select row 1, and the text field shows that row's value.
    assertEquals(1, grid.getSubfocus().rowIndex);
    assertEquals(1, table.getSelectedRow());
    assertEquals("Carrot", find(HTextField.class).getText());
  }
}
