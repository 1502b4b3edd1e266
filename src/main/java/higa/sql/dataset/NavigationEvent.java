/*
 * Event carrying a navigation notice; dispatch casts the listener to NavigationListener and calls
 * navigated for the NAVIGATED id, and throws IllegalArgumentException for any other id.
 */
package higa.sql.dataset;

import higa.util.BasicEvent;
import higa.util.Dispatch;

import java.util.EventListener;

public class NavigationEvent extends BasicEvent implements Dispatch {
  public static final int NAVIGATED = 0;


  public NavigationEvent(Object source, int id) {
    super(source, id);
  }

  public void dispatch(EventListener listener) {
    NavigationListener nl = (NavigationListener)listener;
    switch(getID()){
      case NAVIGATED:
        nl.navigated(this);
        return;
      default:
        throw new IllegalArgumentException("ID:"+getID());
    }
  }
}
