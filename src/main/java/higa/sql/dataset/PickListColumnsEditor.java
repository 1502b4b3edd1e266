/*
 * JavaBeans property editor that offers only a custom editor: getCustomEditor creates one
 * PickListColumnsPanel bound to this editor on first call and returns that same panel afterwards.
 */
package higa.sql.dataset;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

public class PickListColumnsEditor extends PropertyEditorSupport {
  private PickListColumnsPanel editor;


  public PickListColumnsEditor() {
  }

  public boolean supportsCustomEditor(){
    return true;
  }

  public Component getCustomEditor(){
    if(null == editor){
      editor = new PickListColumnsPanel(this);
    }
    return editor;
  }

  public String getJavaInitializationString(){
    return "Not implemented";
  }
}
