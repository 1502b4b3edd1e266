/*
 * A check box bound to one column of an IDataSet. Checking it writes checkValue into that column
 * and unchecking writes uncheckValue. On every data change or navigation it recomputes its state
 * by comparing the column's value with checkValue. When the box joins an HCheckboxGroup, the
 * group's data set and column name replace the box's own: the box drops its own data set and
 * listens to the group, which relays the data set's events. Nothing is opened or read until
 * addNotify has run once, and setters called after that reopen the data set and refresh the state.
 */
package higa.dbawt;

import higa.sql.dataset.CheckAware;
import higa.sql.dataset.DataChangeEvent;
import higa.sql.dataset.DataChangeListener;
import higa.sql.dataset.IDataSet;
import higa.sql.dataset.NavigationEvent;
import higa.sql.dataset.NavigationListener;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class HCheckbox extends Checkbox implements CheckAware, DataChangeListener, NavigationListener, ItemListener {
    /**
     * Used only while the box is not in an HCheckboxGroup; getDataSet returns the group's data set
     * instead whenever there is one.
     */
    private IDataSet dataSet;
    private String columnName;
    private String checkValue;
    private String uncheckValue;
    /**
     * Set once by the first addNotify and never cleared; openDataSet does nothing until it is
     * true, so setters called earlier only store their values.
     */
    private transient boolean addNotifyCalled = false;

    public HCheckbox() {
        super();
        addItemListener(this);
    }

    public synchronized void setCheckValue(String newCheckValue) {
        this.checkValue = newCheckValue;
        if (this.addNotifyCalled) {
            // The state is cleared before openDataSet recomputes it from the column using the new
            // checkValue; programmatic setState raises no ItemEvent, so this does not write
            // uncheckValue back.
            if (this.getState()) {
                this.setState(false);
            }
            openDataSet();
        }
    }

    public String getCheckValue() {
        return checkValue;
    }

    public synchronized void setUncheckValue(String newUncheckValue) {
        this.uncheckValue = newUncheckValue;
        if (this.addNotifyCalled) {
            openDataSet();
        }
    }

    public String getUncheckValue() {
        return uncheckValue;
    }

    public synchronized void setColumnName(String newColumnName) {
        HCheckboxGroup hcg = getHCheckboxGroup();
        // Inside an HCheckboxGroup the group's column name governs, so a name set on the box is
        // dropped.
        if (hcg != null) {
            return;
        }
        this.columnName = newColumnName;
        if (this.addNotifyCalled) {
            openDataSet();
        }
    }

    public String getColumnName() {
        HCheckboxGroup hcg = getHCheckboxGroup();
        if (hcg != null) {
            return hcg.getColumnName();
        }
        return columnName;
    }

    public synchronized void setDataSet(IDataSet newDataSet) {
        HCheckboxGroup hcg = getHCheckboxGroup();
        if (hcg != null) {
            return;
        }
        _setDataSet(newDataSet);
    }

    /**
     * Skips the group check so that setCheckboxGroup can clear the box's own data set; it detaches
     * from the old set, refreshes from the new one, then registers for its events.
     */
    private synchronized void _setDataSet(IDataSet newDataSet) {
        if (dataSet != null) {
            dataSet.removeDataChangeListener(this);
            dataSet.removeNavigationListener(this);
        }
        dataSet = newDataSet;
        if (this.addNotifyCalled && dataSet != null) {
            openDataSet();
        }
        if (dataSet != null) {
            dataSet.addDataChangeListener(this);
            dataSet.addNavigationListener(this);
        }
    }

    public IDataSet getDataSet() {
        HCheckboxGroup hcg = getHCheckboxGroup();
        if (hcg != null) {
            return hcg.getDataSet();
        }
        return dataSet;
    }

    public void addNotify() {
        super.addNotify();
        // Only the first addNotify opens the data set; a later one after removeNotify finds the
        // flag already set and does nothing.
        if (!this.addNotifyCalled) {
            this.addNotifyCalled = true;
            openDataSet();
        }
    }

    public void dataChanged(DataChangeEvent e) {
        updateState();
    }

    public void navigated(NavigationEvent e) {
        updateState();
    }

    /**
     * In a group, only the box that is now selected writes its checkValue, so the box being
     * deselected does not also write uncheckValue. A standalone box writes on every toggle.
     */
    public void itemStateChanged(ItemEvent e) {
        CheckboxGroup cg = getCheckboxGroup();
        Checkbox current = null;
        if (cg != null) {
            current = cg.getSelectedCheckbox();
        }
        if (cg == null || this == current) {
            postState();
        }
    }

    public void setCheckboxGroup(CheckboxGroup cg) {

        // Leaves the old HCheckboxGroup's relay before super switches the group, so the old group
        // stops forwarding events to this box.
        HCheckboxGroup hcg = getHCheckboxGroup();
        if (hcg != null) {
            hcg.removeDataChangeListener(this);
            hcg.removeNavigationListener(this);
        }

        super.setCheckboxGroup(cg);

        hcg = getHCheckboxGroup();
        if (hcg != null) {
            // Joining an HCheckboxGroup detaches the box from its own data set for good; after
            // leaving the group, the box has no data set until setDataSet is called again.
            _setDataSet(null);
            hcg.addDataChangeListener(this);
            hcg.addNavigationListener(this);
            if (this.addNotifyCalled) {
                openDataSet();
            }
        }
    }

    protected void updateState() {
        IDataSet ds = getDataSet();
        String cn = getColumnName();
        if (ds == null || cn == null) {
            return;
        }
        String value = ds.getString(cn);
        // Checked when the column value equals checkValue, or when both are null or empty. With
        // checkValue "Y", a column value of "Y" gives true and "N" gives false; with checkValue
        // null, a column value of "" gives true.
        if ((value == null || value.length() == 0) && (this.checkValue == null || this.checkValue.length() == 0)
                || (value != null && value.equals(this.checkValue))) {
            setState(true);
        } else {
            setState(false);
        }
    }

    protected void postState() {
        IDataSet ds = getDataSet();
        String cn = getColumnName();
        // An unknown column makes this a no-op. Errors from set are printed and not rethrown, so
        // the box can show a state the data set rejected.
        if (ds == null || ds.getColumn(cn) == null) {
            return;
        }
        try {
            boolean value = this.getState();
            if (value) {
                ds.set(cn, this.checkValue);
            } else {
                ds.set(cn, this.uncheckValue);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private HCheckboxGroup getHCheckboxGroup() {
        CheckboxGroup cg = super.getCheckboxGroup();
        // A plain CheckboxGroup yields null here, so that box keeps using its own data set and
        // column fields.
        if (cg != null && cg instanceof HCheckboxGroup) {
            return (HCheckboxGroup) cg;
        }
        return null;
    }

    private void openDataSet() {
        IDataSet ds = getDataSet();
        if (ds == null || !this.addNotifyCalled) {
            return;
        }
        if (!ds.isOpen()) {
            try {
                ds.open();
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
        }
        if (ds.isOpen()) {
            updateState();
        }
    }
}
