/*
 * Builds the pick-list columns property editor on the three columns of a data set, shows its
 * custom editor panel in a frame, edits the panel's grid through its model on the event thread and
 * then clicks OK with a synthetic press and release. The columns the editor reports through a
 * property change must carry the edited pick lists. Each grid row holds a column name, then the
 * pick-list table, key column and display column.
 */
package higa.sql.dataset;

import static org.junit.Assert.*;

import higa.TestDatabase;
import higa.jhcl.model.MatrixModel;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.MouseEvent;

import org.junit.After;
import org.junit.Test;

/** Job 14: the pick-list property editor's custom editor, in a frame as a bean designer shows it. */
public class PickListColumnsEditorTest {
  private Frame frame;
  private HDatabase db;

  @After
  public void tearDown() throws Exception {
    if (frame != null) EventQueue.invokeAndWait(frame::dispose);
    if (db != null) db.close();
  }

  @Test(timeout = 30000)
  public void okHandsBackTheEditedPickLists() throws Exception {
    db = TestDatabase.open("CREATE TABLE EMP(ID INT PRIMARY KEY, NAME VARCHAR2(20), DEPT VARCHAR2(2))");
    HDataSet ds = TestDatabase.dataSet(db, "SELECT ID, NAME, DEPT FROM EMP");
    Column[] columns = {ds.getColumn(0), ds.getColumn(1), ds.getColumn(2)};
    columns[2].setPickList("DEPTS", "CODE", "DNAME");
    PickListColumnsEditor editor = new PickListColumnsEditor();
    editor.setValue(columns);
    Object[] handed = new Object[1];
    // Captures getValue whenever the editor fires a property change, which the OK click must
    // cause.
    editor.addPropertyChangeListener(e -> handed[0] = editor.getValue());
    assertTrue(editor.supportsCustomEditor());
    PickListColumnsPanel panel = (PickListColumnsPanel) editor.getCustomEditor();
    EventQueue.invokeAndWait(() -> {
      frame = new Frame();
      frame.add(panel);
      frame.pack();
      frame.setVisible(true);
    });
    // A column without a pick list shows empty strings in its three pick-list cells.
    assertArrayEquals(new String[][] {{"ID", "", "", ""}, {"NAME", "", "", ""}, {"DEPT", "DEPTS", "CODE", "DNAME"}},
        panel.hGrid1.getItems());
    MatrixModel items = panel.hGrid1.getModel();
    EventQueue.invokeAndWait(() -> {
      // Row 1 (NAME) gets a full pick list; in row 2 (DEPT) only the display column changes.
      items.set(1, 1, "PEOPLE"); items.set(1, 2, "NAME"); items.set(1, 3, "FULLNAME");
      items.set(2, 3, "DLABEL");
    });
    for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) // a click on OK
      EventQueue.invokeAndWait(() -> panel.okButton.dispatchEvent(new MouseEvent(panel.okButton, id,
          System.currentTimeMillis(), id == MouseEvent.MOUSE_PRESSED ? MouseEvent.BUTTON1_DOWN_MASK : 0,
          5, 5, 1, false, MouseEvent.BUTTON1)));
    Column[] out = (Column[]) handed[0];
    assertNotNull("OK hands the columns to setValue", out);
    // The ID row left blank gives no table name.
    assertNull(out[0].getPickListTableName());
    assertEquals("PEOPLE/NAME/FULLNAME", out[1].getPickListTableName() + "/" + out[1].getPickListColumnName()
        + "/" + out[1].getPickListDisplayColumnName());
    assertEquals("DEPTS/CODE/DLABEL", out[2].getPickListTableName() + "/" + out[2].getPickListColumnName()
        + "/" + out[2].getPickListDisplayColumnName());
  }
}
