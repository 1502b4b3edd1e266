/*
 * Lets a component be attached to an IDataSet and report which one it holds.
 */
package higa.sql.dataset;

public interface DataSetAware
{
	public void setDataSet(IDataSet ds);
	public IDataSet getDataSet();
}
