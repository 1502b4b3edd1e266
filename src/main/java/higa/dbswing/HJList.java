/*
 * Binds a list box to one column of an IDataSet, in the same way as the combo box. The row's value
 * selects the matching list item, and a user selection writes the item's value back to the column.
 * Binding starts on the first addNotify. After that, each setter calls openDataSet, which rebuilds
 * an HListModel from the column and pick-list settings, restricts the list to single selection and
 * registers this component again as selection, data-change and navigation listener. The selfEvent
 * flag and the adjusting check keep sync-driven and intermediate selection events from reaching
 * the data set.
 */
package higa.dbswing;

import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import higa.sql.dataset.ColumnAware;
import higa.sql.dataset.DataChangeEvent;
import higa.sql.dataset.DataChangeListener;
import higa.sql.dataset.IDataSet;
import higa.sql.dataset.NavigationEvent;
import higa.sql.dataset.NavigationListener;
import higa.sql.dataset.PickListAware;

import java.awt.Dimension;
import java.io.Serializable;

/**
 * リストボックスクラスです。
 * 
 */
public class HJList extends JList implements PickListAware, ColumnAware,
		DataChangeListener, NavigationListener, ListSelectionListener,
		Serializable {

	private String pickListTableName;

	private String pickListColumnName;

	private String pickListDisplayColumnName;

	private String columnName;

	private IDataSet dataSet;

	/**
	 * Transient, and set by the first addNotify; before that, the setters only store their values.
	 */
	private transient boolean addNotifyCalled = false;

	/**
	 * Raised while updateSelection moves the selection, so valueChanged skips those events.
	 */
	private transient boolean selfEvent = false;

	/**
	 * コントラクタです。
	 */
	public HJList() {
		super();
	}

	/**
	 * @see PickListAware#setPickListTableName(java.lang.String)
	 */
	public void setPickListTableName(String newPickListTableName) {
		// Empty text is normalized to null.
		if (newPickListTableName != null && newPickListTableName.equals(""))
			newPickListTableName = null;
		pickListTableName = newPickListTableName;
		// Once the list is shown, every settings change rebuilds the model.
		if (addNotifyCalled && dataSet != null)
			openDataSet();
	}

	/**
	 * @see PickListAware#getPickListTableName()
	 */
	public String getPickListTableName() {
		return pickListTableName;
	}

	/**
	 * @see PickListAware#setPickListColumnName(java.lang.String)
	 */
	public void setPickListColumnName(String newPickListColumnName) {
		if (newPickListColumnName != null && newPickListColumnName.equals(""))
			newPickListColumnName = null;
		pickListColumnName = newPickListColumnName;
		if (addNotifyCalled && dataSet != null)
			openDataSet();
	}

	/**
	 * @see PickListAware#getPickListColumnName()
	 */
	public String getPickListColumnName() {
		return pickListColumnName;
	}

	/**
	 * @see PickListAware#setPickListDisplayColumnName(java.lang.String)
	 */
	public void setPickListDisplayColumnName(
			String newPickListDisplayColumnName) {
		if (newPickListDisplayColumnName != null
				&& newPickListDisplayColumnName.equals(""))
			newPickListDisplayColumnName = null;
		pickListDisplayColumnName = newPickListDisplayColumnName;
		if (addNotifyCalled && dataSet != null)
			openDataSet();
	}

	/**
	 * @see PickListAware#getPickListDisplayColumnName()
	 */
	public String getPickListDisplayColumnName() {
		return pickListDisplayColumnName;
	}

	/**
	 * @see ColumnAware#setColumnName(java.lang.String)
	 */
	public void setColumnName(String newColumnName) {
		columnName = newColumnName;
		if (addNotifyCalled && dataSet != null)
			openDataSet();
	}

	/**
	 * @see ColumnAware#getColumnName()
	 */
	public String getColumnName() {
		return columnName;
	}

	/**
	 * @see ColumnAware#setDataSet(IDataSet)
	 */
	public void setDataSet(IDataSet newDataSet) {
		if (dataSet != null) {
			// Stop listening to the old data set. Listening to the new one is set up by
			// openDataSet, either now if the list is shown or later from addNotify.
			removeListSelectionListener(this);
			dataSet.removeDataChangeListener(this);
			dataSet.removeNavigationListener(this);
		}
		dataSet = newDataSet;
		if (addNotifyCalled && dataSet != null)
			openDataSet();
	}

	/**
	 * @see ColumnAware#getDataSet()
	 */
	public IDataSet getDataSet() {
		return dataSet;
	}

	/**
	 * @see Component#addNotify()
	 */
	public void addNotify() {
		super.addNotify();
		// Re-adding the list to a container calls addNotify again; only the first call binds.
		if (!addNotifyCalled) {
			addNotifyCalled = true;
			if (dataSet != null)
				openDataSet();
		}
	}

	/**
	 * @see Component#getPreferredSize()
	 */
	public Dimension getPreferredSize() {
		Dimension preferredSize = super.getPreferredSize();
		// Narrow or missing sizes are raised. A width of 25 becomes 100, a null size becomes 100
		// by 25, and widths of 40 and up are kept.
		if (preferredSize == null || preferredSize.width < 40) {
			preferredSize = preferredSize != null ? preferredSize
					: new Dimension(100, 25);
			preferredSize.width = preferredSize.width > 100 ? preferredSize.width
					: 100;
		}
		return preferredSize;
	}

	/**
	 * @see ListSelectionListener#valueChanged(ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent event) {
		// Adjusting events arrive while the user is still dragging, so only the final selection is
		// written. Changes made by updateSelection are ignored.
		if(event.getValueIsAdjusting() || selfEvent){
			return;
		}
		postSelection();
	}

	/**
	 * @see DataChangeListener#dataChanged(DataChangeEvent)
	 */
	public void dataChanged(DataChangeEvent event) {
		updateSelection();
	}

	/**
	 * @see NavigationListener#navigated(NavigationEvent)
	 */
	public void navigated(NavigationEvent event) {
		updateSelection();
	}

	/**
	 * 選択状態を更新します。
	 */
	protected void updateSelection() {
		// Skips when the list is unbound or the column does not exist in the data set.
		if (dataSet == null || dataSet.getColumn(columnName) == null)
			return;
		String value = dataSet.getString(columnName);
		HListModel model = (HListModel) getModel();

		// 一致する値を検索
		int index = model.getValueIndex(value);
		// The matching index is selected with selfEvent raised, so valueChanged does not write it
		// back.
		selfEvent = true;

		setSelectedIndex(index);
		selfEvent = false;
	}

	/**
	 * 選択状態を内部のデータセットに反映します。
	 */
	protected void postSelection() {
		int index = getSelectedIndex();
		// No selection (index -1) writes nothing.
		if (index < 0 || dataSet == null || dataSet.getColumn(columnName) == null)
			return;
		Object value;
		try {
			// The model maps the selected index to the value that is stored in the column.
			HListModel model = (HListModel) getModel();
			value = model.getValueAt(index);
			dataSet.set(columnName, value);
		} catch (Exception e) {
			// On failure, the list is reset to the data set's current value.
			e.printStackTrace();
			updateSelection();
			return;
		}
	}

	/**
	 * コンポーネントにデータセットを設定します。
	 */
	private void openDataSet() {
		if (dataSet == null || !addNotifyCalled)
			return;
		// A failed open prints the trace and leaves the list unbound.
		if (!dataSet.isOpen()) {
			try {
				dataSet.open();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		if (dataSet.isOpen()) {
			// Removing the listeners first keeps repeated rebinds from registering this list
			// twice.
			removeListSelectionListener(this);
			dataSet.removeDataChangeListener(this);
			dataSet.removeNavigationListener(this);
			HListModel model = new HListModel(dataSet, columnName,
					pickListTableName, pickListColumnName,
					pickListDisplayColumnName);
			setModel(model);
			// Syncing before addListSelectionListener keeps the initial selection from being
			// posted back.
			updateSelection();
			addListSelectionListener(this);
			// Single selection matches the single value that the column holds for each row.
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			dataSet.addDataChangeListener(this);
			dataSet.addNavigationListener(this);
		}
	}
}
