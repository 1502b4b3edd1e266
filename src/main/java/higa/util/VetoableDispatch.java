/*
 * Callback that acts on one listener and may refuse by throwing VetoException.
 */
package higa.util;

import java.util.EventListener;

public interface VetoableDispatch {
	void vetoableDispatch(EventListener eventListener) 
		throws VetoException;
}
