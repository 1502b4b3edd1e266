package higa.jhcl.control;

import higa.sql.dataset.DataSetAware;
import higa.sql.dataset.IDataSet;
import higa.sql.dataset.StatusEvent;
import higa.sql.dataset.StatusListener;
import higa.util.Resources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Navigator component for the DataSet.
 */
public class HNavigator extends HButtonBar implements DataSetAware, ActionListener, StatusListener {
	/** index number of the first button */
	public static final int FIRST_BUTTON = 0;
	/** index number of the prior button */
	public static final int PRIOR_BUTTON = 1;
	/** index number of the next button */
	public static final int NEXT_BUTTON = 2;
	/** index number of the last button */
	public static final int LAST_BUTTON = 3;
	/** index number of the insert button */
	public static final int INSERT_BUTTON = 4;
	/** index number of the delete button */
	public static final int DELETE_BUTTON = 5;
	/** index number of the post button */
	public static final int POST_BUTTON = 6;
	/** index number of the cancel button */
	public static final int CANCEL_BUTTON = 7;
	/** index number of the commit button */
	public static final int COMMIT_BUTTON = 8;
	/** index number of the rollback button */
	public static final int ROLLBACK_BUTTON = 9;

	private static final Resources resources = new Resources("higa.jhcl.control.resources.control");
	/** caption of the first button */
	public final static String FIRST = resources.getString("first");
	/** caption of the prior button */
	public final static String PRIOR = resources.getString("prior");
	/** caption of the next button */
	public final static String NEXT = resources.getString("next");
	/** caption of the last button */
	public final static String LAST = resources.getString("last");
	/** caption of the insert button */
	public final static String INSERT = resources.getString("insert");
	/** caption of the delete button */
	public final static String DELETE = resources.getString("delete");
	/** caption of the post button */
	public final static String POST = resources.getString("post");
	/** caption of the cancel button */
	public final static String CANCEL = resources.getString("cancel");
	/** caption of the commit button */
	public final static String COMMIT = resources.getString("commit");
	/** caption of the rollback button */
	public final static String ROLLBACK = resources.getString("rollback");

	/**
	 * The order here must match the *_BUTTON indexes, since a click is mapped back through
	 * getLabelIndex.
	 */
	private static final String[] ACTIONS = { FIRST, PRIOR, NEXT, LAST, INSERT, DELETE, POST, CANCEL, COMMIT, ROLLBACK };

	private static final int BUTTON_COUNT = ACTIONS.length;

	private IDataSet dataSet;

	/**
	 * Constructs an HNavigator object.
	 */
	public HNavigator() {
		// Ten buttons in two rows; the bar listens to its own buttons.
		setLabels(ACTIONS);
		setRows(2);
		addActionListener(this);
	}

	/**
	 * Sets the DataSet to this object.
	 * 
	 * @param dataSet The DataSet to be added.
	 */
	public void setDataSet(IDataSet dataSet) {
		// Move the status listener from the old DataSet to the new one; null only detaches.
		if (this.dataSet != null) {
			this.dataSet.removeStatusListener(this);
		}
		this.dataSet = dataSet;
		if (this.dataSet != null) {
			this.dataSet.addStatusListener(this);
		}
	}

	/**
	 * Gets the DataSet from this object.
	 * 
	 * @return the DataSet.
	 */
	public IDataSet getDataSet() {
		return dataSet;
	}

	/**
	 * Navigates or edits the DataSet according to the pressed button.
	 * 
	 * @param evt The ActionEvent.
	 * @see HButtonBar#addActionListener(java.awt.event.ActionListener)
	 */
	public void actionPerformed(ActionEvent evt) {
		if (null == dataSet) {
			return;
		}
		String label = evt.getActionCommand();
		// The first equal label wins, so two equal captions would make the later button act as the
		// earlier.
		int index = getLabelIndex(label);
		try {
			switch (index) {
			case FIRST_BUTTON:
				dataSet.first();
				break;
			case PRIOR_BUTTON:
				dataSet.prior();
				break;
			case NEXT_BUTTON:
				dataSet.next();
				break;
			case LAST_BUTTON:
				dataSet.last();
				break;
			case INSERT_BUTTON:
				dataSet.insertRow();
				break;
			case DELETE_BUTTON:
				dataSet.deleteRow();
				break;
			case POST_BUTTON:
				dataSet.post();
				break;
			case CANCEL_BUTTON:
				dataSet.cancel();
				break;
			case COMMIT_BUTTON:
				dataSet.commit();
				break;
			case ROLLBACK_BUTTON:
				dataSet.rollback();
				break;
			default:
				// An unknown label gives -1; the exception is caught and printed below like any
				// DataSet failure.
				throw new IllegalStateException();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Sync the DataSet.
	 * 
	 * @param e The StatusEvent.
	 */
	public void statusMessage(StatusEvent e) {
		// All buttons are disabled first and then enabled by state; Insert is always available.
		for (int i = 0; i < BUTTON_COUNT; i++) {
			setButtonEnabled(i, false);
		}
		setButtonEnabled(INSERT_BUTTON, true);

		// First and Prior only when not at the first row, Next and Last only when not at the last.
		if (dataSet.isFirst() == false) {
			setButtonEnabled(FIRST_BUTTON, true);
			setButtonEnabled(PRIOR_BUTTON, true);
		}
		if (dataSet.isLast() == false) {
			setButtonEnabled(NEXT_BUTTON, true);
			setButtonEnabled(LAST_BUTTON, true);
		}
		if (dataSet.isEditing()) {
			setButtonEnabled(POST_BUTTON, true);
			setButtonEnabled(CANCEL_BUTTON, true);
		}
		if (dataSet.isTransaction()) {
			setButtonEnabled(COMMIT_BUTTON, true);
			setButtonEnabled(ROLLBACK_BUTTON, true);
		}
		// Delete only when the DataSet has rows.
		if (!dataSet.isEmpty()) {
			setButtonEnabled(DELETE_BUTTON, true);
		}
	}

}
