package higa.sql.dataset;

import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import higa.jhcl.control.HButton;
import higa.jhcl.control.HGrid;

import java.awt.Panel;
import java.beans.PropertyEditor;

public class PickListColumnsPanel extends Panel {
  private PropertyEditor editor;
  HGrid hGrid1 = new HGrid();
  HButton okButton = new HButton();
  XYLayout xYLayout1 = new XYLayout();

  public PickListColumnsPanel(PropertyEditor editor){
    this.editor = editor;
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
}
