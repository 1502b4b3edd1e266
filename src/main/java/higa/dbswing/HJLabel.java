/*
 * Shows the value of one column of the current data set row as label text, optionally formatted.
 * The label listens for data changes and navigation and rewrites its text on each. A format can be
 * given as a Format object or as a pattern. A pattern becomes a Format lazily in updateText, using
 * the column's type, so it may be set before the data set or column and is rebuilt whenever either
 * of them changes. The data set is opened on the first addNotify.
 */
package higa.dbswing;

import javax.swing.Icon;
import javax.swing.JLabel;

import higa.sql.dataset.Column;
import higa.sql.dataset.ColumnAware;
import higa.sql.dataset.DataChangeEvent;
import higa.sql.dataset.DataChangeListener;
import higa.sql.dataset.IDataSet;
import higa.sql.dataset.NavigationEvent;
import higa.sql.dataset.NavigationListener;
import higa.util.Formatter;

import java.io.Serializable;
import java.text.Format;

/**
 * ラベルクラスです。
 * 
 */
public class HJLabel extends JLabel implements ColumnAware,
		DataChangeListener, NavigationListener, Serializable {
	
	private IDataSet dataSet;
	
	private String columnName;
	
	/**
	 * Either set directly or built from formatPattern; null means the plain string value is shown.
	 */
	private Format formatter;

	/**
	 * Null when a Format was given directly or when the pattern is empty.
	 */
	private String formatPattern;

	private transient boolean addNotifyCalled = false;

	/**
	 * コントラクタです。
	 */
	public HJLabel() {
		super();
	}

	/**
	 * コントラクタです。
	 * 
	 * @param text
	 * @param icon
	 * @param horizontalAlignment
	 */
	public HJLabel(String text, Icon icon, int horizontalAlignment) {
		super(text, icon, horizontalAlignment);
	}

	/**
	 * コントラクタです。
	 * 
	 * @param text
	 * @param horizontalAlignment
	 */
	public HJLabel(String text, int horizontalAlignment) {
		super(text, horizontalAlignment);
	}

	/**
	 * コントラクタです。
	 * 
	 * @param text
	 */
	public HJLabel(String text) {
		super(text);
	}

	/**
	 * コントラクタです。
	 * 
	 * @param image
	 * @param horizontalAlignment
	 */
	public HJLabel(Icon image, int horizontalAlignment) {
		super(image, horizontalAlignment);
	}

	/**
	 * コントラクタです。
	 * 
	 * @param image
	 */
	public HJLabel(Icon image) {
		super(image);
	}

	/**
	 * データセットを設定します。
	 * 
	 * @param ds
	 */
	public void setDataSet(IDataSet ds) {
		
		if (dataSet != null) {
			// Listeners move from the old data set to the new one here, whether or not the label
			// is shown yet.
			dataSet.removeDataChangeListener(this);
			dataSet.removeNavigationListener(this);
		}
		
		dataSet = ds;
		// パターンから作ったフォーマッタは新しいカラムに合わせて作り直す
		if (formatPattern != null)
			formatter = null;
		
		// Opening also refreshes the text when the label is already shown.
		if (addNotifyCalled && dataSet != null)
			openDataSet();
		
		if (dataSet != null) {
			dataSet.addDataChangeListener(this);
			dataSet.addNavigationListener(this);
		}
	}

	/**
	 * データセットを取得します。
	 */
	public IDataSet getDataSet() {
		return dataSet;
	}

	/**
	 * @see ColumnAware#setColumnName(java.lang.String)
	 */
	public void setColumnName(String newColumnName) {
		
		columnName = newColumnName;
		// パターンから作ったフォーマッタは新しいカラムに合わせて作り直す
		if (formatPattern != null)
			formatter = null;
		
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
	 * フォーマッタを設定します。
	 * 
	 * @param newFormatter
	 */
	public void setFormatter(Format newFormatter) {
		
		formatter = newFormatter;
		// A Format set directly replaces any pattern, so updateText will not rebuild it.
		formatPattern = null;
		updateText();
	}

	/**
	 * フォーマッタを取得します。
	 * 
	 * @return フォーマッタ
	 */
	public Format getFormatter() {
		return formatter;
	}

	/**
	 * フォーマットパターンを設定します。
	 * 
	 * @param newFormatPattern
	 */
	public void setFormatPattern(String newFormatPattern) {
		
		// An empty pattern counts as no pattern. Either way the old formatter is dropped and
		// rebuilt on the next update.
		formatPattern = (newFormatPattern != null && newFormatPattern.length() != 0) ? newFormatPattern
				: null;
		formatter = null;
		updateText();
	}

	/**
	 * フォーマットパターンを取得します。
	 * 
	 * @return フォーマットパターン
	 */
	public String getFormatPattern() {
		return formatPattern;
	}

	/**
	 * @see Component#addNotify()
	 */
	public void addNotify() {
		
		super.addNotify();
		
		// Only the first addNotify opens the data set; later re-adds keep the existing binding.
		if (!addNotifyCalled) {
			addNotifyCalled = true;
			if (dataSet != null)
				openDataSet();
		}
	}

	/**
	 * @see DataChangeListener#dataChanged(DataChangeEvent)
	 */
	public void dataChanged(DataChangeEvent event) {
		updateText();
	}

	/**
	 * @see NavigationListener#navigated(NavigationEvent)
	 */
	public void navigated(NavigationEvent event) {
		updateText();
	}

	/**
	 * テキストを更新します。
	 */
	protected void updateText() {
		
		// The text is left unchanged when there is no data set or the column is absent.
		if (dataSet == null)
			return;
		
		Column column = dataSet.getColumn(columnName);
		
		if (column == null)
			return;

		/*
		 * フォーマットパターンの設定はここで行なう
		 * （データセットの設定が後の場合に対応）
		 */
		if (formatter == null && formatPattern != null) {
			// The column's type and the pattern are passed to Formatter.getDefaultFormatter. The
			// result is cached until the pattern, the column or the data set changes.
			int type = column.getType();
			formatter = Formatter.getDefaultFormatter(type, formatPattern);
		}

		String text = "";
		if (formatter == null) {
			text = dataSet.getString(columnName);
		} else {
			// With a formatter, the raw value is read rather than its string form, so the
			// formatter receives the typed object.
			Object value = dataSet.get(columnName);
			text = Formatter.format(formatter, value);
		}
		setText(text);
	}

	/**
	 * データセットを開き、テキストを更新します。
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
		
		// The text is refreshed only when the data set is now open.
		if (dataSet.isOpen()) {
			updateText();
		}
	}
}
