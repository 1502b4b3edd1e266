/*
 * ReadRow whose value array can be changed; every mutator is synchronized, and each change in
 * length replaces items with a resized copy.
 */
package higa.sql.dataset;

public class ReadWriteRow extends ReadRow implements Cloneable {
  public ReadWriteRow(){
    super();
  }

  public ReadWriteRow(Object[] items){
    super(items);
  }

  public ReadWriteRow(ReadRow rr){
    super(rr);
  }

  public Object clone(){
    return new ReadWriteRow(this);
  }

  synchronized public void set(int columnIndex,Object data){
    // Setting past the end grows the array to columnIndex+1, leaving the gap null; e.g. set(4,x)
    // on 2 items gives 5 slots with slots 2 and 3 null.
    if(!checkColumn(columnIndex)){
      Object[] newItems = new Object[columnIndex +1];
      System.arraycopy(items, 0, newItems, 0, items.length);
      items = newItems;
    }
    items[columnIndex] = data;
  }

  synchronized public void add(){
    add(null);
  }

  synchronized public void add(Object data){
    Object[] newItems = new Object[items.length +1];
    System.arraycopy(items, 0, newItems, 0, items.length);
    newItems[items.length] = data;
    items = newItems;
  }

  synchronized public void remove(int columnIndex){
    checkColumn(columnIndex);
    Object[] newItems = new Object[items.length -1];
    // Copies the parts on either side of the removed slot; e.g. removing index 1 from [a,b,c]
    // copies a, then c, giving [a,c].
    if(columnIndex == 0){
      System.arraycopy(items, 1, newItems, 0, newItems.length);
    }else if(columnIndex == newItems.length){
      System.arraycopy(items, 0, newItems, 0, newItems.length);
    }else{
      System.arraycopy(items, 0, newItems, 0, columnIndex);
      System.arraycopy(items, columnIndex + 1,newItems, columnIndex,
                         newItems.length - columnIndex);
    }
    items = newItems;
  }

  synchronized public void removeAll(){
    items = new Object[0];
  }
}
