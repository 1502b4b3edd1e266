/*
 * Like Dispatch, but delivery may throw checked exceptions to the caller.
 */
package higa.util;

import java.util.EventListener;

public interface ExceptionDispatch {
  public void exceptionDispatch(EventListener listener)
                                throws Exception;
}
