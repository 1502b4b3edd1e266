/*
 * Row of column values kept in an Object array, with a row id, bounds-checked reads and a
 * tab-separated text form; subclasses work on the protected items array and checkColumn.
 */
package higa.sql.dataset;

import java.io.Serializable;

public class ReadRow implements Serializable,Cloneable {
  protected Object[] items = new Object[0];

  /**
   * Shared counter advanced only by the no-argument constructor, so those rows get ids 0, 1, 2 in
   * creation order; the array constructor leaves rowid at -1.
   */
  private static int _rowid = -1;
  private int rowid = -1;


  public ReadRow() {
    _rowid++;
    rowid = _rowid;
  }

  public ReadRow(Object[] newItems){
    items = new Object[newItems.length];
    System.arraycopy(newItems,0,items,0,newItems.length);
  }

  public ReadRow(ReadRow rr){
    this(rr.items);
    rowid = rr.rowid;
  }

  public Object clone(){
    return new ReadRow(this);
  }

  public int getColumnCount(){
    return items.length;
  }

  /**
   * An index past the end yields null rather than an exception; a negative one throws through
   * checkColumn.
   */
  public Object get(int columnIndex){
    if(checkColumn(columnIndex)){
      return items[columnIndex];
    }
    return null;
  }

  public int getRowid(){
    return rowid;
  }

  public String toString(){
    StringBuffer sb =new StringBuffer();
    int count = getColumnCount();
    for(int i=0;i<count;i++){
      Object item = get(i);
      String s = item != null ? item.toString() : null;
      if (item instanceof byte[])
        s = new String((byte[])item);
      sb.append(s + "\t");
    }
    // Replaces the trailing tab with a newline, e.g. values a and b give "a\tb\n"; an empty row
    // gives just "\n".
    if(sb.length() > 0){
      sb.setCharAt(sb.length() -1,'\n');
    }else{
      sb.append("\n");
    }
    return sb.toString();
  }

  protected boolean checkColumn(int columnIndex){
    if(columnIndex < 0){
      throw new IllegalArgumentException("columnIndex:"+columnIndex);
    }
    if(columnIndex < getColumnCount()){
      return true;
    }else{
      return false;
    }
  }
}
