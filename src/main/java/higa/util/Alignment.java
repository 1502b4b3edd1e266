/*
 * Bit flags for alignment: horizontal flags use bits 0 to 2, vertical ones bits 4 to 6, and bit 3
 * is left unused.
 */
package higa.util;

public class Alignment {
  public static final int LEFT = 1<<0;
  public static final int CENTER = 1<<1;
  public static final int RIGHT = 1<<2;
  public static final int HORIZONTAL = LEFT | CENTER | RIGHT;
  public static final int TOP = 1<<4;
  public static final int MIDDLE = 1<<5;
  public static final int BOTTOM = 1<<6;
  public static final int VERTICAL = TOP | MIDDLE | BOTTOM;
  private static final int ALL = HORIZONTAL | VERTICAL;


  /**
   * True when no bit outside the six flags is set; e.g. LEFT|TOP (17) passes and 8 fails.
   */
  public static final boolean valid(int alignment) {
    return (alignment & ALL) == alignment;
  }

  private Alignment() {
  }
}
