/*
 * Holds JDBC connection settings and lazily opens a single Connection from them. Each setter for
 * driver, URL, user or password closes any open connection, so the next use reconnects with the
 * new values. Each data-access method goes through _open, which connects only once all four
 * settings are non-null. When no connection is available, these methods return null or do nothing
 * rather than throw. Commit and rollback notify TransactionListeners only after the database call
 * succeeds. The connection field is transient, so a deserialized instance reconnects on first use.
 */
package higa.sql.dataset;

import higa.util.EventMulticaster;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

public class HDatabase implements Serializable
{
	private String driver;
	private String connectionURL;
	private String userName;
	private String password;
	private boolean autoCommit;
	private EventMulticaster transactionCaster = new EventMulticaster();

	private transient Connection connection;

	public HDatabase()
	{
		autoCommit = false;
	}

	public void setDriver(String newDriver)
	{
		driver = newDriver;
		safeClose();
	}

	public String getDriver()
	{
		return driver;
	}

	public void setConnectionURL(String newConnectionURL)
	{
		connectionURL = newConnectionURL;
		safeClose();
	}

	public String getConnectionURL()
	{
		return connectionURL;
	}

	public void setUserName(String newUserName)
	{
		userName = newUserName;
		safeClose();
	}

	public String getUserName()
	{
		return userName;
	}

	public void setPassword(String newPassword)
	{
		password = newPassword;
		safeClose();
	}

	public String getPassword()
	{
		return password;
	}

	/**
	 * The flag is stored even if no connection can be opened, and open() applies it to every later
	 * connection. This call may itself open a connection as a side effect.
	 */
	public void setAutoCommit(boolean newAutoCommit) throws SQLException
	{
		autoCommit = newAutoCommit;
		if (_open())
		{
			connection.setAutoCommit(autoCommit);
		}
	}

	public boolean isAutoCommit()
	{
		return autoCommit;
	}

	/**
	 * Closes any current connection first, then loads the driver class by name and connects
	 * through DriverManager. A null driver or a class that fails to load throws, and the instance
	 * is left closed.
	 */
	public synchronized void open() throws Exception
	{
		close();
		// Instantiating the driver class lets it register itself with DriverManager.
		Class.forName(driver).newInstance();
		connection = DriverManager.getConnection(connectionURL, userName, password);
		connection.setAutoCommit(autoCommit);
	}

	/**
	 * If connection.close() throws, the field is not cleared and isOpen stays true.
	 */
	public synchronized void close() throws SQLException
	{
		if (isOpen())
		{
			connection.close();
		}
		connection = null;
	}

	/**
	 * Prints and swallows close failures, which lets the setters close without declaring
	 * SQLException.
	 */
	public synchronized void safeClose()
	{
		try
		{
			close();
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Does nothing and fires no event when no connection can be opened. If connection.commit
	 * throws, listeners are not notified.
	 */
	public void commit() throws SQLException
	{
		if (_open())
		{
			connection.commit();
			fireCommit();
		}
	}

	protected void fireCommit()
	{
		TransactionEvent e = new TransactionEvent(this, TransactionEvent.COMMIT);
		try
		{
			// Exceptions thrown by listeners are printed and swallowed, because the commit has
			// already taken effect in the database.
			transactionCaster.exceptionDispatch(e);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void rollback() throws SQLException
	{
		if (_open())
		{
			connection.rollback();
			fireRollback();
		}
	}

	protected void fireRollback()
	{
		TransactionEvent e = new TransactionEvent(this, TransactionEvent.ROLLBACK);
		try
		{
			transactionCaster.exceptionDispatch(e);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Returns null rather than throwing when the settings are incomplete or opening failed; the
	 * same holds for the other accessors below.
	 */
	public Statement createStatement() throws SQLException
	{
		if (_open())
		{
			return connection.createStatement();
		}
		else
		{
			return null;
		}
	}

	public PreparedStatement prepareStatement(String query) throws SQLException
	{
		if (_open())
		{
			return connection.prepareStatement(query);
		}
		else
		{
			return null;
		}
	}

	public CallableStatement prepareCall(String query) throws SQLException
	{
		if (_open())
		{
			return connection.prepareCall(query);
		}
		else
		{
			return null;
		}
	}

	public DatabaseMetaData getMetaData() throws SQLException
	{
		if (_open())
		{
			return connection.getMetaData();
		}
		else
		{
			return null;
		}
	}

	public Connection getConnection()
	{
		if (_open())
		{
			return connection;
		}
		else
		{
			return null;
		}
	}

	public void addTransactionListener(TransactionListener l)
	{
		transactionCaster.add(l);
	}

	public void removeTransactionListener(TransactionListener l)
	{
		transactionCaster.remove(l);
	}

	public boolean isOpen()
	{
		return connection != null;
	}

	/**
	 * Opening errors are printed, not thrown, so the caller sees only a false result.
	 */
	private synchronized boolean _open()
	{
		if (isOpenNeed())
		{
			try
			{
				open();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return isOpen();
	}

	private boolean isOpenNeed()
	{
		// An already-open connection, or any missing setting, skips opening.
		if (connection == null && driver != null && connectionURL != null && userName != null && password != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
