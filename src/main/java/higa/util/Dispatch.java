/*
 * Lets an event deliver itself to a listener by calling the method matching its id.
 */
package higa.util;

import java.util.EventListener;

public interface Dispatch {
  public void dispatch(EventListener listener);
}
