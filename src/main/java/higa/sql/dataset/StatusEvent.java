/*
 * Event with a single id, STATUS_MESSAGE; dispatch casts the listener to StatusListener and calls
 * statusMessage, throwing IllegalArgumentException for any other id.
 */
package higa.sql.dataset;

import higa.util.BasicEvent;
import higa.util.Dispatch;

import java.util.EventListener;

public class StatusEvent extends BasicEvent implements Dispatch {
  public static final int STATUS_MESSAGE = 0;


  public StatusEvent(Object source, int id) {
    super(source, id);
  }

  public void dispatch(EventListener listener){
    switch(getID()){
      case STATUS_MESSAGE:
        ((StatusListener)listener).statusMessage(this);
        return;
      default:
        throw new IllegalArgumentException("ID:"+getID());
    }
  }
}
