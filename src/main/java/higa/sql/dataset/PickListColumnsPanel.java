/*
 * AWT panel that shows the Column array held by a property editor as a four-column grid (name,
 * pick-list table, pick-list column, display column) and writes the edited grid back on OK. The
 * constructor runs jbInit to place the grid and button, then myInit to fill the grid from
 * editor.getValue(). On OK the grid rows are applied to the same Column objects by position and
 * the array is handed back with setValue.
 */
package higa.sql.dataset;

import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import higa.jhcl.control.HButton;
import higa.jhcl.control.HGrid;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.beans.PropertyEditor;

public class PickListColumnsPanel extends Panel {
  private PropertyEditor editor;
  HGrid hGrid1 = new HGrid();
  HButton okButton = new HButton();
  XYLayout xYLayout1 = new XYLayout();

  public PickListColumnsPanel(PropertyEditor editor){
    this.editor = editor;
    try {
      jbInit();
      myInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public PickListColumnsPanel() {
    try {
      jbInit();
      myInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }


  private void jbInit() throws Exception{
    this.setLayout(xYLayout1);
    this.okButton.setLabel("OK");
    okButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        okButton_actionPerformed(e);
      }
    });
    this.add(hGrid1,  new XYConstraints(0, 0, 397, 253));
    this.add(okButton,  new XYConstraints(165, 265, 80, 27));
  }


  private void myInit() throws Exception {
    Column[] columns = (Column[])editor.getValue();
    String[][] items = new String[columns.length][4];
    for(int i=0;i<columns.length;i++){
      items[i][0] = columns[i].getName();
      items[i][1] = columns[i].getPickListTableName();
      items[i][2] = columns[i].getPickListColumnName();
      items[i][3] = columns[i].getPickListDisplayColumnName();
    }

    hGrid1.setItems(items);
  }


  void okButton_actionPerformed(ActionEvent e) {
    Column[] columns = (Column[])editor.getValue();
    String[][] items = hGrid1.getItems();
    // Rows are matched to columns by index, so the grid must keep the row order myInit produced;
    // the name cell is not read back.
    for(int i=0;i<columns.length;i++){
      columns[i].setPickList(toName(items[i][1]), toName(items[i][2]), toName(items[i][3]));
    }
    editor.setValue(columns);
  }


  /**
   * Null or blank cells become null, so setPickList receives null rather than an empty name.
   */
  private static String toName(String s){
    return (s == null || s.length() == 0) ? null : s;
  }
}
