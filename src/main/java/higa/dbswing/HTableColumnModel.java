package higa.dbswing;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

import higa.sql.dataset.IDataSet;

/**
 * DataSet-bound table column model.
 */
public class HTableColumnModel extends DefaultTableColumnModel {

    /**
     * The data set which provides data.
     */
    private IDataSet dataSet;

    /**
     * Creates a new {@code HTableColumnModel}.
     */
    public HTableColumnModel() {}

    /**
     * Creates a new {@code HTableColumnModel} which has the 
     * specified {@code IDataSet}.
     * @param newDataSet the data set which provides data
     */
    public HTableColumnModel(IDataSet newDataSet) {
        super();

        // The data set must be non-null, because generating the columns reads its column count.
        setDataSet(newDataSet);
    }

    /**
     * Sets the data set which provides data.
     * @param newDataSet the data set which provides data
     */
    public void setDataSet(IDataSet newDataSet) {
        dataSet = newDataSet;

        // Replaces all columns: model index i maps to data set column i, the header is its name
        // and the identifier is its Column object.
        generateTableColumns();
    }

    /**
     * Column selection is never allowed.
     * @return <code>false</code>
     */
    public boolean getColumnSelectionAllowed() {
        return false;
    }

    /**
     * Generates table columns according to the {@code Column}s of the data set.
     * For each column of the data set, a {@code TableColumn} is created
     * with the index of the column as model-index and added to this column model.
     */
    private void generateTableColumns() {
        // Removes the columns of a data set set before.
        while(getColumnCount() > 0) {
            // Always removes index 0, since each removal shifts the remaining columns down.
            removeColumn(getColumn(0));
        }

        // Gets the number of columns of the data set.
        final int columnCount = dataSet.getColumnCount();

        // Creates a {@code TableColumn} for each column. 
        for(int i = 0; i < columnCount; i++) {
            // Creates a {@code TableColumn} with model-index i. 
            final TableColumn col = new TableColumn(i);

            // Sets the header value using the column name. 
            col.setHeaderValue(dataSet.getColumnName(i));

            // Sets the identifier using the the column. 
            col.setIdentifier(dataSet.getColumn(i));

            // Adds the {@code TableColumn} to this column model
            addColumn(col);
        }
    }
}
