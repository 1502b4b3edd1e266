package higa.dbswing;

import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;

import higa.sql.dataset.CheckAware;
import higa.sql.dataset.IDataSet;

import java.io.Serializable;

/**
 * IDataSet-bound toggle button.
 * You can select or deselect a HJToggleButton.
 * It can be in either of two states: selected or deselected.
 */
public class HJToggleButton extends JToggleButton implements CheckAware,
							     Serializable {
    /**
     * The flag to indicate whether <code>addNotify</code> was called.
     */
    private transient boolean addNotifyCalled = false;
    
    /**
     * Creates a new <code>HJToggleButton</code>.
     * <code>HButtonModel</code> is assigned to the button model.
     */
    public HJToggleButton() {
	// Every accessor casts getModel() to HButtonModel, so setting a model of another type later
	// makes them throw ClassCastException.
	setModel(new HButtonModel());
    }
    
    /**
     * This sets <code>newDataSet</code> to the data set
     * of the button model.
     * @param newDataSet the data set
     */
    public void setDataSet(IDataSet newDataSet) {
	((HButtonModel) getModel()).setDataSet(newDataSet);
    }
    
    /**
     * This returns the data set of the button model.
     * @return the data set
     */
    public IDataSet getDataSet() {
	return ((HButtonModel) getModel()).getDataSet();
    }
    
    /**
     * This sets <code>newColumnName</code> to the column name
     * of the button model.
     * @param newColumnName the column name
     */
    public void setColumnName(String newColumnName) {
	((HButtonModel) getModel()).setColumnName(newColumnName);

	// After addNotify, changing the column, the check or uncheck value, or the group reopens the
	// data set and refreshes the selection state.
	if (addNotifyCalled) openDataSet();
    }

    /**
     * Returns the column name of the button model.
     * @return the column name
     */
    public String getColumnName() {
	return ((HButtonModel) getModel()).getColumnName();
    }

    /**
     * Sets <code>newCheckValue</code> to the specified value
     * of an associated table column that corresponds to
     * the check state of the button model.
     * @param newCheckValue the value for the checked state
     */
    public void setCheckValue(String newCheckValue) {
	((HButtonModel) getModel()).setCheckValue(newCheckValue);

	if (addNotifyCalled) openDataSet();
    }

    /**
     * This returns the check value of the button model.
     * @return the value for the checked state
     */
    public String getCheckValue() {
	return ((HButtonModel) getModel()).getCheckValue();
    }

    /**
     * This sets <code>newUncheckValue</code> to the specified value
     * of an associated table column that corresponds to 
     * the uncheck state of the button model.
     * @param newUncheckValue the value for the unchecked state
     */
    public void setUncheckValue(String newUncheckValue) {
	((HButtonModel) getModel()).setUncheckValue(newUncheckValue);

	if (addNotifyCalled) openDataSet();
    }

    /**
     * This returns the uncheck value of the button model.
     * @return the value for the uncheckd state
     */
    public String getUncheckValue() {
	return ((HButtonModel) getModel()).getUncheckValue();
    }

    /**
     * Identifies the group of <code>HJToggleButton </code>
     * that the button model belongs to.
     * ex.<pre>
     * HJToggleButton jtb1 = new HJToggleButton();
     * HJToggleButton jtb2 = new HJToggleButton();
     * ButtonGroup bg = new ButtonGroup();
     * jtb1.setGroup(bg);
     * jtb2.setGroup(bg);
     * </pre>
     * @param newButtonGroup the button group
     */
    public void setGroup(ButtonGroup newButtonGroup) {
	getModel().setGroup(newButtonGroup);

	if (addNotifyCalled) openDataSet();
    }
    
    /**
     * This returns the button group of the button model. 
     * If the button model does not belong to any button group, 
     * this method returns <code>null</code>.
     * @return the button group of the button model
     */
    public ButtonGroup getGroup() {
	return ((HButtonModel) getModel()).getGroup();
    }

    /**
     * Tells this button that it has been added to the container hierarchy,
     * and opens the data set.
     * The method is called by the <code>Toolkit</code> internally.
     * Don't use the method directly.
     */
    public void addNotify() {
	super.addNotify();

	if (!addNotifyCalled) {
	    // The data set is opened only on the first addNotify; the flag is transient, so after
	    // deserialization it is opened again.
	    addNotifyCalled = true;
	    // Called even without a data set; openDataSet then returns at once.
	    openDataSet();
	}
    }

    /**
     * Calls open method of a <code>IDataSet</code>.
     * If a <code>DataSet</code> does not exist or addNotify method
     * has not been called yet, nothing can be done.
     * After the <code>DataSet</code> is opened, updateState method of
     * the button model is called to synchronize between the component
     * and the data set. Finally, this component is repainted.
     */
    private void openDataSet() {
	// The data set is held by the button model, not by this button.
	final IDataSet dataSet = getDataSet();
	
	if (dataSet == null || !addNotifyCalled) return;
	
	if (!dataSet.isOpen()) {
	    try {
		dataSet.open();
	    } catch (Exception e) {
		e.printStackTrace();
		return;
	    }
	}

	if (dataSet.isOpen()) {
	    ((HButtonModel) getModel()).updateState();
	    repaint();
	}
    }
}
