/*
 * Runs Jsqlplus.main on a daemon thread with System.in replaced by a pipe, types console lines
 * into that pipe and answers the program's modal AWT dialogs as they appear. start must come first
 * in each test: it opens a fresh database, redirects stdin, starts the program and completes its
 * connect dialog. A result dialog must be read and disposed through result() before the program
 * handles further input. tearDown disposes every window, closes the database and restores stdin.
 */
package higa.jsqlplus;

import static org.junit.Assert.assertEquals;

import higa.TestDatabase;
import higa.sql.dataset.HDatabase;
import higa.util.TextDialog;

import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.security.Permission;
import java.util.Arrays;
import java.util.ResourceBundle;

import org.junit.After;
import org.junit.Test;

/** Drives the real program: its console through a pipe, its modal dialogs as a user would. */
public class JsqlplusTest {
  /**
   * Expected describe output; each column is padded with spaces to its full width.
   */
  private static final String DESC_T = "Name                           Null?    Type                     \n"
      + "------------------------------ -------- -------------------------\n"
      + "ID                             NOT NULL NUMERIC(5)               \n"
      + "NAME                                    CHARACTER VARYING(10)    \n";
  private static final String TABLE_T = "create table t (id number(5) not null, name varchar2(10))";
  /**
   * Holds the stdin in effect when the class loads, so that tearDown can put it back after each
   * redirection.
   */
  private static final InputStream STDIN = System.in;

  private HDatabase db;
  private PrintStream console;
  private Thread program;

  /** Starts Jsqlplus and connects it, through its connect dialog, to a fresh database set up by sql. */
  private void start(String... sql) throws Exception {
    db = TestDatabase.open(sql);
    PipedOutputStream out = new PipedOutputStream();
    System.setIn(new PipedInputStream(out));
    // Autoflush makes each println reach the pipe at once, so the program sees a line as soon as
    // it is typed.
    console = new PrintStream(out, true);
    program = new Thread(() -> Jsqlplus.main(new String[0]));
    // Daemon, so that a program still blocked on input or in a dialog does not keep the JVM alive
    // after the tests.
    program.setDaemon(true);
    program.start();
    ConnectDialog connect = dialog(ConnectDialog.class);
    ResourceBundle login = ResourceBundle.getBundle("higa.jsqlplus.resources.login");
    // The connect dialog is prefilled from the login resource bundle; only the URL is then changed
    // to the test database, keeping the bundle's user name.
    assertEquals(login.getString("connectionURL"), connect.getConnectionURL());
    assertEquals(login.getString("username"), connect.getUserName());
    connect.setConnectionURL(db.getConnectionURL());
    ok(connect);
  }

  private void type(String... lines) {
    for (String line : lines) console.println(line);
  }

  /** Waits (10 s at most) until the program waits in a modal dialog of the class, and returns it. */
  private <T extends Dialog> T dialog(Class<T> type) throws Exception {
    // 500 tries with 20 ms sleeps give about 10 s. A dialog is returned only once the program
    // thread is WAITING with a WaitDispatchSupport frame on its stack, that is, blocked inside a
    // modal show, and not merely while the window is visible.
    for (int i = 0; i < 500; i++, Thread.sleep(20)) {
      for (Window w : Window.getWindows()) {
        if (type.isInstance(w) && w.isShowing() && program.getState() == Thread.State.WAITING
            && Arrays.stream(program.getStackTrace()).anyMatch(e -> e.getClassName().endsWith("WaitDispatchSupport"))) {
          return type.cast(w);
        }
      }
    }
    throw new AssertionError("no " + type.getSimpleName() + " shown");
  }

