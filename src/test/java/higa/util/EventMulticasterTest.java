/*
 * Checks listener dispatch through HGrid's subfocus listeners on a 3×2 grid shown in a frame, with
 * the subfocus first set to (0,0). Each Listener records its calls in the shared list, vetoes any
 * move to row 2 in subfocusChanging and, if asked, removes itself in subfocusChanged.
 */
package higa.util;

import static org.junit.Assert.assertEquals;

import higa.jhcl.control.HGrid;
import higa.jhcl.model.MatrixLocation;
import higa.jhcl.model.MatrixSubfocusEvent;
import higa.jhcl.model.MatrixSubfocusListener;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** EventMulticaster's dispatch rules, seen through the grid's subfocus listeners. */
public class EventMulticasterTest {
  private Frame frame = new Frame();
  private HGrid grid = new HGrid();
  private List<String> calls = new ArrayList<String>();

  @Before
  public void setUp() {
    grid.setItems(new String[][] { { "a", "b" }, { "c", "d" }, { "e", "f" } });
    frame.add(grid);
    frame.pack();
    frame.setVisible(true);
    // Set before any listener is added, so this move records nothing.
    grid.setSubfocus(0, 0);
  }

  @After
  public void tearDown() {
    frame.dispose();
  }

  private class Listener implements MatrixSubfocusListener {
    final String name;
    final boolean removeItself;

    Listener(String name, boolean removeItself) {
      this.name = name;
      this.removeItself = removeItself;
    }

    public void subfocusChanging(MatrixSubfocusEvent e) throws VetoException {
      if (e.getLocation().rowIndex == 2) {
        calls.add(name + " vetoes");
        throw new VetoException("row 2");
      }
    }

    public void subfocusChanged(MatrixSubfocusEvent e) {
      calls.add(name + " " + e.getLocation().rowIndex);
      if (removeItself) grid.removeSubfocusListener(this);
    }
  }

  @Test
  public void vetoStopsTheMoveAndLaterListenersAreNotAsked() {
    grid.addSubfocusListener(new Listener("first", false));
    grid.addSubfocusListener(new Listener("second", false));
    grid.setSubfocus(1, 0);
    // The first listener vetoes row 2, so the second is never asked, no changed event follows and
    // the subfocus stays at (1,0).
    grid.setSubfocus(2, 1);
    assertEquals(new MatrixLocation(1, 0), grid.getSubfocus());
    assertEquals("[first 1, second 1, first vetoes]", calls.toString());
  }

  @Test
  public void listenerRemovedWhileDispatchingLetsTheOthersGetTheEvent() {
    grid.addSubfocusListener(new Listener("once", true));
    grid.addSubfocusListener(new Listener("always", false));
    grid.setSubfocus(1, 0);
    // "once" removes itself while the first event is dispatched; "always" still gets that event
    // and the next, and "once" gets no second one.
    grid.setSubfocus(0, 1);
    assertEquals("[once 1, always 1, always 0]", calls.toString());
  }
}
