/*
 * Callback for master-data changes that may throw any exception back to the dispatcher.
 */
package higa.sql.dataset;

import java.util.EventListener;

public interface MasterDataChangeListener extends EventListener
{
	public void masterDataChanged(MasterDataChangeEvent e) throws Exception;
}
