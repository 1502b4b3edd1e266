/*
 * Keeps a toggle button's selection in step with one column of an IDataSet: selecting writes the
 * check value into the column, clearing writes the uncheck value, and change or navigation events
 * read the column back into the selection. Inside an HButtonGroup the model takes its data set and
 * column from the group, which then delivers the events. Reads use the superclass setter so that
 * reading never writes back.
 */
package higa.dbswing;

import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;

import higa.sql.dataset.CheckAware;
import higa.sql.dataset.DataChangeEvent;
import higa.sql.dataset.DataChangeListener;
import higa.sql.dataset.IDataSet;
import higa.sql.dataset.NavigationEvent;
import higa.sql.dataset.NavigationListener;

import java.awt.event.ActionEvent;
import java.io.Serializable;

public class HButtonModel extends DefaultButtonModel
                       implements CheckAware, DataChangeListener, NavigationListener
                       , Serializable {

    protected IDataSet dataSet;
    protected String columnName;
    protected String checkValue;
    protected String uncheckValue;

    public HButtonModel() {
    }

    public HButtonModel(IDataSet newDataSet, String newColumnName,
        String newCheckValue, String newUncheckValue) {
        setDataSet(newDataSet);
        setColumnName(newColumnName);
        setCheckValue(newCheckValue);
        setUncheckValue(newUncheckValue);
    }

    /**
     * Ignored while the model belongs to an HButtonGroup, whose data set is used instead.
     */
    synchronized public void setDataSet(IDataSet newDataSet) {
        if (getHButtonGroup()!=null) {
            return;
        }
        _setDataSet(newDataSet);
    }

    /**
     * Moves this model's subscription from the old data set to the new one; null only
     * unsubscribes.
     */
    synchronized protected void _setDataSet(IDataSet newDataSet) {
        if (dataSet!=null) {
            dataSet.removeDataChangeListener(this);
            dataSet.removeNavigationListener(this);
        }
        dataSet = newDataSet;
        if (dataSet!=null) {
            dataSet.addDataChangeListener(this);
            dataSet.addNavigationListener(this);
        }
    }

    public IDataSet getDataSet() {
        HButtonGroup hbg = getHButtonGroup();
        if (hbg!=null) {
            return hbg.getDataSet();
        }
        return dataSet;
    }

    synchronized public void setColumnName(String newColumnName) {
        if (getHButtonGroup()!=null) {
            return;
        }
        columnName = newColumnName;
    }

    public String getColumnName() {
        HButtonGroup hbg = getHButtonGroup();
        if (hbg!=null) {
            return hbg.getColumnName();
        }
        return columnName;
    }

    synchronized public void setCheckValue(String newCheckValue) {
        checkValue = newCheckValue;
        if (isSelected()) {
            // The superclass setter clears the selection without writing to the data set; the next
            // event re-derives it against the new value.
            super.setSelected(false);
        }
    }

    public String getCheckValue() {
        return checkValue;
    }

    synchronized public void setUncheckValue(String newUncheckValue) {
        uncheckValue = newUncheckValue;
    }

    public String getUncheckValue() {
        return uncheckValue;
    }

    public HButtonGroup getHButtonGroup() {
        if (group!=null && group instanceof HButtonGroup) {
            return (HButtonGroup)group;
        }
        return null;
    }

    /**
     * Releasing a pressed, armed button toggles the selection through the overridden setSelected,
     * so a click writes to the data set before state listeners are told; the action event follows
     * only in that released-while-armed case.
     */
    public void setPressed(boolean b) {
        if ((isPressed() == b) || !isEnabled()) {
            return;
        }

        if (!b && isArmed()) {
            setSelected(!isSelected());
        }

        if (b) {
            stateMask |= PRESSED;
        } else {
            stateMask &= ~PRESSED;
        }

        fireStateChanged();

        if(!isPressed() && isArmed()) {
            fireActionPerformed(
                new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                getActionCommand()));
        }
    }

    public void setSelected(boolean newSelected) {
        final IDataSet ds = getDataSet();
        final String cn = getColumnName();
        // Nothing is written and the selection stays when it already matches, there is no data
        // set, the data set is closed, or the column is unknown.
        if (isSelected()==newSelected || ds==null) {
            return;
        }
        if (!ds.isOpen() || ds.getColumn(cn)==null) {
            return;
        }
        try {
            if (newSelected) {
                // With check value "Y" and uncheck value "N", selecting stores "Y" and clearing
                // stores "N".
                ds.set(cn,checkValue);
            }
            else {
                ds.set(cn,uncheckValue);
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
            return;
        }
        // The selection changes only after the write succeeded; a failed set leaves both column
        // and selection as they were.
        super.setSelected(newSelected);
    }

    public void setGroup(ButtonGroup newButtonGroup) {
        HButtonGroup hbg = getHButtonGroup();
        if (hbg!=null) {
            hbg.removeDataChangeListener(this);
            hbg.removeNavigationListener(this);
        }
        super.setGroup(newButtonGroup);
        hbg = getHButtonGroup();
        if (hbg!=null) {
            // Drops the model's own data set subscription so events arrive once, through the
            // group; leaving the group later does not restore it, so setDataSet must be called
            // again.
            _setDataSet(null);
            hbg.addDataChangeListener(this);
            hbg.addNavigationListener(this);
        }
    }

    public ButtonGroup getGroup() {
	return super.group;
    }

    public void dataChanged(DataChangeEvent e) {
        updateState();
    }

    public void navigated(NavigationEvent e) {
        updateState();
    }

    void updateState()  {
        String s;
        final IDataSet ds = getDataSet();
        final String cn = getColumnName();
        if (ds==null || ds.getColumn(cn)==null) {
            return;
        }
        s = ds.getString(cn);
        // Unselected when the column or the check value is non-empty and they differ. Examples:
        // "Y" against "Y" selects; "N" or null against "Y" clears; null or "" against a null or
        // empty check value selects.
        if (((s!=null && s.length()!=0) || 
             (checkValue!=null && checkValue.length()!=0)) &&
            (s==null || !s.equals(checkValue))) {
            super.setSelected(false);
        }
        else {
            super.setSelected(true);
        }
    }
}
