/*
 * Exercises HDataSet and HDatabase on a table T rebuilt for each test with 50 rows: ID 1 to 50,
 * NAME 'N' followed by the ID, AMOUNT the ID times 1.5. The tests cover fetching rows in batches
 * while navigating, edits with post, cancel, commit and rollback, database-level transactions
 * reaching the data set, master/detail linking, the matrix model over the data set, column
 * formats, failing listeners and column lookup by name. snapshot() compares the client rows with
 * the table's rows read by plain SQL, so a rollback can be checked against a state saved earlier.
 */
package higa.sql.dataset;

import static org.junit.Assert.*;

import higa.TestDatabase;
import higa.jhcl.model.MatrixModelEvent;
import higa.jhcl.model.MatrixModelListener;
import higa.util.Formatter;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** HDatabase / HDataSet as a program uses them, on a table of 50 rows (fetchSize 20). */
public class HDataSetTest {
  /**
   * ORDER BY ID makes row index r hold ID r + 1.
   */
  static final String QUERY = "SELECT ID, NAME, AMOUNT FROM T ORDER BY ID";
  HDatabase db;
  HDataSet ds;

  @Before
  public void setUp() throws Exception {
    db = TestDatabase.open("CREATE TABLE T(ID INT PRIMARY KEY, NAME VARCHAR(20), AMOUNT NUMBER(10,2))",
        "INSERT INTO T SELECT X, 'N' || X, X * 1.5 FROM SYSTEM_RANGE(1, 50)");
    ds = TestDatabase.dataSet(db, QUERY);
  }

  @After
  public void tearDown() throws Exception {
    db.close();
  }

  int id() {
    // Read through Number, so the check does not depend on which numeric class the driver returns.
    return ((Number) ds.get("ID")).intValue();
  }

  Object dbValue(String sql) throws Exception {
    return TestDatabase.queryValue(db, sql);
  }

  /** The client rows as text, and the table's rows read with plain JDBC. */
  String snapshot() throws Exception {
    // last() fetches every row so that the loop covers all of them, and it leaves the last row
    // current. For row ID 1 the client part reads "1N1,", and LISTAGG builds the same "1N1,2N2,…"
    // form from the table.
    ds.last();
    StringBuilder sb = new StringBuilder();
    for (int r = 0; r < ds.getRowCount(); r++)
      sb.append(ds.get(r, 0)).append(ds.get(r, 1)).append(',');
    return sb + "|" + dbValue("SELECT LISTAGG(ID || NAME, ',') WITHIN GROUP (ORDER BY ID) FROM T");
  }

  @Test(timeout = 20000)
  public void navigatesAllRowsFetchedAsNeeded() throws Exception {
    int[] events = new int[2];
    ds.addNavigationListener(e -> events[0]++);
    ds.addStatusListener(e -> events[1]++);
    // Only the first fetch of 20 rows is loaded at first.
    assertEquals(20, ds.getRowCount());
    assertTrue(ds.isFirst());
    int count = 1;
    while (ds.next()) {
      assertEquals(++count, id());
      // At row 20 every fetched row has been read, yet isLast is false because more rows remain;
      // the next call to next() fetches them.
      if (count == 20) assertFalse(ds.isLast());
    }
    assertEquals(50, count);
    assertTrue(ds.isLast());
    // 49 moves from ID 1 to ID 50, each firing one navigation event and one status event.
    assertEquals(49, events[0]);
    assertEquals(49, events[1]);
    assertTrue(ds.prior());
    assertEquals(49, id());
    assertTrue(ds.first());
    assertTrue(ds.isFirst());
    assertFalse(ds.prior());
    // goToRow is zero-based: index 30 holds ID 31, and 50 lies past the last index, 49, so it
    // returns false.
    assertTrue(ds.goToRow(30));
    assertEquals(31, id());
    assertFalse(ds.goToRow(50));

    HDataSet fresh = TestDatabase.dataSet(db, QUERY);
    // last() on a fresh data set fetches all 50 rows and sets the index to 49.
    assertTrue(fresh.last());
    assertEquals(50, fresh.getRowCount());
    assertEquals(49, fresh.getRowIndex());
    assertTrue(fresh.isLast());
    assertFalse(fresh.isEmpty());
    // No row has an ID above 99.
    assertTrue(TestDatabase.dataSet(db, QUERY.replace("ORDER", "WHERE ID > 99 ORDER")).isEmpty());
  }

