/*
 * Checks that JDBCUtil.execute closes the statement it creates, both when the SQL returns no rows
 * and when it fails. A proxy Connection forwards each call to the database's connection and
 * records every Statement it hands out.
 */
package higa.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import higa.TestDatabase;
import higa.sql.dataset.HDatabase;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** JDBCUtil's statements. */
public class JDBCUtilTest {
  @Test
  public void executeClosesTheCallWhenNoRowsComeBackOrItFails() throws Exception {
    HDatabase db = TestDatabase.open("create table t (id int primary key)");
    List<Statement> calls = new ArrayList<Statement>();
    Connection con = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class },
        (p, m, a) -> {
          Object r = m.invoke(db.getConnection(), a);
          // Only Statement results are kept, so the list counts the statements the two executes
          // created.
          if (r instanceof Statement) calls.add((Statement) r);
          return r;
        });
    try {
      // An insert returns no rows, so execute gives null.
      assertNull(JDBCUtil.execute(con, "insert into t values (1)"));
      try {
        // A second insert of id 1 breaks the primary key and must raise SQLException.
        JDBCUtil.execute(con, "insert into t values (1)");
        fail("duplicate key");
      } catch (SQLException e) {
      }
      // Exactly two statements were made, and both must be closed.
      assertEquals(2, calls.size());
      assertTrue(calls.get(0).isClosed());
      assertTrue(calls.get(1).isClosed());
    } finally {
      db.close();
    }
  }
}
