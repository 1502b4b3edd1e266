/*
 * Contract for a scrolling container exposing viewport size and scroll position.
 */
package higa.jhcl.view;

import java.awt.Dimension;
import java.awt.Point;

public interface Scroller {
  Dimension getViewportSize();
  Point getScrollPosition();
  void setScrollPosition(int x, int y);
  void doLayout();
}
