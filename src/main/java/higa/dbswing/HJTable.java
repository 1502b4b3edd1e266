/*
 * Displays an IDataSet as a table and keeps the table's selected row and the data set's current
 * row in step in both directions. The data set is opened and bound on the first addNotify, or by
 * setDataSet after that. Binding installs an HTableModel and, when a Graphics is available, a
 * column model whose widths are measured from the header and the first rows. A user selection
 * moves the data set with goToRow, and navigation events move the selection back, with the
 * navigating flag suppressing the echo.
 */
package higa.dbswing;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import higa.sql.dataset.DataSetAware;
import higa.sql.dataset.IDataSet;
import higa.sql.dataset.NavigationEvent;
import higa.sql.dataset.NavigationListener;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.Serializable;

/**
 * テーブルクラスです。
 * 
 */
public class HJTable extends JTable implements DataSetAware,
		NavigationListener, ListSelectionListener, Serializable {
	
	private IDataSet dataSet;
	
	private transient boolean addNotifyCalled = false;
	
	/**
	 * Raised by navigated while it changes the selection, so valueChanged does not call goToRow
	 * for that change.
	 */
	private transient boolean navigating = false;

	/**
	 * コントラクタです。
	 */
	public HJTable() {
		super();
	}

	/**
	 * @see JTable#updateUI()
	 */
	public void updateUI() {
		super.updateUI();
		// When the table sits directly in a scroll pane, the header, the viewport backing store
		// and the border are applied again after each look-and-feel update.
		Container p = getParent();
		if (p instanceof JScrollPane) {
			JScrollPane scrollPane = (JScrollPane) p;
			scrollPane.setColumnHeaderView(getTableHeader());
			scrollPane.getViewport().setBackingStoreEnabled(false);
			scrollPane.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));
		}
	}

	/**
	 * @see DataSetAware#setDataSet(IDataSet)
	 */
	public void setDataSet(IDataSet dataSet) {

		if (this.dataSet != null) {
			this.dataSet.removeNavigationListener(this);
			getSelectionModel().removeListSelectionListener(this);
		}

		this.dataSet = dataSet;

		// Opening happens before the listeners are added, so the selection changes made while
		// binding do not reach valueChanged.
		if (addNotifyCalled && this.dataSet != null)
			openDataSet();

		if (this.dataSet != null) {
			this.dataSet.addNavigationListener(this);
			getSelectionModel().addListSelectionListener(this);
		} else {
			// With no data set, the table is emptied.
			setModel(new DefaultTableModel());
		}
	}

	/**
	 * @see DataSetAware#getDataSet()
	 */
	public IDataSet getDataSet() {
		return dataSet;
	}

	/**
	 * @see Component#addNotify()
	 */
	public void addNotify() {

		super.addNotify();

		if (!addNotifyCalled) {
			addNotifyCalled = true;
			if (dataSet != null)
				openDataSet();
		}

		// Called on every addNotify, so the enclosing scroll pane is configured once the parent is
		// known.
		updateUI();
	}

	/**
	 * データセットを開き、テーブルに接続します。
	 */
	private void openDataSet() {

		if (dataSet == null || !addNotifyCalled)
			return;

		if (!dataSet.isOpen()) {
			try {
				dataSet.open();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}

		if (dataSet.isOpen()) {
			bindDataSet();
			repaint();
		}
	}

	/**
	 * テーブルにデータセットを接続します。
	 */
	private void bindDataSet() {
		if (dataSet == null)
			return;
		HTableModel tableModel = new HTableModel(dataSet);
		setModel(tableModel);
		TableColumnModel columnModel = new DefaultTableColumnModel();
		// getGraphics returns null before the component is displayable; in that case the columns
		// and row height are left to JTable's defaults.
		Graphics g = getGraphics();

		if (g != null) {
			FontMetrics fm = g.getFontMetrics(getFont());
			setRowHeight(fm.getHeight());

			int columnCount = tableModel.getColumnCount();
			// Widths sample at most the first 10 rows, so a wider value further down is not
			// measured.
			int samplingRows = Math.min(dataSet.getRowCount(), 10);

			for (int col = 0; col < columnCount; col++) {
				String label = tableModel.getColumnName(col);
				int width = fm.stringWidth(label);
				for (int row = 0; row < samplingRows; row++) {
					width = Math.max(width, fm.stringWidth(String
							.valueOf(tableModel.getValueAt(row, col))));
				}
				// Each column gets its widest sampled text plus 10 pixels: a header 40 wide with
				// values up to 72 wide gives 82.
				TableColumn column = new TableColumn(col, width + 10);
				column.setHeaderValue(label);
				columnModel.addColumn(column);
			}
			setColumnModel(columnModel);

			// The Graphics came from getGraphics, so it is disposed here.
			g.dispose();
		}

		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Cells are selected one at a time. Column 0 is preselected when columns exist, and the
		// row is set to the data set's current row.
		setRowSelectionAllowed(false);
		setCellSelectionEnabled(true);
		setAutoResizeMode(AUTO_RESIZE_OFF);
		if (getColumnCount() > 0)
			setColumnSelectionInterval(0, 0);
		int row = dataSet.getRowIndex();
		if (row >= 0)
			setRowSelectionInterval(row, row);
		invalidate();

		Container parentComponent = getParent();
		// The parent is revalidated only when it is showing, so that the new column layout takes
		// effect.
		if(parentComponent!=null && parentComponent.isShowing()){
			parentComponent.validate();
		}
	}

	/**
	 * @see ListSelectionListener#valueChanged(ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent event) {
		// The flag is cleared on the first suppressed event. Later events from the same change
		// find the row already equal to the data set's row and do nothing.
		if (navigating) {
			navigating = false;
			return;
		}
		if (dataSet == null)
			return;
		
		int newRow = getSelectedRow();
		int oldRow = dataSet.getRowIndex();
		
		// The data set moves only for a real selection that differs from its current row.
		if (newRow >= 0 && oldRow != newRow) {
			try {
				dataSet.goToRow(newRow);
			} catch (Exception e) {
				e.printStackTrace();
				// On failure, navigated(null) resets the selection to the data set's current row;
				// the event argument is not used.
				navigated(null);
				return;
			}
		}
	}

	/**
	 * @see NavigationListener#navigated(NavigationEvent)
	 */
	public void navigated(NavigationEvent event) {
		navigating = true;
		int newRow = dataSet.getRowIndex();
		int newCol = getSelectedColumn();
		// A negative row index leaves the selection as it is.
		if (newRow >= 0)
			setRowSelectionInterval(newRow, newRow);
		navigating = false;
		scrollRectToVisible(getCellRect(newRow, newCol, true));
		repaint();
	}

	/**
	 * @see Component#getPreferredSize()
	 */
	public Dimension getPreferredSize() {
		Dimension preferredSize = super.getPreferredSize();
		// Small sizes are raised to 100 on each side: (0,0) becomes (100,100), (300,2) becomes
		// (300,100), and a null size becomes 100 by 100.
		if (preferredSize == null || preferredSize.width < 5 || preferredSize.height < 5) {
			preferredSize = preferredSize != null ? preferredSize
					: new Dimension(100, 100);
			preferredSize.width = preferredSize.width > 100 ? preferredSize.width
					: 100;
			preferredSize.height = preferredSize.height > 100 ? preferredSize.height
					: 100;
		}
		return preferredSize;
	}
}
