/*
 * A single-selection list whose items come from a pick-list table. It queries a display column and
 * a value column, shows the display strings, and keeps maps between display and stored value in
 * both directions. A user's selection writes the mapped value into the bound column, while data
 * changes and navigation select the item whose value matches the column. Pick-list names left
 * unset fall back to those declared on the bound Column. Loading waits for the first addNotify;
 * after that, each setter reopens the data set, reloads the items and reselects.
 */
package higa.dbawt;

import higa.sql.dataset.Column;
import higa.sql.dataset.ColumnAware;
import higa.sql.dataset.DataChangeEvent;
import higa.sql.dataset.DataChangeListener;
import higa.sql.dataset.HDatabase;
import higa.sql.dataset.IDataSet;
import higa.sql.dataset.NavigationEvent;
import higa.sql.dataset.NavigationListener;
import higa.sql.dataset.PickListAware;

import java.awt.Dimension;
import java.awt.List;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;

public class HList extends List implements PickListAware, ColumnAware, DataChangeListener, NavigationListener, ItemListener {
    private String pickListTableName;
    private String pickListColumnName;
    private String pickListDisplayColumnName;
    private String columnName;
    private IDataSet dataSet;
    /**
     * items maps display string to stored value and refItems maps value to display; if two rows
     * share a display string, the later row's value wins in items.
     */
    private Hashtable items = new Hashtable();
    private Hashtable refItems = new Hashtable();
    /**
     * Returned for a null or unknown value, and appended as the last item for a nullable column so
     * that an empty selection exists.
     */
    private static final String dummy = new String("");
    private transient boolean addNotifyCalled = false;
    /**
     * Set after every load attempt, including one whose query failed; only openDataSet clears it
     * to force a reload.
     */
    private transient boolean setupDone = false;

    public HList() {
        super();
        addItemListener(this);
    }

    public void setPickListTableName(String s) {
        // An empty name is stored as null so that setupItems falls back to the Column's own
        // pick-list name.
        if (s != null && s.equals("")) {
            s = null;
        }
        pickListTableName = s;
        if (this.addNotifyCalled && dataSet != null) {
            openDataSet();
        }
    }

    public String getPickListTableName() {
        return pickListTableName;
    }

    public void setPickListColumnName(String s) {
        if (s != null && s.equals("")) {
            s = null;
        }
        pickListColumnName = s;
        if (this.addNotifyCalled && dataSet != null) {
            openDataSet();
        }
    }

    public String getPickListColumnName() {
        return pickListColumnName;
    }

    public void setPickListDisplayColumnName(String s) {
        if (s != null && s.equals("")) {
            s = null;
        }
        pickListDisplayColumnName = s;
        if (this.addNotifyCalled && dataSet != null) {
            openDataSet();
        }
    }

