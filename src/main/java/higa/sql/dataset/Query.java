/*
 * Interface for a cursor over rows: edit operations (insertRow, set, deleteRow, post, cancel),
 * commit and rollback, reads by column name, cursor moves that return a boolean, and add/remove
 * pairs for DataChangeListener and NavigationListener.
 */
package higa.sql.dataset;

public interface Query {
  public void insertRow() throws Exception;
  public void set(String columnName,Object data);
  public void deleteRow() throws Exception;
  public void post() throws Exception;
  public void cancel() throws Exception;
  public void commit() throws Exception;
  public void rollback() throws Exception;
  public Object get(String columnName);
  public String getString(String columnName);
  public boolean isNullable(String columnName);
  public int getColumnCount();
  public int getStatus();
  public boolean next() throws Exception;
  public boolean prior() throws Exception;
  public boolean first() throws Exception;
  public boolean last() throws Exception;
  public void addDataChangeListener(DataChangeListener l);
  public void removeDataChangeListener(DataChangeListener l);
  public void addNavigationListener(NavigationListener l);
  public void removeNavigationListener(NavigationListener l);
}
