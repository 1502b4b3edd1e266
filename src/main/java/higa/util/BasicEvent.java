/*
 * An EventObject that also carries an int ID naming the kind of event.
 */
package higa.util;

import java.util.EventObject;

public class BasicEvent extends EventObject {
  private int id;

  public BasicEvent(Object source, int id) {
    super(source);
    this.id = id;
  }

  public int getID(){
    return id;
  }
}
