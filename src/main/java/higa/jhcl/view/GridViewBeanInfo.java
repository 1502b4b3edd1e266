/*
 * Describes GridView to JavaBeans tools with a fixed list of sixteen properties instead of
 * automatic introspection. Six of them (columnCount, preferredSize, rowCount, rowViewManager,
 * scrollPosition and viewportSize) have no setter and are read-only. The bean class is looked up
 * by name in the constructor. getIcon returns an image only for an icon kind whose file name field
 * is set.
 */
package higa.jhcl.view;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public
class GridViewBeanInfo
		extends SimpleBeanInfo {
    /**
     * Set in the constructor and passed to every PropertyDescriptor; if the lookup fails,
     * construction throws.
     */
    Class beanClass = null;

    public GridViewBeanInfo() {
	super();

	try {
	    beanClass = Class.forName("higa.jhcl.view.GridView");
	} catch (Throwable exc) {
	    // sneakyThrow rethrows the original throwable itself, checked or not; the throw in front
	    // only tells the compiler that the constructor ends here.
	    throw GridViewBeanInfo.<RuntimeException>sneakyThrow(exc);
	}
    }

    /**
     * Gets the bean's PropertyDescriptor objects.
     *
     * @return PropertyDescriptor[] An array of PropertyDescriptor objects
     * describing the editable properties supported by this bean.  May return
     * a null if the information should be obtained by automatic analysis.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
	PropertyDescriptor[] pds = null;
	try {
	    // Each descriptor checks that the named getter and setter exist on GridView with matching
	    // types and throws IntrospectionException if they do not; a null setter name makes the
	    // property read-only.
	    PropertyDescriptor _batchMode = new PropertyDescriptor(
		"batchMode", beanClass, "isBatchMode",
		"setBatchMode");

	    PropertyDescriptor _columnCount = new PropertyDescriptor(
		"columnCount", beanClass,  "getColumnCount",
		null);

	    PropertyDescriptor _columnHeaderHeight = new PropertyDescriptor(
		"columnHeaderHeight", beanClass,  "getColumnHeaderHeight",
		"setColumnHeaderHeight");

	    PropertyDescriptor _columnHeaderVisible = new PropertyDescriptor(
		"columnHeaderVisible", beanClass,  "isColumnHeaderVisible",
		"setColumnHeaderVisible");

	    PropertyDescriptor _defaultColumnWidth = new PropertyDescriptor(
		"defaultColumnWidth", beanClass,  "getDefaultColumnWidth",
		"setDefaultColumnWidth");

	    PropertyDescriptor _defaultRowHeight = new PropertyDescriptor(
		"defaultRowHeight", beanClass,  "getDefaultRowHeight",
		"setDefaultRowHeight");

	    PropertyDescriptor _preferredSize = new PropertyDescriptor(
		"preferredSize", beanClass,  "getPreferredSize",
		null);

	    PropertyDescriptor _readOnly = new PropertyDescriptor(
		"readOnly", beanClass,  "isReadOnly",
		"setReadOnly");

	    PropertyDescriptor _rowCount = new PropertyDescriptor(
		"rowCount", beanClass,  "getRowCount",
		null);

	    PropertyDescriptor _rowHeaderVisible = new PropertyDescriptor(
		"rowHeaderVisible", beanClass,  "isRowHeaderVisible",
		"setRowHeaderVisible");

	    PropertyDescriptor _rowHeaderWidth = new PropertyDescriptor(
		"rowHeaderWidth", beanClass,  "getRowHeaderWidth",
		"setRowHeaderWidth");

	    PropertyDescriptor _rowViewManager = new PropertyDescriptor(
		"rowViewManager", beanClass,  "getRowViewManager",
		null);

	    PropertyDescriptor _scrollPosition = new PropertyDescriptor(
		"scrollPosition", beanClass,  "getScrollPosition",
		null);

	    PropertyDescriptor _showHScroll = new PropertyDescriptor(
		"showHScroll", beanClass,  "isShowHScroll",
		"setShowHScroll");

	    PropertyDescriptor _showVScroll = new PropertyDescriptor(
		"showVScroll", beanClass,  "isShowVScroll",
		"setShowVScroll");

	    PropertyDescriptor _viewportSize = new PropertyDescriptor(
		"viewportSize", beanClass,  "getViewportSize",
		null);

	    // Set up the array of PropertyDescriptor objects.
	    pds = new PropertyDescriptor[] {
		_batchMode,
		_columnCount,
		_columnHeaderHeight,
		_columnHeaderVisible,
		_defaultColumnWidth,
		_defaultRowHeight,
		_preferredSize,
		_readOnly,
		_rowCount,
		_rowHeaderVisible,
		_rowHeaderWidth,
		_rowViewManager,
		_scrollPosition,
		_showHScroll,
		_showVScroll,
		_viewportSize
	    };

	    // Return the array of PropertyDescriptor objects.
	    return pds;
	} catch (IntrospectionException e) {
	    // One failing descriptor discards the whole list, not just that property.
	    e.printStackTrace();
	    return null;
	}
    }

    /**
     * All four names start as null, so each icon kind yields null unless one of them is assigned.
     */
    String iconColor16x16Filename = null;
    String iconColor32x32Filename = null;
    String iconMono16x16Filename = null;
    String iconMono32x32Filename = null;
    /**
     * SimpleBeanInfo.loadImage resolves the name as a resource relative to this class.
     */
    public Image getIcon(int iconKind) {
	switch (iconKind) {
	  case BeanInfo.ICON_COLOR_16x16:
	    return iconColor16x16Filename != null
		   ? loadImage(iconColor16x16Filename) : null;
	  case BeanInfo.ICON_COLOR_32x32:
	    return iconColor32x32Filename != null
		   ? loadImage(iconColor32x32Filename) : null;
	  case BeanInfo.ICON_MONO_16x16:
	    return iconMono16x16Filename != null
		   ? loadImage(iconMono16x16Filename) : null;
	  case BeanInfo.ICON_MONO_32x32:
	    return iconMono32x32Filename != null
		   ? loadImage(iconMono32x32Filename) : null;
	  default:
	    return null;
	}
    }

    // Rethrows any throwable unchanged, without wrapping checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable>
    RuntimeException sneakyThrow(Throwable thrown) throws T {
	// Because of erasure the cast to T is not checked at run time, so the throwable is rethrown as
	// it is and the declared RuntimeException is never returned.
	throw (T) thrown;
    }
}
