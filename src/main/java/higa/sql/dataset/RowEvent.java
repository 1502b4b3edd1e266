/*
 * Event describing one row: reads by column name, the column lookup and the row id are delegated
 * to the wrapped ReadRow2, and the row position is stored with it.
 */
package higa.sql.dataset;

import higa.util.BasicEvent;

public class RowEvent extends BasicEvent {
  private ReadRow2 readRow;
  private int rowIndex;


  public RowEvent(Object source, int id,ReadRow2 readRow,int rowIndex) {
    super(source,id);
    this.readRow = readRow;
    this.rowIndex = rowIndex;
  }

  public Object get(String columnName){
    return readRow.get(columnName);
  }

  public String getString(String columnName){
    return readRow.getString(columnName);
  }

  public Column getColumn(String columnName){
    return readRow.getColumn(columnName);
  }

  /**
   * A negative stored index is reported as 0.
   */
  public int getRowIndex(){
    return Math.max(rowIndex,0);
  }

  public int getRowid(){
    return readRow.getRowid();
  }
}
