package higa;

import higa.sql.dataset.HDatabase;
import higa.sql.dataset.HDataSet;

import java.sql.ResultSet;
import java.sql.Statement;

/** Test fixture: in-memory H2 databases in Oracle mode, as the tests' stand-in for the Oracle-style server. */
public class TestDatabase {
  /**
   * Each open gets a new database name, so tests never see each other's tables.
   */
  private static int count;

  /** Opens an HDatabase on a new in-memory database and runs the given statements in it. */
  public static HDatabase open(String... sql) throws Exception {
    HDatabase db = new HDatabase();
    db.setDriver("org.h2.Driver");
    // DB_CLOSE_DELAY=-1 keeps the in-memory database alive while no connection is open. Oracle
    // mode accepts VARCHAR2 and NUMBER.
    db.setConnectionURL("jdbc:h2:mem:test" + (++count) + ";MODE=Oracle;DB_CLOSE_DELAY=-1");
    db.setUserName("sa");
    db.setPassword("");
    db.open();
    Statement st = db.createStatement();
    for (String s : sql) st.execute(s);
    st.close();
    db.commit();
    return db;
  }

  /** An open HDataSet over the query. */
  public static HDataSet dataSet(HDatabase db, String query) throws Exception {
    HDataSet ds = new HDataSet();
    ds.setDatabase(db);
    ds.setQuery(query);
    ds.open();
    return ds;
  }

  /** The first column of the first row of a query, read with plain JDBC. */
  public static Object queryValue(HDatabase db, String sql) throws Exception {
    Statement st = db.createStatement();
    try {
      ResultSet rs = st.executeQuery(sql);
      // Null when the query returns no row.
      return rs.next() ? rs.getObject(1) : null;
    } finally {
      // Closed even when the query fails.
      st.close();
    }
  }
}
