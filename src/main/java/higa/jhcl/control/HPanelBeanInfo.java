/*
 * Describes four HPanel properties to bean tools: both bevel depths, edited through a BevelEditor
 * class, plus insets and preferred size, which are read-only. The panel class is loaded by name
 * once, in the constructor.
 */
package higa.jhcl.control;

import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo for HPanel.
 */
public class HPanelBeanInfo extends SimpleBeanInfo {
	Class beanClass = null;

	/**
	 * Constructs an HPanelBeanInfo object.
	 */
	public HPanelBeanInfo() {
		try {
			beanClass = Class.forName("higa.jhcl.control.HPanel");
		} catch (Throwable ex) {
			// Load failures are rethrown unwrapped, even though the constructor declares no
			// checked exception.
			throw sneakyThrow(ex);
		}
	}

	/**
	 * Gets the property descriptors.
	 * 
	 * @return The property descriptors.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			PropertyDescriptor _bevelInner = new PropertyDescriptor("bevelInner",
					beanClass, "getBevelInner", "setBevelInner");
			_bevelInner.setPropertyEditorClass(Class
					.forName("higa.jhcl.control.BevelEditor"));
			PropertyDescriptor _bevelOuter = new PropertyDescriptor("bevelOuter",
					beanClass, "getBevelOuter", "setBevelOuter");
			_bevelOuter.setPropertyEditorClass(Class
					.forName("higa.jhcl.control.BevelEditor"));
			// A null write method makes this property read-only.
			PropertyDescriptor _insets = new PropertyDescriptor("insets",
					beanClass, "getInsets", null);
			PropertyDescriptor _preferredSize = new PropertyDescriptor(
					"preferredSize", beanClass, "getPreferredSize", null);

			PropertyDescriptor[] pds = new PropertyDescriptor[] { _bevelInner,
					_bevelOuter, _insets, _preferredSize, };
			return pds;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Reached when a descriptor or the editor class fails to build, so null is returned
		// instead of an array.
		return null;
	}

	// rethrows any throwable unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased at runtime, so the throwable leaves unchanged.
		throw (T) thrown;
	}

}
