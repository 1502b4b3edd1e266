/*
 * Frame with BorderLayout and preferred size 300×300 whose window-closing event disposes it and
 * then ends the JVM with status 0.
 */
package higa.util;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowEvent;

public class BaseFrame extends Frame {
  public BaseFrame() {
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    setLayout(new BorderLayout());
  }

  public Dimension getPreferredSize(){
    return new Dimension(300,300);
  }

  protected void processWindowEvent(WindowEvent evt) {
    super.processWindowEvent(evt);
    if(evt.getID() == WindowEvent.WINDOW_CLOSING){
      dispose();
      System.exit(0);
    }
  }
}
