package higa.dbswing;

import javax.swing.JTextField;
import javax.swing.text.Document;

import higa.sql.dataset.Column;
import higa.sql.dataset.ColumnAware;
import higa.sql.dataset.DataChangeEvent;
import higa.sql.dataset.DataChangeListener;
import higa.sql.dataset.IDataSet;
import higa.sql.dataset.NavigationEvent;
import higa.sql.dataset.NavigationListener;
import higa.util.Formatter;

import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.io.Serializable;
import java.text.Format;

/**
 * IDataSet bound single-line text field.
 * This Swing component allows users to display and edit SQL data.
 * As a user enters a text into the text field associated with some
 * table column, its value gets posted to a data set when the user presses 
 * {@code Enter} or moves focus to another component.
 * A user can also cancel data modification using the {@code Escape} key
 * while the focus is in the text field.
 * <pre>
 * HJTextField textField = new HJTextField();
 * textField.setDataSet(dataSet);
 * textField.setColumnName("CustomerName");
 * </pre>
 *
 * @see IDataSet
 */
public class HJTextField extends JTextField implements ColumnAware,
						     DataChangeListener,
						     NavigationListener,
						     Serializable {
    
    /**
     * The data set which contains the column.
     */
    private IDataSet dataSet;

    /**
     * The name of the column which provides data.
     */
    private String columnName;

    /**
     * The {@code Format} which will be used when formatting and parsing text.
     */
    private Format formatter;

    /**
     * The pattern which will be used for generating a format oject for initializing
     * the formatter.
     */
    private String formatPattern;

    /**
     * The flag to indicate whether {@code addNotify} was called.
     * If this is true, calling {@code setDataSet} or {@code setColumnName}
     * opens the data set.
     */
    private transient boolean addNotifyCalled = false;

    /**
     * The text displayed on the text field.
     */
    private String current;

    /**
     * Creates a new {@code HJTextField}.
     */
    public HJTextField() {}

    /**
     * Creates a new {@code HJTextField} with the specified text.
     * @param text the text
     */
    public HJTextField(String text) {
	super(text);
    }

    /**
     * Creates a new {@code HJTextField} with the specified columns.
     * @param columns the number of columns >= 0
     */
    public HJTextField(int columns) {
	super(columns);
    }

    /**
     * Creates a new {@code HJTextField} with the specified text and columns.
     * @param text the text
     * @param columns the number of columns >= 0
     */
    public HJTextField(String text, int columns) {
	super(text, columns);
    }

    /**
     * Creates a new {@code HJTextField} with the specified
     * text document, text, and columns.
     * @param doc the text document
     * @param text the text
     * @param columns the number of columns >= 0
     */
    public HJTextField(Document doc, String text, int columns) {
	super(doc, text, columns);
    }

    /**
     * This sets the data set which contains the column.
     * @param newDataSet the data set
     */
    public void setDataSet(IDataSet newDataSet) {
	// Removes the {@code DataChangeListener} and the {@code NavigationListener}
	// and removes the binding of the old data set.
	if (dataSet != null) {
	    // The old data set must stop notifying this field, or its row changes would keep
	    // overwriting the text after rebinding.
	    dataSet.removeDataChangeListener(this);
	    dataSet.removeNavigationListener(this);
	}

	dataSet = newDataSet;
	// A formatter built from the pattern is built again for the new column.
	if (formatPattern != null) formatter = null;

	// Before addNotify the data set is left closed and addNotify opens it later; after that,
	// rebinding opens the new data set at once and shows its value.
	if (addNotifyCalled && dataSet != null) 
	    openDataSet();

	// Adds the {@code DataChangeListener} and the {@code NavigationListener}
	// to make data binding synchronous. 
	if (dataSet != null) {
	    // Listeners are registered even before the field is displayed, so data changes and cursor
	    // moves refresh the text from then on.
	    dataSet.addDataChangeListener(this);
	    dataSet.addNavigationListener(this);
	}
    }

    /**
     * Returns the data set which contains the column.
     * @return the data set
     */
    public IDataSet getDataSet() {
	return dataSet;
    }

    /**
     * Sets the name of a column which will provide data.
     * @param newColumnName the name of a column which will provide data
     */
    public void setColumnName(String newColumnName) {
	columnName = newColumnName;
	// A formatter built from the pattern is built again for the new column.
	if (formatPattern != null) formatter = null;

	// As in setDataSet, only after addNotify is the data set opened here and the new column's
	// value shown.
	if (addNotifyCalled && dataSet != null) 
	    openDataSet();
    }

    /**
     * Returns the name of the column which provides data.
     * @return the name of the column which provides data
     */
    public String getColumnName() {
	return columnName;
    }

    /** 
     * Sets the {@code Format} that will be used to format and parse
     * strings.
     * @param formatter the {@code Format}
     */
    public void setFormatter(Format formatter) {
	this.formatter = formatter;
	// Dropping the pattern keeps this explicit format, since setDataSet and setColumnName discard
	// the formatter only while a pattern is set.
	formatPattern = null;
	updateText();
    }

    /**
     * Returns the {@code Format} that is used to format and parse
     * strings
     * @return the {@code Format}
     */
    public Format getFormatter() {
	return formatter;
    }

    /**
     * Sets the pattern which will be used for generating a
     * format object.
     * @param newFormatPattern the format pattern
     */
    public void setFormatPattern(String newFormatPattern) {
	// An empty pattern counts as none, so no formatter is built and the text comes straight from
	// getString.
	formatPattern = (newFormatPattern == null || newFormatPattern.length() == 0)
	    ? null
	    : newFormatPattern;
	// Cleared rather than built here because building needs the column type; updateText builds it
	// once the column exists.
	formatter = null;
	updateText();
    }

    /**
     * Returns the pattern which is used to generate a format object.
     * @return a format pattern
     */
    public String getFormatPattern() {
	return formatPattern;
    }

    /**
     * Registers notification of a connection with this text
     * field. This method is called by the {@code Toolkit} internally.  
     * Don't use this method directly.
     */
    public void addNotify() {
	super.addNotify();

	// addNotify runs again each time the field is re-added to a container, but the data set is
	// opened only the first time. The flag is transient, so after deserialization the next
	// addNotify opens it again.
	if (!addNotifyCalled) {
	    addNotifyCalled = true;
	    
	    if (dataSet != null) openDataSet();
	}
    }

    /**
     * Updates the text displayed on the text field when the value of a 
     * column changes.
     * @param event the data change event
     * @see DataChangeListener#dataChanged
     */
    public void dataChanged(DataChangeEvent event) {
	updateText();
    }

    /**
     * Updates the text displayed on the text field when cursor moves.
     * @param navi the navigation event
     * @see NavigationListener#navigated
     */
    public void navigated(NavigationEvent navi) {
	updateText();
    }

    /**
     * Updates the text displayed on the text field.
     * If a formatter is not set, and a formatter pattern is set,
     * a new formatter is built from the column type and the pattern.
     * The string formatted with the formatter, or the string directly retrieved
     * from the column if a formatter is not set, is set as the text.
     */
    protected void updateText() {
	// If the data set is not set, nothing can be done.
	if (dataSet == null) return;
	
	// If the column is not found, nothing can be done. 
	final Column column = dataSet.getColumn(columnName);
	if (column == null) return;

	// Built lazily from the column's type and the pattern, then reused until a setter clears it.
	if (formatter == null && formatPattern != null) {
	    final int type = column.getType();
	    formatter = Formatter.getDefaultFormatter(type, formatPattern);
	}

	String str = "";
	if (formatter == null) {
	    str = dataSet.getString(columnName);
	} else {
	    final Object value = dataSet.get(columnName);
	    str = Formatter.format(formatter, value);
	}

	setText(str);
	// Remembers the shown text so that focus loss posts only when the user changed it.
	current = str;
    }

    /**
     * Posts the entered text to the data set. If a formatter is set,
     * the text is parsed as string with this formatter. Otherwise, it
     * is not parsed.
     * @return {@code true} if posting succeeded, {@code false} otherwise
     */
    protected boolean postText() {
	// If the data set or the column is not set, nothing can be done. 
	if (dataSet == null || dataSet.getColumn(columnName) == null) return false;

	final String str = getText();
	// Without a formatter the raw text is posted as a String.
	final Object value
	    = (formatter == null) ? str : Formatter.parseObject(formatter, str);

	try {
	    dataSet.set(columnName, value);
	} catch (Exception e) {
	    e.printStackTrace();
	    // A failed set returns false, so the key handler does not move or insert, and the typed
	    // text stays in place.
	    return false;
	}

	return true;
    }

    /**
     * Handles the key event for navigating in the data set, before the
     * key bindings (which bind Ctrl+INSERT, Ctrl+DELETE, PAGE UP/DOWN today).
     * <p>
     * The following table describes the behavior.
     * Ctrl+key means that you must press the control key and the key simultaneously. 
     * <table border=1>
     *   <tr><th>Key</th><th>Function</th></tr>
     *   <tr><td>ENTER</td><td>Posts the text to the data set</td></tr>
     *   <tr><td>ESCAPE</td><td>Restores the text from the data set</td></tr>
     *   <tr><td>PAGE UP</td><td>Posts the text and moves to the previous row</td></tr>
     *   <tr><td>PAGE DOWN</td><td>Posts the text and moves to the next row</td></tr>
     *   <tr><td>Ctrl + INSERT</td><td>Posts the text and inserts a new row</td></tr>
     *   <tr><td>Ctrl + DELETE</td><td>Deletes the current row</td></tr>
     * </table>
     * @param e the key event 
     */
    protected void processComponentKeyEvent(KeyEvent e) {
	// The superclass runs first so key listeners and bindings can consume the event; a consumed
	// event is then skipped here.
	super.processComponentKeyEvent(e);

	// If the data set or the column is not set or is not open,
	// or this event is consumed, nothing can be done.
	if (dataSet == null || !dataSet.isOpen()
	    || dataSet.getColumn(columnName) == null
	    || e.isConsumed()) 
	    return;

	switch (e.getID()) { 
	case KeyEvent.KEY_PRESSED:
	    try {
		// Unlike the multi-line components, Enter and Page Up/Down act here without Ctrl; only
		// Insert and Delete require it.
		switch(e.getKeyCode()) {
		case KeyEvent.VK_ESCAPE:
		    updateText();
		    break;
		case KeyEvent.VK_ENTER:
		    postText();
		    break;
		case KeyEvent.VK_PAGE_UP:
		    // The cursor moves only if posting succeeded, so an edit is not lost by leaving the
		    // row.
		    if (postText()) dataSet.prior();
		    break;
		case KeyEvent.VK_PAGE_DOWN:
		    if (postText()) dataSet.next();
		    break;
		case KeyEvent.VK_INSERT:
		    if (e.isControlDown() && postText()) dataSet.insertRow();
		    break;
		case KeyEvent.VK_DELETE:
		    // Deletion does not post first, so any pending edit on the row is discarded.
		    if (e.isControlDown()) dataSet.deleteRow();
		    break;
		default:
		    break;
		} 
	    } catch (Exception exc) {
		// A failure while posting or navigating is printed and swallowed; the field keeps its
		// text.
		exc.printStackTrace();
	    } 
	    break;
	default: 
	    break;
        }
    }

    /**
     * Handles the focus event. When the focus is lost and the text
     * has changed, the text is posted to the data set.
     * @param e the focus event
     */
    protected void processFocusEvent(FocusEvent e) {
	super.processFocusEvent(e);

	switch (e.getID()) {
	case FocusEvent.FOCUS_LOST:
	    String str = super.getText();
	    // current is null until updateText has run, so until then any focus loss tries to post;
	    // postText returns false when no data set or column is bound.
	    if (!str.equals(current)) postText();
	    break;
	case FocusEvent.FOCUS_GAINED:
	    break;
	}
    }

    /**
     * This opens the data set.  If the data set does not exist or has
     * not been called {@code addNotify} yet, nothing can be done. 
     */
    private void openDataSet() {
	if (dataSet == null || !addNotifyCalled) return;
	
	if (!dataSet.isOpen()) {
	    try {
		dataSet.open();
	    } catch (Exception e) {
		e.printStackTrace();
		// If opening fails, the text is left as it was.
		return;
	    }
	}

	// Checked again because open may return without the data set being open.
	if (dataSet.isOpen()) updateText();
    }
}
