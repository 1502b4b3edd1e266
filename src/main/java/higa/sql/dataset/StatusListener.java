/*
 * Receives StatusEvent notices through statusMessage, called by StatusEvent.dispatch.
 */
package higa.sql.dataset;

import java.util.EventListener;

public interface StatusListener extends EventListener {
  public void statusMessage(StatusEvent e);
}
