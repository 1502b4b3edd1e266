/*
 * Callback interface notified when a header item is clicked or resized.
 */
package higa.jhcl.view;

import java.util.EventListener;

public interface HeaderListener extends EventListener {
  public void headerItemClicked(HeaderEvent e);
  public void headerItemResizing(HeaderEvent e);
}
