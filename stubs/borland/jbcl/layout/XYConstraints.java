// Stand-in for JBuilder's borland.jbcl.layout.XYConstraints, which no registry serves:
// only what higa's PickListColumnsPanel calls.
package borland.jbcl.layout;

public class XYConstraints {
  int x, y, width, height;

  public XYConstraints(int x, int y, int width, int height){
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }
}