  @Test(timeout = 20000)
  public void editsPostCommitCancelAndRollback() throws Exception {
    List<Integer> changes = new ArrayList<>();
    ds.addDataChangeListener(e -> changes.add(e.getStatus()));
    ds.insertRow();
    ds.set("ID", 51);
    ds.set("NAME", "X");
    // commit writes the inserted row that was never posted.
    ds.commit();
    assertEquals("X", dbValue("SELECT NAME FROM T WHERE ID = 51"));
    ds.set("NAME", "Y");
    ds.post();
    assertEquals("Y", dbValue("SELECT NAME FROM T WHERE ID = 51"));
    assertEquals(1L, dbValue("SELECT COUNT(*) FROM T WHERE NAME = 'Y'"));
    ds.deleteRow();
    ds.post();
    assertEquals(0L, dbValue("SELECT COUNT(*) FROM T WHERE ID = 51"));
    // The statuses 1, 2 and 4 must each appear among those the insert, update and delete reported.
    assertTrue(changes.containsAll(List.of(1, 2, 4)));
    ds.commit();

    ds.goToRow(2);
    ds.set("NAME", "Z");
    ds.cancel();
    assertEquals("N3", ds.get("NAME"));
    ds.deleteRow();
    ds.cancel();
    assertEquals(3, id());
    // The cancelled delete leaves the row count unchanged.
    assertEquals(20, ds.getRowCount());

    String before = snapshot();
    // A new row at index 5, a change to row 0 and a delete of row 10 are all posted together;
    // rollback must undo them in the table and the client alike, so the snapshot matches before.
    ds.insertRow(5);
    ds.set("ID", 60);
    ds.set("NAME", "NEW");
    ds.goToRow(0);
    ds.set("NAME", "CHANGED");
    ds.goToRow(10);
    ds.deleteRow();
    ds.post();
    assertEquals(1L, dbValue("SELECT COUNT(*) FROM T WHERE ID = 60"));
    ds.rollback();
    assertEquals(before, snapshot());

    ds.first();
    ds.insertRow(); // above the row that becomes current
    ds.set("ID", 61);
    ds.last();
    ds.rollback();
    // Rollback from the last row drops the unposted row with ID 61 and leaves ID 50 current.
    assertEquals(50, id());
    ds.insertRow(); // after the last row, which is left
    ds.set("ID", 62);
    ds.first();
    ds.rollback();
    // The unposted insert after the last row is dropped as well, and ID 1 is current after
    // first().
    assertEquals(1, id());
    assertEquals(before, snapshot());

    ds.set("NAME", "N50x"); // snapshot() left the last row current
    ds.prior();
    ds.first();
    ds.insertRow();
    ds.next(); // leaves the new row blank
    // Rollback also undoes the unposted N50x edit and the blank inserted row.
    ds.rollback();
    assertEquals(before, snapshot());

    ds.first();
    ds.insertRow();
    ds.next(); // leaves it blank
    ds.prior();
    ds.set("ID", 70); // fills it after all
    ds.insertRow();
    ds.next();
    ds.prior();
    ds.deleteRow(); // a blank row has nothing to delete in the table
    ds.post();
    // 51 rows: the 50 plus ID 70; the second blank row was deleted without touching the table.
    assertEquals(51L, dbValue("SELECT COUNT(*) FROM T"));
    ds.rollback();
    assertEquals(before, snapshot());

    ds.goToRow(3);
    // Deleting index 3 (ID 4) makes ID 5 current; commit writes both the delete and the new name.
    ds.deleteRow();
    ds.set("NAME", "AFTER"); // the row that became current
    ds.next();
    ds.commit();
    assertEquals(0L, dbValue("SELECT COUNT(*) FROM T WHERE ID = 4"));
    assertEquals("AFTER", dbValue("SELECT NAME FROM T WHERE ID = 5"));
  }

