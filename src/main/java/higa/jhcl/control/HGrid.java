package higa.jhcl.control;

import higa.jhcl.model.BasicMatrixContainer;
import higa.jhcl.model.BasicMatrixSelection;
import higa.jhcl.model.ItemEditor;
import higa.jhcl.model.ItemPainter;
import higa.jhcl.model.MatrixLocation;
import higa.jhcl.model.MatrixModel;
import higa.jhcl.model.SingleMatrixSelection;
import higa.jhcl.view.ChoiceItemPainterEditor;
import higa.jhcl.view.ColumnView;
import higa.jhcl.view.ColumnViewManager;
import higa.jhcl.view.FocusableItemPainter;
import higa.jhcl.view.GridView;
import higa.jhcl.view.SelectableItemPainter;
import higa.jhcl.view.TextItemEditor;
import higa.jhcl.view.TextItemPainter;
import higa.sql.dataset.Column;
import higa.sql.dataset.DataChangeEvent;
import higa.sql.dataset.DataChangeListener;
import higa.sql.dataset.DataSetAware;
import higa.sql.dataset.IDataSet;
import higa.sql.dataset.MatrixDataSetManager;
import higa.sql.dataset.NavigationEvent;
import higa.sql.dataset.NavigationListener;
import higa.util.Alignment;
import higa.util.Formatter;
import higa.util.JDBCUtil;

import java.text.Format;

/**
 * Grid with special attachment.
 */
