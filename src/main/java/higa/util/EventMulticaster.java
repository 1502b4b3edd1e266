/*
 * Keeps listeners in an array and hands each event to them in the order they were added, through
 * the event's own dispatch method. The dispatch methods read the array reference once and loop
 * over that, so changes made in the middle of a dispatch apply from the next event on.
 */
package higa.util;

import java.io.Serializable;
import java.util.EventListener;

public class EventMulticaster implements Serializable {
  // 配信中の追加・削除に備え、変更のたびに新しい配列を作る
  private EventListener[] listeners;

  public EventMulticaster() {
  }

  /**
   * The same listener may be added twice, and then it gets each event twice.
   */
  public synchronized void add(EventListener listener){
    int count = (null == listeners) ? 0 : listeners.length;
    EventListener[] newListeners = new EventListener[count + 1];
    if(0 < count){
      System.arraycopy(listeners,0,newListeners,0,count);
    }
    newListeners[count] = listener;
    listeners = newListeners;
  }

  /**
   * Only the first entry identical to the listener is removed; removing the last one sets the
   * array to null, so hasListeners turns false.
   */
  public synchronized void remove(EventListener listener){
    if(null == listeners) return;
    int count = listeners.length;
    for(int i=0;i<count;i++){
      if(listeners[i] == listener){
        if(1 == count){
          listeners = null;
          return;
        }
        EventListener[] newListeners = new EventListener[count - 1];
        System.arraycopy(listeners,0,newListeners,0,i);
        System.arraycopy(listeners,i + 1,newListeners,i,count - i - 1);
        listeners = newListeners;
        return;
      }
    }
  }

  public boolean hasListeners(){
    return null != listeners;
  }

  protected EventListener[] getListeners(){
    return listeners;
  }

  public void dispatch(Dispatch e){
    EventListener[] ref = listeners;
    if(null != ref){
      for(int i=0;i<ref.length;i++){
        e.dispatch(ref[i]);
      }
    }
  }

  /**
   * The first VetoException ends the loop, so later listeners are skipped and the result is false;
   * with no listeners the result is true.
   */
  public boolean vetoableDispatch(VetoableDispatch e){
    EventListener[] ref = listeners;
    if(null != ref){
      try{
        for(int i=0;i<ref.length;i++){
          e.vetoableDispatch(ref[i]);
        }
      }catch(VetoException ex){
        return false;
      }
    }
    return true;
  }

  /**
   * The first exception stops the loop and passes to the caller.
   */
  public void exceptionDispatch(ExceptionDispatch e) throws Exception {
    EventListener[] ref = listeners;
    if(null != ref){
      for(int i=0;i<ref.length;i++){
        e.exceptionDispatch(ref[i]);
      }
    }
  }
}
