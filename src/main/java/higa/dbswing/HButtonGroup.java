/*
 * Binds a Swing button group to one column of an IDataSet and relays that data set's change and
 * navigation events to listeners registered on the group. HButtonModel registers itself here when
 * it joins the group, so member buttons use the group's data set and column instead of their own.
 * The data set is opened as soon as it is assigned, since the group is not a component and has no
 * peer to wait for.
 */
package higa.dbswing;

import javax.swing.ButtonGroup;

import higa.sql.dataset.ColumnAware;
import higa.sql.dataset.DataChangeEvent;
import higa.sql.dataset.DataChangeListener;
import higa.sql.dataset.IDataSet;
import higa.sql.dataset.NavigationEvent;
import higa.sql.dataset.NavigationListener;
import higa.util.EventMulticaster;

import java.io.Serializable;

public class HButtonGroup extends ButtonGroup
                       implements ColumnAware, DataChangeListener, NavigationListener
                       , Serializable {

    private String columnName;
    private IDataSet dataSet;
    /**
     * Holds the listeners of member models, filled through addDataChangeListener and
     * addNavigationListener.
     */
    private EventMulticaster dataChangeCaster = new EventMulticaster();
    private EventMulticaster navigationCaster = new EventMulticaster();

    public HButtonGroup() {
    }

    public HButtonGroup(IDataSet newDataSet, String newColumnName) {
        // Order matters little: opening does not use the column name, and the second openDataSet
        // call opens only if the first attempt failed.
        setDataSet(newDataSet);
        setColumnName(newColumnName);
    }

    public void setDataSet(IDataSet newDataSet) {
        if (dataSet!=null) {
            dataSet.removeDataChangeListener(this);
            dataSet.removeNavigationListener(this);
        }
        dataSet = newDataSet;
        if (dataSet!=null) {
            // A failed open is printed inside openDataSet, but the group still subscribes below.
            openDataSet();
        }
        if (dataSet!=null) {
            dataSet.addDataChangeListener(this);
            dataSet.addNavigationListener(this);
        }
    }

    public IDataSet getDataSet() {
        return dataSet;
    }

    public void setColumnName(String newColumnName) {
        columnName = newColumnName;
        if (dataSet!=null) {
            openDataSet();
        }
    }

    public String getColumnName() {
        return columnName;
    }

    public void addDataChangeListener(DataChangeListener l) {
        dataChangeCaster.add(l);
    }

    public void removeDataChangeListener(DataChangeListener l) {
        dataChangeCaster.remove(l);
    }

    public void addNavigationListener(NavigationListener l) {
        navigationCaster.add(l);
    }

    public void removeNavigationListener(NavigationListener l) {
        navigationCaster.remove(l);
    }

    public void dataChanged(DataChangeEvent e) {
        setSelected(null,true);
        // Members receive the same event object after the group has handled it.
        dataChangeCaster.dispatch(e);
    }

    public void navigated(NavigationEvent e) {
        setSelected(null,true);
        navigationCaster.dispatch(e);
    }

    /**
     * Leaves an already open data set alone; exceptions from open are printed and swallowed, so
     * callers cannot tell from here whether it is open afterwards.
     */
    private void openDataSet() {
        if (dataSet!=null) {
            if (!dataSet.isOpen()) {
                try {
                    dataSet.open();
                }
                catch(Exception ex) {
                    ex.printStackTrace();
                    return;
                }
            }
        }
    }

}