  @Test(timeout = 20000)
  public void databaseTransactionsReachTheDataSet() throws Exception {
    ds.set("NAME", "A");
    ds.post();
    // Posting opens a transaction; commit and rollback called on the database must end it in the
    // data set as well.
    assertTrue(ds.isTransaction());
    db.commit();
    assertFalse(ds.isTransaction());
    ds.set("NAME", "B");
    ds.post();
    db.rollback();
    // db.rollback undoes the posted B in the table and returns the client row to A.
    assertEquals("A", ds.get("NAME"));
    assertEquals("A", dbValue("SELECT NAME FROM T WHERE ID = 1"));
    assertFalse(ds.isTransaction());
  }

  @Test(timeout = 20000)
  public void detailFollowsMasterAndTakesItsKey() throws Exception {
    db.createStatement().execute("CREATE TABLE D(DID INT PRIMARY KEY, TID INT, TXT VARCHAR(10))");
    db.createStatement().execute("INSERT INTO D VALUES(1, 1, 'a'), (2, 1, 'b'), (3, 2, 'c')");
    HDataSet detail = new HDataSet();
    detail.setDatabase(db);
    detail.setQuery("SELECT DID, TID, TXT FROM D");
    // Names are given in lower case; the detail shows the D rows whose TID equals the master's ID.
    // Master ID 1 gives two rows, ID 2 one row ('c'), ID 3 none.
    detail.setMasterColumnNames(new String[] {"id"});
    detail.setDetailColumnNames(new String[] {"tid"});
    detail.setMasterDataSet(ds);
    assertEquals(2, detail.getRowCount());
    ds.next();
    assertEquals(1, detail.getRowCount());
    assertEquals("c", detail.get("TXT"));
    ds.next();
    assertTrue(detail.isEmpty());
    detail.insertRow();
    detail.set("DID", 9);
    detail.set("TXT", "new");
    detail.post();
    // The new detail row takes TID 3 from the current master row.
    assertEquals(3, ((Number) dbValue("SELECT TID FROM D WHERE DID = 9")).intValue());
    ds.first();
    assertEquals(2, detail.getRowCount());
    ds.goToRow(2);
    assertEquals(1, detail.getRowCount());
    assertEquals(3, ((Number) detail.get("TID")).intValue());
    // rollback on the detail removes the posted row from the table and from the detail.
    detail.rollback();
    assertTrue(detail.isEmpty());
    assertEquals(0L, dbValue("SELECT COUNT(*) FROM D WHERE DID = 9"));
  }

  @Test(timeout = 20000)
  public void detailWithStringKeysInTheSqlText() throws Exception {
    db.createStatement().execute("CREATE TABLE D(DID INT PRIMARY KEY, TNAME VARCHAR(20))");
    db.createStatement().execute("INSERT INTO D VALUES(1, 'N1'), (2, 'N1'), (3, 'N2')");
    HDataSet detail = new HDataSet();
    detail.setDatabase(db);
    detail.setQuery("SELECT DID, TNAME FROM D");
    // Keys go into the SQL text rather than as parameters; master NAME N1 matches two rows and N2
    // one, and the inserted row takes TNAME N2.
    detail.setStringPrepare(false);
    detail.setMasterColumnNames(new String[] {"NAME"});
    detail.setDetailColumnNames(new String[] {"TNAME"});
    detail.setMasterDataSet(ds);
    assertEquals(2, detail.getRowCount());
    ds.next();
    assertEquals(1, detail.getRowCount());
    detail.insertRow();
    detail.set("DID", 9);
    detail.post();
    assertEquals("N2", dbValue("SELECT TNAME FROM D WHERE DID = 9"));
  }