    public String getPickListDisplayColumnName() {
        return pickListDisplayColumnName;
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

    public void addNotify() {
        super.addNotify();
        if (!this.addNotifyCalled) {
            this.addNotifyCalled = true;
            if (dataSet != null) {
                openDataSet();
            }
        }
    }

    public Dimension getPreferredSize() {
        Dimension ps = super.getPreferredSize();
        // If either side is under 40, both sides are raised to at least 100; for example, 30 by
        // 150 becomes 100 by 150, and a null size becomes 100 by 100.
        if (ps == null || ps.width < 40 || ps.height < 40) {
            ps = (ps != null) ? ps : new Dimension(100, 100);
            ps.width = Math.max(ps.width, 100);
            ps.height = Math.max(ps.height, 100);
        }
        return ps;
    }

    public void select(String item) {
        int count = getItemCount();
        // Scans in order and selects the first item equal to the argument; with no match, the
        // selection stays as it was.
        for (int i = 0; i < count; i++) {
            String s = getItem(i);
            if (s != null && s.equals(item)) {
                this.select(i);
                break;
            }
        }
    }

    public void setMultipleMode(boolean b) {
        // The argument is ignored and multiple mode is always off, because getSelectedItem, which
        // postSelection reads, returns a single item only when exactly one is selected.
        super.setMultipleMode(false);
    }

    public String getItemValue() {
        String item = getSelectedItem();
        return getItemValue(item);
    }

    public String getItemValue(int index) {
        String item = getItem(index);
        return getItemValue(item);
    }

    public String getItemValue(String item) {
        return (String) items.get(item);
    }

    public String getItemByValue(Object value) {
        if (value != null) {
            String v = value.toString();
            String s = (String) refItems.get(v);
            // The value is matched through toString, so a Long 7 looks up "7"; no match gives the
            // empty item.
            return (s != null) ? s : dummy;
        } else {
            return dummy;
        }
    }

    /**
     * Deselect events reach here too, but getSelectedItem is then null and postSelection returns
     * without writing.
     */
    public void itemStateChanged(ItemEvent e) {
        postSelection();
    }

    public void dataChanged(DataChangeEvent e) {
        updateSelection();
    }

    public void navigated(NavigationEvent e) {
        // Loads items lazily if no load has been attempted since the last open, for example when
        // column metadata was not yet available.
        if (!setupDone) {
            setupItems();
        }
        updateSelection();
    }

    public void setupItems() {

        // Each of the three names is filled from the Column metadata only while it is still null,
        // and it keeps that value afterwards.
        if (pickListTableName == null && dataSet != null && dataSet.getColumn(columnName) != null) {
            Column column = dataSet.getColumn(columnName);
            pickListTableName = column.getPickListTableName();
        }
        if (pickListColumnName == null && dataSet != null && dataSet.getColumn(columnName) != null) {
            Column column = dataSet.getColumn(columnName);
            pickListColumnName = column.getPickListColumnName();
        }
        if (pickListDisplayColumnName == null && dataSet != null && dataSet.getColumn(columnName) != null) {
            Column column = dataSet.getColumn(columnName);
            pickListDisplayColumnName = column.getPickListDisplayColumnName();
        }

        // Any missing name, no data set, or a load already done stops here without touching the
        // current items.
        if (pickListTableName == null || pickListColumnName == null || pickListDisplayColumnName == null || dataSet == null || setupDone) {
            return;
        }

        HDatabase db = dataSet.getDatabase();
        if (db == null) {
            return;
        }

        // Existing items are cleared before the query runs, so a failed query leaves the list
        // empty.
        removeAll();
        items.clear();
        refItems.clear();

        Statement stmt = null;
        try {
            // Builds "SELECT display,value FROM table", which puts the display text in column 1
            // and the stored value in column 2.
            String query = "SELECT ".concat(String.valueOf(pickListDisplayColumnName)).concat(",")
                    .concat(String.valueOf(pickListColumnName)).concat(" FROM ")
                    .concat(String.valueOf(pickListTableName));
            stmt = db.createStatement();
            ResultSet rs = stmt.executeQuery(query);
            while (rs.next()) {
                String display = rs.getString(1);
                String value = rs.getString(2);
                // Rows with a null display or a null value are skipped and get no item.
                if (display == null || value == null) {
                    continue;
                }
                addItem(display);
                items.put(display, value);
                refItems.put(value, display);
            }
            Column column = dataSet.getColumn(columnName);
            if (column != null && column.isNullable()) {
                // For a nullable column, a null value maps to this empty item through
                // getItemByValue, and selecting it writes null because items has no entry for it.
                addItem(dummy);
            }
            rs.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        // Set even after a failed query, so navigation does not retry until openDataSet clears the
        // flag.
        setupDone = true;
    }

    protected void updateSelection() {
        if (dataSet == null || dataSet.getColumn(columnName) == null) {
            return;
        }
        String value = dataSet.getString(columnName);
        String item = getItemByValue(value);
        // Uses the overriding select(String) above, which matches by exact text.
        select(item);
    }

    protected void postSelection() {
        String item = getSelectedItem();
        // Nothing is written when no item is selected or the column is unknown to the data set.
        if (item == null || dataSet == null || dataSet.getColumn(columnName) == null) {
            return;
        }
        try {
            String value = getItemValue(item);
            dataSet.set(columnName, value);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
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
            // Clearing setupDone makes every successful open reload the pick list before
            // selecting.
            setupDone = false;
            setupItems();
            updateSelection();
        }
    }
}
