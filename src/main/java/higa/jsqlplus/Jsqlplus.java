/*
 * Runs an interactive SQL prompt on standard input over one JDBC connection. getCommand reads
 * lines into a shared buffer until a terminator and sets commandType. execute then asks about each
 * '?' placeholder, runs the buffer through JDBCUtil, and shows rows, column descriptions or OUT
 * values in a text dialog. Lines such as exit, edit and connect are handled while reading and
 * never reach execute. Auto-commit is off, so work is committed only when disconnect runs: on
 * reconnect, on exit, or when the loop ends.
 */
package higa.jsqlplus;

import higa.util.JDBCUtil;
import higa.util.Resources;
import higa.util.TextDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Hashtable;

public class Jsqlplus {

    public static final int NORMAL = 0;
    public static final int EXIT = 1;
    public static final int EDIT = 2;
    public static final int CONNECT = 3;
    public static final int PLSQL = 4;
    public static final int CALL = 5;
    public static final int DESCRIBE = 6;

    private static final Resources resources = new Resources("higa.jsqlplus.resources.login");

    private String driver = resources.getString("driver");
    private String connectionURL = resources.getString("connectionURL");
    private String userName = resources.getString("username");
    private String password = resources.getString("password");

    /**
     * Null until a connect succeeds; _connect replaces it after committing and closing the
     * previous one.
     */
    private transient Connection connection;
    /**
     * Holds the statement most recently entered; it is kept between commands so that "/" and edit
     * can reuse it.
     */
    private StringBuffer buffer = new StringBuffer();
    /**
     * Set by setCommandType from a command's first line; getCommand resets it to NORMAL at each
     * new SQL> prompt.
     */
    private int commandType;
    /**
     * Keyed by 1-based parameter number. setParameter refills both tables before every execution,
     * and OUT entries start as empty strings.
     */
    private Hashtable inParameter = new Hashtable();
    private Hashtable outParameter = new Hashtable();

    private BufferedReader in;

    private TextDialog resultDialog = new TextDialog();
    private TextDialog editDialog = new TextDialog();
    private ConnectDialog connectDialog = new ConnectDialog(driver, connectionURL, userName, password);

