/*
 * Fans each key event out to every listener held by the EventMulticaster base, calling the
 * listener method that matches the event's ID. All three KeyListener methods funnel into dispatch.
 */
package higa.util;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.Serializable;
import java.util.EventListener;

public class KeyMulticaster extends EventMulticaster 
	implements KeyListener, Serializable {
	public void keyTyped(KeyEvent e) {
		dispatch(e);
	}
	
	public void keyPressed(KeyEvent e) {
		dispatch(e);
	}
	
	public void keyReleased(KeyEvent e) {
		dispatch(e);
	}
	
	/**
	 * Each held listener must be a KeyListener, else the cast throws ClassCastException; events
	 * with other IDs reach no listener.
	 */
	public final void dispatch(KeyEvent e) {
		EventListener[] ref = getListeners();
		if (ref != null) {
			final int count = ref.length;
			for (int i = 0; i < count; i++) {
				final KeyListener listener = (KeyListener) ref[i];
				switch (e.getID()) {
					case KeyEvent.KEY_TYPED:
						listener.keyTyped(e);
						break;
					case KeyEvent.KEY_PRESSED:
						listener.keyPressed(e);
						break;
					case KeyEvent.KEY_RELEASED:
						listener.keyReleased(e);
						break;
				}
			}
		}
	}
}
