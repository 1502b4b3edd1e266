/*
 * ActionListener that forwards each ActionEvent to every listener returned by the inherited
 * getListeners, in array order; a null array means nothing is sent.
 */
package higa.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventListener;

public class ActionMulticaster extends EventMulticaster
                               implements ActionListener {


  public ActionMulticaster() {
  }

  public void actionPerformed(ActionEvent e) {
    dispatch(e);
  }

  public final void dispatch(ActionEvent e){
    EventListener[] ref = getListeners();
    if(null != ref){
      int count = ref.length;
      for(int i=0;i<count;i++){
        ((ActionListener)ref[i]).actionPerformed(e);
      }
    }
  }
}
