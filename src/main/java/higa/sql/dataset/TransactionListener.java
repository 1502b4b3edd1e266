/*
 * Commit and rollback callbacks that may throw, invoked through
 * TransactionEvent.exceptionDispatch.
 */
package higa.sql.dataset;

import java.util.EventListener;

public interface TransactionListener extends EventListener {
  public void commit(TransactionEvent e) throws Exception;
  public void rollback(TransactionEvent e) throws Exception;
}
