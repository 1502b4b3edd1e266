/*
 * Extends the column binding with a pair of string values marking the checked and unchecked
 * states.
 */
package higa.sql.dataset;

public interface CheckAware extends ColumnAware
{
	public void setCheckValue(String checkValue);
	public String getCheckValue();
	public void setUncheckValue(String uncheckValue);
	public String getUncheckValue();
}
