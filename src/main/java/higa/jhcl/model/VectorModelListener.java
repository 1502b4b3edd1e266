/*
 * Callbacks that VectorModelEvent.dispatch picks by the event's low four ID bits.
 */
package higa.jhcl.model;

import java.util.EventListener;

public interface VectorModelListener extends EventListener
{
	void modelStructureChanged(VectorModelEvent evt);
	
	void modelContentChanged(VectorModelEvent evt);
}
