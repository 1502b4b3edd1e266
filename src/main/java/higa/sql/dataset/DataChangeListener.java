/*
 * Callback that receives DataChangeEvent notifications when a data set's rows change.
 */
package higa.sql.dataset;

import java.util.EventListener;

public interface DataChangeListener extends EventListener
{
	public void dataChanged(DataChangeEvent e);
}