  @Test(timeout = 20000)
  public void matrixModelOverTheDataSet() throws Exception {
    MatrixDataSetManager m = new MatrixDataSetManager(ds);
    List<Integer> events = new ArrayList<>();
    m.addModelListener(new MatrixModelListener() {
      public void modelContentChanged(MatrixModelEvent e) { events.add(e.getChange()); }
      public void modelStructureChanged(MatrixModelEvent e) { events.add(e.getChange()); }
    });
    assertEquals(20, m.getRowCount());
    assertEquals(3, m.getColumnCount());
    // The matrix uses the data set's indexes: row 1, column 1 is the NAME of ID 2.
    assertEquals("N2", m.get(1, 1));
    m.set(1, 1, "Q");
    assertEquals("Q", ds.get(1, 1));
    m.addRow();
    assertEquals(21, m.getRowCount());
    // Removing the added row at index 20 brings the count back to 20.
    m.removeRow(20);
    assertEquals(20, m.getRowCount());
    assertTrue(events.containsAll(List.of(MatrixModelEvent.ITEM_CHANGED, MatrixModelEvent.ROW_ADDED,
        MatrixModelEvent.ROW_REMOVED)));
    ds.post();
    assertEquals("Q", dbValue("SELECT NAME FROM T WHERE ID = 2"));
    m.addRow();
    m.set(0, 1, "R"); // while the new last row is blank
    ds.post();
    assertEquals("R", dbValue("SELECT NAME FROM T WHERE ID = 1"));
    // The blank new row stays in the model while the edit of row 0 is posted.
    assertEquals(21, m.getRowCount());
  }

  @Test(timeout = 20000)
  public void columnFormatFormatsAndParses() throws Exception {
    // Found although the name is given in lower case; setColumn stores the edited column, and the
    // caption and pick-list settings must read back from it.
    Column c = ds.getColumn("amount");
    c.setCaption("Amount");
    c.setPickList("P", "PID", "PNAME");
    c.setFormatter(Formatter.getDefaultFormatter(c.getType(), "#,##0.00"));
    ds.setColumn("AMOUNT", c);
    Column got = ds.getColumn("AMOUNT");
    assertEquals("Amount/P/PID/PNAME", got.getCaption() + "/" + got.getPickListTableName() + "/"
        + got.getPickListColumnName() + "/" + got.getPickListDisplayColumnName());
    ds.last();
    // ID 50 times 1.5 gives 75, shown as "75.00" under "#,##0.00".
    assertEquals("75.00", ds.getString("AMOUNT"));
    // The formatter parses the grouped string, so 1234.50 reaches the table; compareTo ignores
    // scale.
    ds.set("AMOUNT", "1,234.50");
    ds.post();
    assertEquals(0, new java.math.BigDecimal("1234.50").compareTo(
        (java.math.BigDecimal) dbValue("SELECT AMOUNT FROM T WHERE ID = 50")));
  }

  @Test(timeout = 20000)
  public void listenerExceptionDoesNotStopNavigation() throws Exception {
    ds.addMasterDataChangeListener(e -> { throw new IllegalStateException("listener"); });
    int[] status = new int[1];
    ds.addStatusListener(e -> status[0]++);
    // The exception from the master listener must not stop the move, and the status listener still
    // runs once.
    assertTrue(ds.next());
    assertEquals(2, id());
    assertEquals(1, status[0]);
  }

  @Test(timeout = 20000)
  public void columnsGivenInMixedCaseAreFoundByName() {
    // Column names given in mixed case must be found in any case.
    ColumnManager cm = new ColumnManager(new Column[] { new Column("id", "Id", java.sql.Types.INTEGER, false, 5),
        new Column("Name", "Name", java.sql.Types.VARCHAR, true, 20) });
    assertEquals(0, cm.getColumnIndex("id"));
    assertEquals("Name", cm.getColumn("NAME").getName());
  }
}
