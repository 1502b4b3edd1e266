/*
 * A CheckboxGroup that holds the data set and column name for its HCheckbox members and forwards
 * that data set's change and navigation events to them. Member boxes register themselves with the
 * group through setCheckboxGroup. Before forwarding an event, the group clears its selection; each
 * member then sets its own state, so only a box whose checkValue matches the new value ends up
 * selected. Because the group has no peer, setting the data set opens it at once.
 */
package higa.dbawt;

import higa.sql.dataset.ColumnAware;
import higa.sql.dataset.DataChangeEvent;
import higa.sql.dataset.DataChangeListener;
import higa.sql.dataset.IDataSet;
import higa.sql.dataset.NavigationEvent;
import higa.sql.dataset.NavigationListener;
import higa.util.EventMulticaster;

import java.awt.CheckboxGroup;

public class HCheckboxGroup extends CheckboxGroup implements ColumnAware, DataChangeListener, NavigationListener {
    private String columnName;
    private IDataSet dataSet;

    /**
     * Listeners here are the member HCheckbox instances that registered in setCheckboxGroup.
     */
    private EventMulticaster dataChangeCaster = new EventMulticaster();
    private EventMulticaster navigationCaster = new EventMulticaster();

    public void setDataSet(IDataSet ds) {
        if (dataSet != null) {
            dataSet.removeDataChangeListener(this);
            dataSet.removeNavigationListener(this);
        }
        dataSet = ds;
        if (dataSet != null) {
            // Opens without waiting for any addNotify.
            openDataSet();
        }
        if (dataSet != null) {
            dataSet.addDataChangeListener(this);
            dataSet.addNavigationListener(this);
        }
    }

    public IDataSet getDataSet() {
        return dataSet;
    }

    public void setColumnName(String s) {
        columnName = s;
        if (dataSet != null) {
            openDataSet();
        }
    }

    public String getColumnName() {
        return columnName;
    }

    public void addDataChangeListener(DataChangeListener listener) {
        dataChangeCaster.add(listener);
    }

    public void removeDataChangeListener(DataChangeListener listener) {
        dataChangeCaster.remove(listener);
    }

    public void addNavigationListener(NavigationListener listener) {
        navigationCaster.add(listener);
    }

    public void removeNavigationListener(NavigationListener listener) {
        navigationCaster.remove(listener);
    }

    public void dataChanged(DataChangeEvent e) {
        // Clearing first means no box stays selected when no member's checkValue matches the new
        // value; a matching member's setState(true) selects it again.
        setSelectedCheckbox(null);
        dataChangeCaster.dispatch(e);
    }

    public void navigated(NavigationEvent e) {
        setSelectedCheckbox(null);
        navigationCaster.dispatch(e);
    }

    private void openDataSet() {
        if (dataSet != null && !dataSet.isOpen()) {
            try {
                dataSet.open();
            } catch (Exception ex) {
                // An open failure is swallowed without output; members that call their own
                // openDataSet try to open again.
                return;
            }
        }
    }
}
