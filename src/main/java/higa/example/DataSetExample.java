/*
 * Opens an H2 database, creates and fills a KIND lookup table and an ITEM table when ITEM is
 * missing, and builds one HDataSet over ITEM. It binds that data set to two windows. The AWT
 * window holds a higa.jhcl grid and navigator plus dbawt text field, checkbox and choice. The
 * Swing window holds the matching dbswing controls and a table. Every control is handed the same
 * data set object.
 */
package higa.example;

import higa.dbawt.HCheckbox;
import higa.dbawt.HChoice;
import higa.dbawt.HTextField;
import higa.dbswing.HJCheckBox;
import higa.dbswing.HJComboBox;
import higa.dbswing.HJTable;
import higa.dbswing.HJTextField;
import higa.jhcl.control.HGrid;
import higa.jhcl.control.HNavigator;
import higa.sql.dataset.HDataSet;
import higa.sql.dataset.HDatabase;
import higa.util.BaseFrame;

import java.awt.BorderLayout;
import java.awt.Panel;
import java.sql.Statement;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

// The controls of higa.jhcl, higa.dbawt and higa.dbswing bound to one HDataSet.
// The database URL may be given as the first argument.
public class DataSetExample {
  public static void main(String[] args) throws Exception {
    HDatabase db = new HDatabase();
    db.setDriver("org.h2.Driver");
    // Without an argument the database is a file named example in the working directory, opened in
    // H2's Oracle mode so that the VARCHAR2 and NUMBER types below are accepted.
    db.setConnectionURL(args.length > 0 ? args[0] : "jdbc:h2:./example;MODE=Oracle");
    db.setUserName("sa");
    db.setPassword("");
    db.open();
    Statement st = db.createStatement();
    // The tables are created only when no ITEM table exists yet, so a later run keeps what an
    // earlier one stored; the commit makes the inserted rows permanent before anything reads them.
    if (!st.executeQuery("SELECT * FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME = 'ITEM'").next()) {
      st.execute("CREATE TABLE KIND(CODE CHAR(1) PRIMARY KEY, LABEL VARCHAR2(20))");
      st.execute("INSERT INTO KIND VALUES ('F', 'Fruit'), ('V', 'Vegetable')");
      st.execute("CREATE TABLE ITEM(ID NUMBER(5) PRIMARY KEY, NAME VARCHAR2(30), "
          + "PRICE NUMBER(8,2), ACTIVE CHAR(1), KIND CHAR(1))");
      st.execute("INSERT INTO ITEM VALUES (1, 'Apple', 1.20, 'Y', 'F'), (2, 'Carrot', 0.40, 'Y', 'V'), "
          + "(3, 'Cherry', 4.50, 'N', 'F'), (4, 'Leek', 1.10, 'Y', 'V')");
      db.commit();
    }
    st.close();

    HDataSet dataSet = new HDataSet();
    dataSet.setDatabase(db);
    dataSet.setQuery("SELECT ID, NAME, PRICE, ACTIVE, KIND FROM ITEM ORDER BY ID");

    // AWT window: grid, navigator and dbawt controls
    BaseFrame awtFrame = new BaseFrame();
    awtFrame.setTitle("higa.jhcl and higa.dbawt");
    HGrid grid = new HGrid();
    grid.setDataSet(dataSet);
    HNavigator navigator = new HNavigator();
    navigator.setDataSet(dataSet);
    HTextField name = new HTextField(20);
    name.setDataSet(dataSet);
    name.setColumnName("NAME");
    HCheckbox active = new HCheckbox();
    active.setLabel("Active");
    // ACTIVE holds Y for a checked box and N for a cleared one.
    active.setCheckValue("Y");
    active.setUncheckValue("N");
    active.setDataSet(dataSet);
    active.setColumnName("ACTIVE");
    HChoice kind = new HChoice();
    // ITEM.KIND stores the KIND codes, while the choice lists the LABEL texts of table KIND, so a
    // row holding F shows Fruit.
    kind.setPickListTableName("KIND");
    kind.setPickListColumnName("CODE");
    kind.setPickListDisplayColumnName("LABEL");
    kind.setDataSet(dataSet);
    kind.setColumnName("KIND");
    Panel controls = new Panel();
    controls.add(name);
    controls.add(active);
    controls.add(kind);
    awtFrame.add(navigator, BorderLayout.NORTH);
    awtFrame.add(grid, BorderLayout.CENTER);
    awtFrame.add(controls, BorderLayout.SOUTH);
    awtFrame.setSize(560, 360);
    awtFrame.setVisible(true);

    // Swing window: dbswing controls
    JFrame swingFrame = new JFrame("higa.dbswing");
    // Closing the Swing window ends the whole JVM, which also takes down the AWT window.
    swingFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    HJTextField jName = new HJTextField(20);
    jName.setDataSet(dataSet);
    jName.setColumnName("NAME");
    HJCheckBox jActive = new HJCheckBox();
    jActive.setText("Active");
    jActive.setCheckValue("Y");
    jActive.setUncheckValue("N");
    jActive.setDataSet(dataSet);
    jActive.setColumnName("ACTIVE");
    HJComboBox jKind = new HJComboBox();
    jKind.setPickListTableName("KIND");
    jKind.setPickListColumnName("CODE");
    jKind.setPickListDisplayColumnName("LABEL");
    jKind.setDataSet(dataSet);
    jKind.setColumnName("KIND");
    HJTable table = new HJTable();
    table.setDataSet(dataSet);
    JPanel jControls = new JPanel();
    jControls.add(jName);
    jControls.add(jActive);
    jControls.add(jKind);
    swingFrame.getContentPane().add(jControls, BorderLayout.NORTH);
    swingFrame.getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
    // x 580 puts the Swing window just right of the 560-pixel-wide AWT window when that window
    // sits at the left edge.
    swingFrame.setBounds(580, 0, 520, 360);
    swingFrame.setVisible(true);
  }
}
