/*
 * Checks what java.beans.Introspector reports for several beans, as a designer tool would see
 * them. The property helper looks up a descriptor by name. The tests then read, write or edit a
 * property through the descriptor and compare the result on a real bean.
 */
package higa.jhcl.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import higa.dbawt.HList;
import higa.jhcl.view.GridView;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;

import org.junit.Test;

/** The beans as a designer sees them through java.beans.Introspector. */
public class BeanInfoTest {
  /**
   * Returns null when the property is absent, so assertNotNull checks that it is present.
   */
  private static PropertyDescriptor property(Class<?> beanClass, String name) throws Exception {
    for (PropertyDescriptor pd : Introspector.getBeanInfo(beanClass).getPropertyDescriptors()) {
      if (pd.getName().equals(name)) return pd;
    }
    return null;
  }

  @Test
  public void gridViewDefaultColumnWidthSetsTheWidthOfNewColumns() throws Exception {
    PropertyDescriptor pd = property(GridView.class, "defaultColumnWidth");
    assertNotNull(pd);
    assertNotNull(property(GridView.class, "defaultRowHeight"));
    HGrid grid = new HGrid();
    // 57 is boxed to Integer for reflective invocation. HGrid takes a GridView property here, so
    // the descriptor applies to HGrid as well.
    pd.getWriteMethod().invoke(grid, 57);
    assertEquals(57, pd.getReadMethod().invoke(grid));
    // The three columns are made after the width was set. Their third column gets 57, so the
    // default reaches columns created later.
    grid.setItems(new String[][] { { "a", "b", "c" } });
    assertEquals(57, grid.getColumnWidth(2));
  }

  @Test
  public void hPanelBevelsAreEditedWithBevelEditor() throws Exception {
    PropertyDescriptor pd = property(HPanel.class, "bevelOuter");
    assertNotNull(pd);
    // The editor class is instantiated through its no-argument constructor, as a builder tool
    // would do.
    PropertyEditor editor = (PropertyEditor) pd.getPropertyEditorClass().getDeclaredConstructor().newInstance();
    assertArrayEquals(new String[] { "FLAT", "RAISED", "LOWERED" }, editor.getTags());
    // Text LOWERED becomes the value HPanel.LOWERED, which is then written to the bean.
    editor.setAsText("LOWERED");
    HPanel panel = new HPanel();
    pd.getWriteMethod().invoke(panel, editor.getValue());
    assertEquals(HPanel.LOWERED, panel.getBevelOuter());
    // The fully qualified constant, which a code generator can write into source.
    assertEquals("higa.jhcl.control.HPanel.LOWERED", editor.getJavaInitializationString());
    // raised inner and lowered outer bevel: one pixel a side each
    assertEquals(2, panel.getInsets().left);
    assertNotNull(property(HPanel.class, "bevelInner").getPropertyEditorClass());
  }

  @Test
  public void hListShowsItsPickListProperties() throws Exception {
    for (String name : new String[] { "dataSet", "columnName", "pickListTableName", "pickListColumnName",
        "pickListDisplayColumnName" }) {
      // Property name as the message, so a failure tells which one is missing.
      assertNotNull(name, property(HList.class, name));
    }
  }
}
