/*
 * Bean property contract for three pick-list strings (a table name, a column name and a display
 * column name), each read and written separately.
 */
package higa.sql.dataset;

public interface PickListAware {
  public void setPickListTableName(String tableName);
  public String getPickListTableName();

  public void setPickListColumnName(String columnName);
  public String getPickListColumnName();

  public void setPickListDisplayColumnName(String displayColumnName);
  public String getPickListDisplayColumnName();
}
