/*
 * Publishes a fixed list of twelve bean properties of the HList class to bean introspection, such
 * as a builder's property sheet. The target class is loaded by name once, when this class
 * initializes, and every descriptor is built against it on each call to getPropertyDescriptors.
 */
package higa.dbawt;

import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class HListBeanInfo extends SimpleBeanInfo {
    /**
     * Set once in the static block; if loading fails, class initialization fails, so no instance
     * can exist without it.
     */
    static private final Class sourceClass;
    static {
        try {
            sourceClass = Class.forName("higa.dbawt.HList");
        } catch(Throwable ex) {
            // rethrow never returns; the throw only satisfies definite assignment of the final
            // field. A checked exception such as ClassNotFoundException escapes the initializer
            // this way and reaches callers wrapped in ExceptionInInitializerError.
            throw rethrow(ex);
        }
    }

    public HListBeanInfo() {
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        try{
            // Each descriptor looks up its getter (or is-getter) and setter on HList by bean
            // naming rules and throws IntrospectionException if they are not found.
            PropertyDescriptor    background = new PropertyDescriptor( "background",sourceClass );

            PropertyDescriptor    columnName = new PropertyDescriptor( "columnName",sourceClass );

            PropertyDescriptor    cursor = new PropertyDescriptor( "cursor",sourceClass );

            PropertyDescriptor    dataSet = new PropertyDescriptor( "dataSet",sourceClass );

            PropertyDescriptor    enabled = new PropertyDescriptor( "enabled",sourceClass );

            PropertyDescriptor    font = new PropertyDescriptor( "font",sourceClass );

            PropertyDescriptor    foreground = new PropertyDescriptor( "foreground",sourceClass );

          	PropertyDescriptor    locale = new PropertyDescriptor( "locale",sourceClass );

            PropertyDescriptor    pickListColumnName = new PropertyDescriptor( "pickListColumnName",sourceClass );

            PropertyDescriptor    pickListDisplayColumnName = new PropertyDescriptor( "pickListDisplayColumnName",sourceClass );

            PropertyDescriptor    pickListTableName = new PropertyDescriptor( "pickListTableName",sourceClass );

                        PropertyDescriptor    visible = new PropertyDescriptor( "visible",sourceClass );


            PropertyDescriptor[] pds = new PropertyDescriptor[] {
                background
                ,columnName
                ,cursor
                ,dataSet
                ,enabled
                ,font
                ,foreground
                ,locale
                ,pickListColumnName
                ,pickListDisplayColumnName
                ,pickListTableName
                ,visible
            };
            return pds;
        }
        catch(Exception ex) {
            // One missing accessor fails the whole list; no partial array is returned.
            ex.printStackTrace();
        }
        // A null result tells the Introspector to fall back to plain reflection on HList.
        return null;
    }

    /**
     * Rethrows the given throwable unchanged without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
