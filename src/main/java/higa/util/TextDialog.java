/*
 * Shows one TextArea in a 12-point monospaced font that fills the dialog, sized by pack. setText
 * turns null into empty text, and setEditable switches the dialog between viewing and editing.
 */
package higa.util;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.TextArea;

public class TextDialog extends BaseDialog {
  private TextArea textArea = new TextArea();

  public TextDialog() {
    super(true);
    textArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
    setLayout(new BorderLayout());
    add(textArea, BorderLayout.CENTER);
    pack();
  }

  public void setText(String text){
    textArea.setText(null == text ? "" : text);
  }

  public String getText(){
    return textArea.getText();
  }

  public void setEditable(boolean editable){
    textArea.setEditable(editable);
  }
}
