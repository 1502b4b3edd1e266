/*
 * Receives NavigationEvent notices through navigated, called by NavigationEvent.dispatch.
 */
package higa.sql.dataset;

import java.util.EventListener;

public interface NavigationListener extends EventListener {
  public void navigated(NavigationEvent e);
}
