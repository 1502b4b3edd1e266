/*
 * Bean property holding a java.text.Format, readable and replaceable.
 */
package higa.util;

import java.text.Format;

public interface FormatAware {
  public void setFormatter(Format formatter);
  public Format getFormatter();
}
