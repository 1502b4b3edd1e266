/*
 * Bean properties pairing an HDatabase with a query string.
 */
package higa.sql.dataset;

public interface QueryAware {
  public void setDatabase(HDatabase database);
  public HDatabase getDatabase();

  public void setQuery(String query);
  public String getQuery();
}
