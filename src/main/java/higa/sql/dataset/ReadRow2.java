/*
 * ReadRow that resolves column names and formats values through a ColumnManager: names become
 * indexes, and getString applies the column's Format via Formatter.format.
 */
package higa.sql.dataset;

import higa.util.Formatter;

import java.text.Format;

public class ReadRow2 extends ReadRow {
  private ColumnManager columnManager;


  public ReadRow2() {
    super();
  }

  public ReadRow2(ReadRow rr,ColumnManager cm){
    super(rr);
    this.columnManager = cm;
  }

  /**
   * Must be called before any lookup when the no-argument constructor was used, since that leaves
   * columnManager null.
   */
  public void setColumnManager(ColumnManager cm){
    this.columnManager = cm;
  }

  public Object get(String columnName){
    int index = columnManager.getColumnIndex(columnName);
    return get(index);
  }

  public String getString(String columnName){
    int index = columnManager.getColumnIndex(columnName);
    return getString(index);
  }

  /**
   * A null value yields an empty string; with no formatter, byte arrays become text and other
   * values use toString.
   */
  public String getString(int index){
    Column column = columnManager.getColumn(index);
    Format formatter = column.getFormatter();
    Object value = get(index);
    return Formatter.format(formatter,value);
  }

  public Column getColumn(String columnName){
    return columnManager.getColumn(columnName);
  }

  public Column getColumn(int index){
    return columnManager.getColumn(index);
  }
}
