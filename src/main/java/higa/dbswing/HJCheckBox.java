/*
 * A JCheckBox whose selection is stored in a data set column through an HButtonModel installed at
 * construction. Setters forward to the model and, once the box has a peer, open the data set and
 * copy the column's value into the check state; before that, addNotify does the first open and
 * sync.
 */
package higa.dbswing;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;

import higa.sql.dataset.CheckAware;
import higa.sql.dataset.IDataSet;

import java.io.Serializable;

public class HJCheckBox extends JCheckBox
                       implements CheckAware
                       , Serializable {

    /**
     * Transient, so a deserialized box waits for addNotify again before opening its data set.
     */
    private transient boolean addNotifyCalled = false;

    public HJCheckBox() {
        super();
        // Every accessor below casts the model to HButtonModel; a model of another type set later
        // makes them throw ClassCastException.
        setModel(new HButtonModel());
    }

    /**
     * Only forwards; the data set is opened by addNotify or by a later setter.
     */
    public void setDataSet(IDataSet newDataSet) {
        ((HButtonModel)getModel()).setDataSet(newDataSet);
    }

    public IDataSet getDataSet() {
        return ((HButtonModel)getModel()).getDataSet();
    }

    public void setColumnName(String newColumnName) {
        ((HButtonModel)getModel()).setColumnName(newColumnName);
        if (addNotifyCalled) {
            openDataSet();
        }
    }

    public String getColumnName() {
        return ((HButtonModel)getModel()).getColumnName();
    }

    public void setCheckValue(String newCheckValue) {
        ((HButtonModel)getModel()).setCheckValue(newCheckValue);
        if (addNotifyCalled) {
            openDataSet();
        }
    }

    public String getCheckValue() {
        return ((HButtonModel)getModel()).getCheckValue();
    }

    public void setUncheckValue(String newUncheckValue) {
        ((HButtonModel)getModel()).setUncheckValue(newUncheckValue);
        if (addNotifyCalled) {
            openDataSet();
        }
    }

    public String getUncheckValue() {
        return ((HButtonModel)getModel()).getUncheckValue();
    }

/*
    setModel(...)というのがあるので
    完全にはコントロールできそうにない.
*/
    public void setGroup(ButtonGroup newButtonGroup) {
        // For an HButtonModel, joining an HButtonGroup switches its data set and column to the
        // group's.
        getModel().setGroup(newButtonGroup);
        if (addNotifyCalled) {
            openDataSet();
        }
    }

    public ButtonGroup getGroup() {
	return ((HButtonModel)getModel()).getGroup();
    }

    public void addNotify() {
        super.addNotify();

        // Later addNotify calls, after the box is removed and added again, skip the open.
        if (addNotifyCalled==false) {
            addNotifyCalled = true;
	    openDataSet();
        }
    }

    private void openDataSet() {
        final IDataSet dataSet = getDataSet();
        if (dataSet!=null && addNotifyCalled) {
            if (!dataSet.isOpen()) {
                try {
                    dataSet.open();
                }
                catch(Exception ex) {
                    ex.printStackTrace();
                    return;
                }
            }
            if (dataSet.isOpen()) {
                ((HButtonModel)this.getModel()).updateState();
		// updateState has just read the column into the selection without writing back; the
		// repaint shows the new state.
		repaint();
            }
        }
    }

}