    public Jsqlplus() {
        resultDialog.setEditable(false);
        System.out.println();
        try {
            // The connection is always null at this point, so the program always starts with a
            // connect attempt before the loop.
            if (null == connection) {
                connect();
            }
            mainLoop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) {
        new Jsqlplus();
    }

    private void mainLoop() throws Exception {
        in = new BufferedReader(new InputStreamReader(System.in), 1);
        try {
            while (true) {
                try {
                    getCommand();
                    execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
            disconnect();
            in.close();
        }
    }

    private void connect() throws Exception {
        connect(null);
    }

    private void connect(String connectString) throws Exception {

        if (connectString != null) {
            // "user/password" connects directly without the dialog
            int i = connectString.indexOf('/');
            if (i >= 0) {
                userName = connectString.substring(0, i).trim();
                password = connectString.substring(i + 1).trim();
                _connect();
                return;
            }
            userName = connectString;
        }
        if (null == connectDialog) {
            connectDialog = new ConnectDialog(driver, connectionURL, userName, password);
        } else {
            connectDialog.setDriver(driver);
            connectDialog.setConnectionURL(connectionURL);
            connectDialog.setUserName(userName);
            connectDialog.setPassword(password);
        }
        // isOK is read right after the dialog is shown; the stored settings change only if OK was
        // pressed.
        connectDialog.setVisible(true);
        if (connectDialog.isOK()) {
            driver = connectDialog.getDriver();
            connectionURL = connectDialog.getConnectionURL();
            userName = connectDialog.getUserName();
            password = connectDialog.getPassword();
            _connect();
        }
    }

    private void _connect() throws Exception {
        disconnect();

        // load the driver class only if no registered driver accepts the URL
        try {
            DriverManager.getDriver(connectionURL);
        } catch (Exception e1) {
            Class.forName(driver).newInstance();
        }
        connection = DriverManager.getConnection(connectionURL, userName, password);
        if (connection != null) {
            connection.setAutoCommit(false);
        }
    }

    private void disconnect() throws SQLException {
        if (connection != null) {
            // The open transaction is committed before closing, so a reconnect or an exit keeps
            // the work done so far.
            connection.commit();
            connection.close();
            connection = null;
        }
    }

    private void getCommand() throws Exception {
        int lineNo = 1;

        while (true) {

            // Continuation lines are numbered from 2; lineNo 1 marks the start of a new command.
            if (1 == lineNo) {
                commandType = NORMAL;
                System.out.print("SQL> ");
            } else {
                System.out.print(getLineNoString(lineNo));
            }

            String line = in.readLine();

            // End of input commits, closes and exits the program.
            if (null == line) {
                exitProcess();
            } else if (line.equals("/")) {
                System.out.print(buffer);
                return;
            } else if (line.equals("")) {
                if (PLSQL != commandType) {
                    lineNo = 1;
                }
                continue;
            } else if (line.equals(".")) {
                lineNo = 1;
                continue;
            }

            if (1 == lineNo) {

                setCommandType(line);

                if (EXIT == commandType) {
                    exitProcess();
                } else if (EDIT == commandType) {
                    editProcess();
                    lineNo = 1;
                    continue;
                } else if (CONNECT == commandType) {
                    connectProcess(line);
                    lineNo = 1;
                    continue;
                }

                // The buffer is cleared only once a new command's first line arrives, so "/" and
                // edit still see the previous one.
                buffer.setLength(0);

                if (DESCRIBE == commandType) {
                    describeProcess(line);
                    return;
                }
            }
            buffer.append(line);
            if (checkTermination()) {
                if (CALL == commandType) {
                    callProcess();
                }
                System.out.print(buffer);
                return;
            }

            lineNo++;
        }
    }

    private String getLineNoString(int lineNo) {

        StringBuffer sb = new StringBuffer();
        // Right-aligns the number in three columns followed by a space, and the length is then
        // fixed at five; for example, 12 gives " 12 ".
        DecimalFormat df = new DecimalFormat("###");

        String s = df.format(lineNo);
        int blanks = 3 - s.length();
        for (int i = 0; i < blanks; i++) {
            sb.append(" ");
        }
        sb.append(s + " ");
        sb.setLength(5);

        return sb.toString();
    }

    private void setCommandType(String line) {
        // Only the text before the first newline decides the type. A line matching none of the
        // cases leaves commandType as it was, which is NORMAL at a new prompt.
        String s = line.toLowerCase().trim();
        int index = s.indexOf("\n");
        if (index > 0) {
            s = s.substring(0, index);
        }

        if (s.equals("exit") || s.equals("exit;")) {
            commandType = EXIT;
        } else if (s.equals("ed") || s.equals("ed;") || s.equals("edit") || s.equals("edit;")) {
            commandType = EDIT;
        } else if (s.equals("connect") || s.startsWith("connect ") || s.startsWith("connect;")) {
            commandType = CONNECT;
        } else if (s.equals("declare") || s.startsWith("declare ") || s.equals("begin") || s.startsWith("begin ")) {
            commandType = PLSQL;
        } else if (s.startsWith("desc ") || s.startsWith("describe ")) {
            commandType = DESCRIBE;
        } else if (s.equals("call") || s.startsWith("call ") || s.indexOf(" call ") >= 0) {
            commandType = CALL;
        }
    }

    private void exitProcess() throws SQLException {
        disconnect();
        System.exit(0);
    }

    private void editProcess() {
        // An empty buffer is given a newline, so the editor opens with "\n/" rather than a bare
        // "/".
        if (0 == buffer.length()) {
            buffer.append("\n");
        }
        editDialog.setText(buffer.toString() + "/");
        editDialog.setVisible(true);
        String s = editDialog.getText();
        buffer.setLength(0);
        buffer.append(s);
        // The edited text is reclassified and its terminator normalised, so getCommand's next "/"
        // runs it with the right type.
        setCommandType(s);
        checkTermination();
        System.out.print(buffer);
    }

    private void connectProcess(String line) throws Exception {

        // drop the trailing ';' and the leading "connect "
        if (line.endsWith(";")) {
            line = line.substring(0, line.length() - 1);
        }
        // 8 is the length of "connect ". For example, "connect u/p;" becomes "u/p", while
        // "connect" or "connect;" opens the dialog.
        if (line.length() > 8) {
            connect(line.substring(8));
        } else {
            connect();
        }
    }

    private void describeProcess(String line) {
        // The table name is whatever follows the first space. For example, "desc t" becomes
        // "SELECT * FROM t" followed by a newline.
        int tablePos = line.indexOf(" ") + 1;
        if (line.length() <= tablePos) {
            return;
        }
        buffer.append("SELECT * FROM ");
        buffer.append(line.substring(tablePos));
        checkTermination();
    }

    private void callProcess() {
        // For example, "call p(?);" arrives here as "call p(?)" and becomes "{call p(?)}\n", the
        // JDBC call escape form.
        buffer.insert(0, "{");
        buffer.append("}\n");
    }

    private boolean checkTermination() {
        int len = buffer.length();
        if (len == 0) {
            buffer.append("\n");
        } else {
            // "/" ends any command, and ";" ends any command except a PL/SQL block.
            if ('/' == buffer.charAt(len - 1) || (commandType != PLSQL && ';' == buffer.charAt(len - 1))) {
                if (CALL == commandType) {
                    // For CALL the terminator is removed with no newline added, so callProcess can
                    // close the brace directly after the text.
                    buffer.setLength(len - 1);
                    return true;
                }
                buffer.setCharAt(len - 1, '\n');
                // The terminator becomes a newline, and that newline is dropped if the buffer
                // already ended with one. For example, "select 1;" becomes "select 1\n".
                if (len > 1 && '\n' == buffer.charAt(len - 2)) {
                    buffer.setLength(len - 1);
                }
                return true;
            }

            if ('\n' != buffer.charAt(len - 1)) {
                // Keeps lines from running together when the next line is appended.
                buffer.append("\n");
            }
        }
        return false;
    }

    private void execute() throws SQLException, IOException {

        setParameter();

        ResultSet rs = JDBCUtil.execute(connection, buffer.toString(), inParameter, outParameter);
        if (rs != null) {
            switch (commandType) {
            case DESCRIBE:
                ResultSetMetaData rsmd = rs.getMetaData();
                resultDialog.setText(JDBCUtil.describe(rsmd));
                break;
            default:
                resultDialog.setText(JDBCUtil.getResultSetContents(rs));
                break;
            }
            // The statement behind the result set is closed before the dialog is shown.
            rs.getStatement().close();
            resultDialog.setVisible(true);
        } else if (!outParameter.isEmpty()) {
            Enumeration keys = outParameter.keys();
            Enumeration elements = outParameter.elements();
            StringBuffer sb = new StringBuffer();

            while (keys.hasMoreElements()) {
                Integer integer = (Integer) keys.nextElement();
                int index = integer.intValue();
                String value = (String) elements.nextElement();
                // Each line is prepended, so the text lists the entries in reverse of the table's
                // enumeration order.
                sb.insert(0, "Parameter" + index + ":" + value + "\n");
            }
            resultDialog.setText(sb.toString());
            resultDialog.setVisible(true);
        }
    }

    private void setParameter() throws IOException {

        inParameter.clear();
        outParameter.clear();

        int i = 0, questionIndex = 0, parameterIndex = 0;
        String s = buffer.toString();

        // ask the type of each '?' placeholder
        while ((i = s.indexOf('?', i)) >= 0) {
            questionIndex++;
            i++;
            System.out.print("Parameter" + questionIndex + " Type[1:IN,2:OUT(default),3:INOUT,4:NOT Parameter] ");
            int type = 2;
            try {
                type = Integer.parseInt(in.readLine());
            } catch (Exception e) {
            }

            // Type 4 or any other number skips this '?' without using up a parameter number. For
            // example, answers 4, 1, 2 make the second '?' parameter 1 (IN) and the third
            // parameter 2 (OUT).
            if (1 != type && 2 != type && 3 != type) {
                continue;
            }

            parameterIndex++;
            Integer index = new Integer(parameterIndex);

            if (1 == type || 3 == type) {
                System.out.print("Value: ");
                String value = in.readLine();
                inParameter.put(index, value);
            }

            if (2 != type && 3 != type) {
                continue;
            }
            // INOUT parameters appear in both tables under the same number.
            outParameter.put(index, "");
        }
    }
}
