package higa.dbawt;

import higa.sql.dataset.Column;
import higa.sql.dataset.ColumnAware;
import higa.sql.dataset.DataChangeEvent;
import higa.sql.dataset.DataChangeListener;
import higa.sql.dataset.IDataSet;
import higa.sql.dataset.NavigationEvent;
import higa.sql.dataset.NavigationListener;
import higa.util.Formatter;

import java.awt.TextArea;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.Format;

/**
 * A <tt>HTextArea</tt> object is a multi-line area that
 * displays the database content. The text is posted to the
 * database when focus is lost or on <b>CTRL+ENTER</b>.
 */
public class HTextArea extends TextArea
    implements ColumnAware,DataChangeListener,NavigationListener
    ,FocusListener,KeyListener {

    private IDataSet dataSet;
    private String columnName;
    private Format formatter;
    private String formatPattern;
    /**
     * The data set is opened only once a peer exists. The flag is set once and never reset.
     */
    private boolean addNotifyCalled = false;

/**
 * Constructs a new <tt>HTextArea</tt>.
 */
    public HTextArea() {
        super();
        addFocusListener(this);
        addKeyListener(this);
    }

/**
 * Associates this <tt>HTextArea</tt> with an <tt>IDataSet</tt> object.
 * The column of interest can be specified using {@link #setColumnName}.
 * @see #getDataSet()
 */
    public void setDataSet(IDataSet ds) {
        // Detach from the old data set first, so it stops pushing changes into this area.
        if (dataSet!=null) {
            dataSet.removeDataChangeListener(this);
            dataSet.removeNavigationListener(this);
        }
        dataSet = ds;
        // Before addNotify there is no peer, and addNotify itself opens the data set later.
        if (addNotifyCalled && dataSet!=null) {
            openDataSet();
        }
        if (dataSet!=null) {
            dataSet.addDataChangeListener(this);
            dataSet.addNavigationListener(this);
        }
    }

/**
 * Returns <tt>IDataSet</tt> which accords with this <tt>HTextArea</tt>.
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
 * Sets the <tt>Format</tt> of this <tt>HTextArea</tt>.
 */
    public void setFormatter(Format formatter) {
	this.formatter = formatter;
	formatPattern = null;
	updateText();
    }

    /**
     * Gets the <tt>Format</tt> of this <tt>HTextArea</tt>.
     */
    public Format getFormatter() {
	return formatter;
    }

    /**
     * Sets the format pattern; a null or empty pattern clears it.
     */
    public void setFormatPattern(String pattern) {
	// An empty pattern counts as no pattern. Setting a pattern clears the formatter, which
	// updateText rebuilds from the pattern and column type.
	formatPattern = (pattern==null || pattern.length()==0) ? null : pattern;
	formatter = null;
	updateText();
    }

    public String getFormatPattern() {
	return formatPattern;
    }

/**
 * Notifies this <tt>HTextArea</tt> that it now has a peer.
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

    public void focusGained(FocusEvent evt){
    }

    /**
     * Text last loaded from the data set. focusLost compares against it so unchanged text is not
     * posted back.
     */
    private String current;

    public void focusLost(FocusEvent e){
        final String s = getText();
        if(!s.equals(current)){
            postText();
        }
    }

    public void keyTyped(KeyEvent e){
    }

    public void keyPressed(KeyEvent e){
        final int k = e.getKeyCode();
        if(KeyEvent.VK_ENTER==k && e.isControlDown()){
            postText();
            // Consuming the event keeps CTRL+ENTER from being handled as an ordinary key press.
            e.consume();
        }
    }

    public void keyReleased(KeyEvent e){
    }
    
    protected void updateText(){
        if(dataSet==null){
            return;
        }
        Column column = dataSet.getColumn(columnName);
        if(column==null){
            return;
        }

        // The derived formatter is cached in the field. It is replaced only by a later
        // setFormatter or setFormatPattern.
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
        current = s;
    }

    protected void postText(){
        // Nothing is posted while unbound or while the column does not exist in the data set.
        if(dataSet==null || dataSet.getColumn(columnName)==null){
            return;
        }
        Object o = null;
        final String s = getText();
        if(formatter==null){
            o = s;
        }else{
            o = Formatter.parseObject(formatter,s);
        }

        try{
            // A rejected value is only printed. The edited text stays in the area and is not
            // reverted.
            dataSet.set(columnName,o);
        }catch(Exception e){
            e.printStackTrace();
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
        // Checked again because open() may return without leaving the data set open.
        if(dataSet.isOpen()){
            updateText();
        }
    }
}