public class HGrid extends GridView implements DataSetAware,
		NavigationListener, DataChangeListener {
	private IDataSet dataSet;
	private boolean multiSelect = false;
	/**
	 * Set on the first addNotify; until then a DataSet is only stored, not opened.
	 */
	private transient boolean addNotifyCalled = false;

	/**
	 * Constructs an HGrid object.
	 */
	public HGrid() {
		// Starts as a one-cell string grid with a single-cell selection.
		resetSelection();
		buildStringGrid(null);
		ItemPainter painter = new FocusableItemPainter(new SelectableItemPainter(
				new TextItemPainter()));
		setPainter(painter);

		ItemEditor editor = new TextItemEditor();
		setEditor(editor);
	}

	/**
	 * Sets the DataSet to this object.
	 * 
	 * @param ds The DataSet to be added.
	 */
	public void setDataSet(IDataSet ds) {
		// Unhook the listeners and subfocus link of the old DataSet before switching.
		if (dataSet != null) {
			dataSet.removeDataChangeListener(this);
			dataSet.removeNavigationListener(this);
			if (getModel() instanceof MatrixDataSetManager) {
				removeSubfocusListener((MatrixDataSetManager) getModel());
			}
		}
		this.dataSet = ds;
		// Opens only once the component is realized; otherwise, or with null, an empty 1x1 string
		// grid with default column views is shown and addNotify binds later.
		if (dataSet != null && addNotifyCalled) {
			openDataSet();
		} else {
			buildStringGrid(null);
			int count = getColumnCount();
			for (int i = 0; i < count; i++) {
				ColumnView cv = getDefaultColumnView(i);
				setColumnView(i, cv);
			}
		}
		// Listeners are added after opening, so events raised while opening are not received here.
		if (dataSet != null) {
			dataSet.addDataChangeListener(this);
			dataSet.addNavigationListener(this);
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
	 * Sets array string to the grid.
	 * 
	 * @param newItems Array string.
	 */
	public synchronized void setItems(String[][] newItems) {
		// While a DataSet is attached, string items are ignored.
		if (dataSet != null) {
			return;
		}
		buildStringGrid(newItems);
	}

	/**
	 * Gets array string from the grid.
	 * 
	 * @return Array string.
	 */
	public String[][] getItems() {
		MatrixModel model = getModel();
		// A DataSet-backed model has no string items and yields an empty array.
		if (model == null || model instanceof MatrixDataSetManager) {
			return new String[0][0];
		}
		int rowCount = model.getRowCount();
		int columnCount = model.getColumnCount();
		String[][] items = new String[rowCount][columnCount];
		Format[] formatters = getColumnFormatters();
		for (int r = 0; r < rowCount; r++) {
			for (int c = 0; c < columnCount; c++) {
				Object data = model.get(r, c);
				// Each cell is turned into text through its column's formatter.
				items[r][c] = Formatter.format(formatters[c], data);
			}
		}
		return items;
	}

	/**
	 * Is the component realized has been.
	 */
	public void addNotify() {
		super.addNotify();
		// Only the first addNotify opens the DataSet; later re-adds keep the existing binding.
		if (addNotifyCalled == false) {
			addNotifyCalled = true;
			if (dataSet != null) {
				openDataSet();
			}
		}
	}

	/**
	 * Sets captions to the columns from string array.
	 * 
	 * @param captions String array of column captions.
	 */
	public void setColumnCaptions(String[] captions) {
		if (captions == null) {
			return;
		}
		int count = captions.length;
		getColumnCount();
		ColumnViewManager cvm = getColumnViewManager();
		// The column view count follows the caption count, which can differ from the model's
		// column count.
		cvm.setCount(count);
		for (int i = 0; i < count; i++) {
			ColumnView cv = getColumnView(i);
			cv.setCaption(captions[i]);
			setColumnView(i, cv);
		}
	}

	/**
	 * Gets captions that has been set to the columns.
	 * 
	 * @return String array of column captions.
	 */
	public String[] getColumnCaptions() {
		int count = getColumnCount();
		String[] captions = new String[count];
		for (int i = 0; i < count; i++) {
			ColumnView cv = getColumnView(i);
			captions[i] = cv.getCaption();
		}
		return captions;
	}

	/**
	 * Sets display patterns using when displays the data that the columns
	 * belong to.
	 * 
	 * @param patterns String array of the display patterns.
	 * @see higa.util.Formatter
	 */
	public void setColumnFormatPatterns(String[] patterns) {
		if (patterns == null) {
			return;
		}
		int count = patterns.length;
		int columnCount = getColumnCount();
		// Extra patterns are ignored and columns beyond the given patterns keep their current
		// pattern.
		int minCount = Math.min(count, columnCount);
		ColumnViewManager cvm = getColumnViewManager();
		cvm.setCount(columnCount);
		for (int i = 0; i < minCount; i++) {
			ColumnView cv = getColumnView(i);
			cv.setFormatPattern(patterns[i]);
			setColumnView(i, cv);
		}
	}

	/**
	 * Gets display patterns using when displays the data that the columns
	 * belong to.
	 * 
	 * @return String array of the display patterns.
	 */
	public String[] getColumnFormatPatterns() {
		int count = getColumnCount();
		String[] patterns = new String[count];
		for (int i = 0; i < count; i++) {
			ColumnView cv = getColumnView(i);
			patterns[i] = cv.getFormatPattern();
		}
		return patterns;
	}

	/**
	 * Gets Format array using when displays the data that the columns belong to.
	 * 
	 * @return Format array of the display patterns.
	 */
	public Format[] getColumnFormatters() {
		int count = getColumnCount();
		Format[] formatters = new Format[count];
		for (int i = 0; i < count; i++) {
			ColumnView cv = getColumnView(i);
			formatters[i] = cv.getFormatter();
		}
		return formatters;
	}

	/**
	 * Syncs when the DataSet changes.
	 * 
	 * @param e The DataChangeEvent.
	 */
	public void dataChanged(DataChangeEvent e) {
		adjustSubfocus();
	}

	/**
	 * Syncs when the DataSet moves.
	 * 
	 * @param e The NavigationEvent.
	 */
	public void navigated(NavigationEvent e) {
		adjustSubfocus();
	}

	private void adjustSubfocus() {
		// Moves the subfocus row to the DataSet's current row, keeping the focused column (column
		// 0 with no subfocus); nothing happens when the row already matches.
		int rowIndex = dataSet.getRowIndex();
		MatrixLocation ml = getSubfocus();
		int mlRowIndex = ml != null ? ml.rowIndex : 0;
		int mlColumnIndex = ml != null ? ml.columnIndex : 0;
		if (mlRowIndex != rowIndex) {
			setSubfocus(rowIndex, mlColumnIndex);
		}
	}

	/**
	 * Declares the whether multi select or not.
	 * 
	 * @param multiSelect true to set the multi-select mode, false to cancel it.
	 */
	public void setMultiSelect(boolean multiSelect) {
		if (this.multiSelect != multiSelect) {
			this.multiSelect = multiSelect;
			resetSelection();
		}
	}

	/**
	 * Judges the multi-select mode in the grid.
	 * 
	 * @return true when the multi-select mode is effected.
	 */
	public boolean isMultiSelect() {
		return multiSelect;
	}

	private void resetSelection() {
		if (multiSelect) {
			// Switching to multi-select keeps the selected cells; switching to single keeps only
			// the subfocus cell.
			setSelection(new BasicMatrixSelection(getSelection().getAll()));
		} else {
			setSelection(new SingleMatrixSelection(getSubfocus()));
		}
		repaint();
	}

	private void buildStringGrid(String[][] newItems) {
		if (newItems == null) {
			// Null gives one row and one column; the column count is read from the first row, so
			// an array with no rows throws.
			newItems = new String[1][1];
		}
		int columnCount = newItems[0].length;
		ColumnViewManager cvm = getColumnViewManager();
		cvm.setCount(columnCount);
		BasicMatrixContainer newModel = new BasicMatrixContainer(newItems);
		setModel(newModel);
	}

	private void openDataSet() {
		if (dataSet != null && addNotifyCalled) {
			if (dataSet.isOpen() == false) {
				// An open failure is printed and the grid keeps its previous model.
				try {
					dataSet.open();
				} catch (Exception ex) {
					ex.printStackTrace();
					return;
				}
			}
			// Binds only if the DataSet is open after the attempt.
			if (dataSet.isOpen()) {
				bindDataSet();
			}
		}
	}

	private synchronized void bindDataSet() {
		if (dataSet == null) {
			return;
		}
		setBatchMode(true);
		ColumnViewManager cvm = getColumnViewManager();
		ColumnView cv, oldCv;

		int columnCount = dataSet.getColumnCount();
		cvm.setCount(columnCount);
		for (int c = 0; c < columnCount; c++) {
			Column column = dataSet.getColumn(c);
			// Each column starts from a fresh default view filled from the DataSet column, then
			// merged with the view it had before.
			cv = cvm.getDefaultColumnView(c);
			oldCv = cvm.getColumnView(c);

			String name = column.getName();
			cv.setName(name);
			String caption = column.getCaption();
			cv.setCaption(caption);
			int type = column.getType();
			cv.setType(type);
			// Numeric JDBC types are right-aligned.
			if (JDBCUtil.isNumber(type)) {
				// right-aligned numbers
				cv.setAlignment(Alignment.RIGHT | Alignment.MIDDLE);
			}
			String pickListTableName = column.getPickListTableName();
			String pickListColumnName = column.getPickListColumnName();
			String pickListDisplayColumnName = column
					.getPickListDisplayColumnName();
			// A pick list painter and editor are used only when all three names are given.
			if (pickListTableName != null && pickListColumnName != null
					&& pickListDisplayColumnName != null) {
				ChoiceItemPainterEditor cipe = new ChoiceItemPainterEditor();
				cipe.setPickListTableName(pickListTableName);
				cipe.setPickListColumnName(pickListColumnName);
				cipe.setPickListDisplayColumnName(pickListDisplayColumnName);
				cipe.setColumnName(name);
				cipe.setDataSet(dataSet);
				cipe.setupItems();
				cv.setPainter(cipe);
				cv.setEditor(cipe);
			}
			cv.merge(oldCv);
			cvm.setColumnView(c, cv);
		}
		MatrixDataSetManager model = new MatrixDataSetManager(dataSet);
		setModel(model);
		// setDataSet removes this subfocus registration when the DataSet is replaced.
		addSubfocusListener(model);
		setBatchMode(false);
	}
}
