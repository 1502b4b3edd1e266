/*
 * Loads a ResourceBundle once by base name for the default locale; an unknown key throws
 * MissingResourceException.
 */
package higa.util;

import java.util.ResourceBundle;

public class Resources {
  private ResourceBundle bundle;

  public Resources(String baseName) {
    bundle = ResourceBundle.getBundle(baseName);
  }

  public String getString(String key){
    return bundle.getString(key);
  }
}
