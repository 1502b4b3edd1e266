package higa.dbawt;

import higa.sql.dataset.Column;
import higa.sql.dataset.ColumnAware;
import higa.sql.dataset.DataChangeEvent;
import higa.sql.dataset.DataChangeListener;
import higa.sql.dataset.IDataSet;
import higa.sql.dataset.NavigationEvent;
import higa.sql.dataset.NavigationListener;
import higa.util.Formatter;

import java.awt.AWTEvent;
import java.awt.TextField;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.text.Format;

/**
 * A <tt>HTextField</tt> object is a component that displays the database
 * and allows for the editing of a simple line of text.
 * <b>ENTER</b> posts the text to the database, <b>ESC</b> restores the
 * stored value, <b>PageUp</b> and <b>PageDown</b> post the text and move
 * to the previous or next row, <b>CTRL+DELETE</b> deletes the row and
 * <b>CTRL+INSERT</b> posts the text and inserts a row.
 * The text is also posted when focus is lost.
 */
public class HTextField extends TextField
    implements ColumnAware,DataChangeListener,NavigationListener
    {

    private IDataSet dataSet;
    private String columnName;
    private Format formatter;
    private String formatPattern;
    /**
     * Not serialized, so a deserialized field waits for its own addNotify before opening the data
     * set.
     */
    private transient boolean addNotifyCalled = false;

    {
        // Runs for every constructor. It makes processKeyEvent and processFocusEvent receive
        // events even with no listeners registered.
        enableEvents(AWTEvent.KEY_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);
    }

/**
 * Constructs a new <tt>HTextField</tt>.
 */
    public HTextField() {
    }

/*
 * Constructs a new <tt>HTextField</tt>,
 * initializes it with the specified text.
 */
    public HTextField(String text) {
        super(text);
    }

/**
 * Constructs a new <tt>HTextField</tt>,
 * Initializes entered columns with the specified value.
 */
    public HTextField(int columns) {
        super(columns);
    }

/**
 * Constructs a new <tt>HTextField</tt>.
 * Initalizes it with the specified text and entered columns.
 */
    public HTextField(String text, int columns) {
        super(text, columns);
    }

/**
 * Associates this <tt>HTextField</tt> with an <tt>IDataSet</tt> object.
 * The column of interest can be specified by using {@link #setColumnName}.
 * @see #getDataSet()
 */
    public void setDataSet(IDataSet ds) {
        if (dataSet!=null) {
            dataSet.removeDataChangeListener(this);
            dataSet.removeNavigationListener(this);
        }
        dataSet = ds;
        if (addNotifyCalled && dataSet!=null) {
            openDataSet();
        }
        if (dataSet!=null) {
            dataSet.addDataChangeListener(this);
            dataSet.addNavigationListener(this);
        }
    }

/**
 * This returns the <tt>IDataSet</tt> which accords with this <tt>HTextField</tt>.
 */
    public IDataSet getDataSet() {
        return dataSet;
    }

/**
 * Sets the column name of interest.
 * @see #getColumnName()
 */
    public void setColumnName(String s) {
        columnName = s;
        if (addNotifyCalled && dataSet!=null) {
            openDataSet();
        }
    }

/**
 * Returns the column name of interest.
 */
    public String getColumnName() {
        return columnName;
    }

/**
 * Sets the <tt>Format</tt> of this <tt>HTextField</tt>.
 */
    public void setFormatter(Format formatter) {
	this.formatter = formatter;
	formatPattern = null;
	updateText();
    }

    /**
     * Gets the <tt>Format</tt> of this <tt>HTextField</tt>.
     */
    public Format getFormatter() {
	return formatter;
    }
    
    /**
     * Sets the format pattern; a null or empty pattern clears it.
     */
    public void setFormatPattern(String pattern) {
	formatPattern = (pattern==null || pattern.length()==0) ? null : pattern;
	formatter = null;
	updateText();
    }

    public String getFormatPattern() {
	return formatPattern;
    }

/**
 * Notifies this <tt>HTextField</tt> that it now has a peer.
 */
    public void addNotify() {
        super.addNotify();
        if (addNotifyCalled==false) {
            addNotifyCalled = true;
            if (dataSet!=null) {
                openDataSet();
            }
        }
    }

/**
 * This method has been automatically called by DataSet.
 */
    public void dataChanged(DataChangeEvent e) {
        updateText();
    }

/**
 * This method has been automatically called by DataSet.
 */
    public void navigated(NavigationEvent e) {
        updateText();
    }

    protected void updateText(){
        if(dataSet==null){
            return;
        }
        Column column = dataSet.getColumn(columnName);
        if(column==null){
            return;
        }

        if(formatter==null && formatPattern!=null){
            int type = column.getType();
            formatter = Formatter.getDefaultFormatter(type,formatPattern);
        }
        String s = "";
        if(formatter==null){
            s = dataSet.getString(columnName);
        }else{
            Object o = dataSet.get(columnName);
            s = Formatter.format(formatter,o);
        }
        setText(s);
        // Remembered so a focus loss without edits does not post.
        current = s;
    }

    private String current;

    /**
     * Returns true only when the value reached the data set without an exception. Navigation and
     * insert keys rely on this.
     */
    protected boolean postText(){
        if(dataSet==null || dataSet.getColumn(columnName)==null){
            return false;
        }
        Object o = null;
        final String s = getText();
        if(formatter==null){
            o = s;
        }else{
            o = Formatter.parseObject(formatter,s);
        }

        try{
            dataSet.set(columnName,o);
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    protected void processKeyEvent(KeyEvent e){
        // Listeners run first. If one consumes the event, the data set actions below are skipped.
        super.processKeyEvent(e);
        if(dataSet==null || !dataSet.isOpen() || dataSet.getColumn(columnName)==null || e.isConsumed()){
            return;
        }
        switch(e.getID()){
        case KeyEvent.KEY_PRESSED:
            try{
                switch(e.getKeyCode()){
                case KeyEvent.VK_ENTER:
                    postText();
                    break;
                case KeyEvent.VK_ESCAPE:
                    // ESC drops the edit by reloading the stored value.
                    updateText();
                    break;
                case KeyEvent.VK_PAGE_UP:
                    // Moves only after a successful post, so a rejected value keeps the field on
                    // its row.
                    if(postText()){
                        dataSet.prior();
                    }
                    break;
                case KeyEvent.VK_PAGE_DOWN:
                    if(postText()){
                        dataSet.next();
                    }
                    break;
                case KeyEvent.VK_DELETE:
                    // The pending text is not posted before the row is deleted.
                    if(e.isControlDown()){
                        dataSet.deleteRow();
                    }
                    break;
                case KeyEvent.VK_INSERT:
                    // Posts only when CTRL is down, and inserts only if the post succeeded.
                    if(e.isControlDown() && postText()){
                        dataSet.insertRow();
                    }
                    break;
                }
            }catch(Exception ex){
                // Navigation and row failures are printed and swallowed.
                ex.printStackTrace();
            }
            break;
        }
    }

    protected void processFocusEvent(FocusEvent e){
        super.processFocusEvent(e);
        switch(e.getID()){
        case FocusEvent.FOCUS_LOST:
            final String s = super.getText();
            // Posts only text changed since the last load; a failed post is ignored here.
            if(!s.equals(current)){
                postText();
            }
        }
    }

    private void openDataSet(){
        if(dataSet==null || !addNotifyCalled){
            return;
        }
        if(!dataSet.isOpen()){
            try{
                dataSet.open();
            }catch(Exception e){
                e.printStackTrace();
                return;
            }
        }
        if(dataSet.isOpen()){
            updateText();
        }
    }
}
