/*
 * A read-only label that shows one column of the data set's current row and refreshes on every
 * data change and navigation. The text is either the column's string value or the raw value run
 * through a Format. A Format set directly and a pattern exclude each other; a pattern is turned
 * into a Format from the column's type the next time the text is refreshed. Opening the data set
 * waits for the first addNotify.
 */
package higa.dbawt;

import higa.sql.dataset.Column;
import higa.sql.dataset.ColumnAware;
import higa.sql.dataset.DataChangeEvent;
import higa.sql.dataset.DataChangeListener;
import higa.sql.dataset.IDataSet;
import higa.sql.dataset.NavigationEvent;
import higa.sql.dataset.NavigationListener;
import higa.util.Formatter;

import java.awt.Label;
import java.text.Format;

public class HLabel extends Label implements ColumnAware, DataChangeListener, NavigationListener {
    private IDataSet dataSet;
    private String columnName;
    private Format formatter;
    private String formatPattern;
    private transient boolean addNotifyCalled = false;

    public HLabel() {
        super();
    }

    public void setDataSet(IDataSet ds) {
        if (dataSet != null) {
            dataSet.removeDataChangeListener(this);
            dataSet.removeNavigationListener(this);
        }
        dataSet = ds;
        if (this.addNotifyCalled && dataSet != null) {
            openDataSet();
        }
        if (dataSet != null) {
            dataSet.addDataChangeListener(this);
            dataSet.addNavigationListener(this);
        }
    }

    public IDataSet getDataSet() {
        return dataSet;
    }

    public void setColumnName(String s) {
        columnName = s;
        if (this.addNotifyCalled && dataSet != null) {
            openDataSet();
        }
    }

    public String getColumnName() {
        return columnName;
    }

    public void setFormatter(Format formatter) {
        this.formatter = formatter;
        // Clears any pattern and refreshes right away, without waiting for addNotify.
        this.formatPattern = null;
        updateText();
    }

    public Format getFormatter() {
        return formatter;
    }

    public void setFormatPattern(String pattern) {
        // A null or empty pattern means no formatting, so the label falls back to getString.
        this.formatPattern = (pattern == null || pattern.length() == 0) ? null : pattern;
        this.formatter = null;
        updateText();
    }

    public String getFormatPattern() {
        return formatPattern;
    }

    public void addNotify() {
        super.addNotify();
        if (!this.addNotifyCalled) {
            this.addNotifyCalled = true;
            if (dataSet != null) {
                openDataSet();
            }
        }
    }

    public void dataChanged(DataChangeEvent e) {
        updateText();
    }

    public void navigated(NavigationEvent e) {
        updateText();
    }

    protected void updateText() {
        if (dataSet == null) {
            return;
        }
        Column column = dataSet.getColumn(columnName);
        // An unknown column leaves the current text unchanged.
        if (column == null) {
            return;
        }
        if (this.formatter == null && this.formatPattern != null) {
            // The Format is built once from the pattern and this column's type, then kept until
            // setFormatter or setFormatPattern is called again.
            int type = column.getType();
            this.formatter = Formatter.getDefaultFormatter(type, this.formatPattern);
        }
        String s = "";
        if (this.formatter == null) {
            s = dataSet.getString(columnName);
        } else {
            // The formatted path reads the raw value with get rather than the column's string
            // form.
            Object value = dataSet.get(columnName);
            s = Formatter.format(this.formatter, value);
        }
        setText(s);
    }

    private void openDataSet() {
        if (dataSet == null || !this.addNotifyCalled) {
            return;
        }
        if (!dataSet.isOpen()) {
            try {
                dataSet.open();
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
        }
        if (dataSet.isOpen()) {
            // Text is refreshed only once the data set reports itself open; an open failure leaves
            // the old text.
            updateText();
        }
    }
}