  private void ok(Dialog d) throws Exception {
    for (Component c : d.getComponents()) {
      if (c instanceof Button && "OK".equals(((Button) c).getLabel())) {
        // The ActionEvent goes straight to the button on the event thread, running its action
        // listeners without a mouse click.
        EventQueue.invokeAndWait(() -> c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, "OK")));
      }
    }
  }

  /** The text of the next result dialog, which is then closed so that the program goes on. */
  private String result() throws Exception {
    TextDialog d = dialog(TextDialog.class);
    String text = d.getText();
    // Disposing the dialog ends the modal wait, so the program goes on to its next line.
    EventQueue.invokeAndWait(d::dispose);
    return text;
  }

  @After
  public void tearDown() throws Exception {
    // Disposes every window, including any dialog a failed test left open, so that a program
    // thread blocked in it is released.
    EventQueue.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
    db.close();
    System.setIn(STDIN);
  }

  @Test
  public void sqlRunsAndQueryShowsRows() throws Exception {
    start();
    type(TABLE_T + ";", "insert into t values (1, 'one');", "insert into t values (2, 'two')", "/",
        "select oops", ".", "select * from t", "/");
    // Row 2 appears, so the insert with no semicolon still ran when the following "/" line was
    // typed.
    assertEquals("     ID NAME      \n------- ----------\n      1 one       \n      2 two       \n", result());
  }

  @Test
  public void describeShowsColumns() throws Exception {
    start(TABLE_T);
    type("desc t");
    assertEquals(DESC_T, result());
    type("describe t;");
    assertEquals(DESC_T, result());
  }

  @Test
  public void callBindsInParameter() throws Exception {
    start();
    // the first '?' keeps the default type (OUT), the second is IN with the value hello
    type("? = call length(?);", "", "1", "hello");
    // 5 is the length of hello, the value bound to the second parameter.
    assertEquals("     CHAR_LENGTH(?2)\n--------------------\n                   5\n", result());
  }

  @Test
  public void editedBufferRunsOnSlash() throws Exception {
    start(TABLE_T, "insert into t values (1, 'one')");
    type("select name from t;");
    result();
    type("ed");
    TextDialog editor = dialog(TextDialog.class);
    // ed opens the buffer in a TextDialog ending in "/"; the text set there replaces the buffer
    // once the dialog is disposed, which the ID column of the next result proves.
    assertEquals("select name from t\n/", editor.getText());
    EventQueue.invokeAndWait(() -> editor.setText("select id from t\n/"));
    EventQueue.invokeAndWait(editor::dispose);
    type("/");
    assertEquals("     ID\n-------\n      1\n", result());
  }

  @Test
  public void beginBlockRunsAsOneStatement() throws Exception {
    start(TABLE_T);
    // the ';' inside the string would end a line of plain SQL
    type("begin transaction;", "insert into t values (1, 'a;", "b');", "commit;", "/", "select name from t;");
    assertEquals("NAME      \n----------\na; b      \n", result());
    // The begin block inserted exactly one row into the table.
    assertEquals(1L, TestDatabase.queryValue(db, "select count(*) from t"));
  }

  @Test
  public void connectAsAnotherUser() throws Exception {
    start("create user scott password 'tiger' admin");
    // H2 gives USER no length: the result dialog pads it to 4000
    String who = "select user who from dual;";
    type("connect scott/tiger", who);
    // Index 2 skips the header and dash lines and takes the first data row.
    assertEquals("SCOTT", result().split("\n")[2].trim());
    type("connect");
    ConnectDialog connect = dialog(ConnectDialog.class);
    // The connect dialog is prefilled with the user name of the last connection.
    assertEquals("scott", connect.getUserName());
    connect.setUserName("sa");
    connect.setPassword("");
    ok(connect);
    type(who);
    assertEquals("SA", result().split("\n")[2].trim());
  }

  @Test
  public void endOfInputExitsAsExitDoes() throws Exception {
    start(TABLE_T);
    // Stays -1 if exit is never called.
    int[] status = { -1 };
    // stands in for System.exit: notes the status and ends the program's thread
    System.setSecurityManager(new SecurityManager() {
      public void checkPermission(Permission p) {
      }

      public void checkExit(int s) {
        status[0] = s;
        throw new ThreadDeath();
      }
    });
    try {
      type("insert into t values (1, 'one');");
      // Closing the pipe gives the program end of input.
      console.close();
      program.join(10000);
    } finally {
      // Cleared in finally, so the security manager never outlives this test.
      System.setSecurityManager(null);
    }
    assertEquals(0, status[0]);
    // The insert typed before end of input took effect in the table.
    assertEquals(1L, TestDatabase.queryValue(db, "select count(*) from t"));
  }
}
