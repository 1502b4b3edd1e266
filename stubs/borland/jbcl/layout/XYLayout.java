// Stand-in for JBuilder's borland.jbcl.layout.XYLayout, which no registry serves:
// places each component at its XYConstraints; a width or height of 0 or less
// means the component's preferred size.
package borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.Hashtable;

public class XYLayout implements LayoutManager2 {
  private Hashtable constraints = new Hashtable();

  public void addLayoutComponent(Component comp, Object constr){
    if(constr instanceof XYConstraints){
      constraints.put(comp, constr);
    }
  }

  public void addLayoutComponent(String name, Component comp){
  }

  public void removeLayoutComponent(Component comp){
    constraints.remove(comp);
  }

  private Rectangle getBounds(Component comp){
    XYConstraints c = (XYConstraints)constraints.get(comp);
    if(null == c){
      c = new XYConstraints(0, 0, 0, 0);
    }
    Dimension d = comp.getPreferredSize();
    return new Rectangle(c.x, c.y, c.width > 0 ? c.width : d.width, c.height > 0 ? c.height : d.height);
  }

  public void layoutContainer(Container parent){
    Insets insets = parent.getInsets();
    for(int i=0;i<parent.getComponentCount();i++){
      Component comp = parent.getComponent(i);
      Rectangle r = getBounds(comp);
      comp.setBounds(insets.left + r.x, insets.top + r.y, r.width, r.height);
    }
  }

  public Dimension preferredLayoutSize(Container parent){
    Rectangle all = new Rectangle();
    for(int i=0;i<parent.getComponentCount();i++){
      all = all.union(getBounds(parent.getComponent(i)));
    }
    Insets insets = parent.getInsets();
    return new Dimension(all.x + all.width + insets.left + insets.right, all.y + all.height + insets.top + insets.bottom);
  }

  public Dimension minimumLayoutSize(Container parent){
    return preferredLayoutSize(parent);
  }

  public Dimension maximumLayoutSize(Container target){
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  public float getLayoutAlignmentX(Container target){
    return 0.5f;
  }

  public float getLayoutAlignmentY(Container target){
    return 0.5f;
  }

  public void invalidateLayout(Container target){
  }
}
