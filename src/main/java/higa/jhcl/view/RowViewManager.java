package higa.jhcl.view;

import higa.jhcl.model.BasicVectorContainer;

import java.io.Serializable;

/**
 * A row view manager, turning the grid's own local model into a vector model.
 * It supplies the row headers and row size control.
 */
public class RowViewManager extends BasicVectorContainer implements SizeVector, Serializable {
	
	private int defaultRowHeight = 20;
  private GridCore grid;

  public RowViewManager(GridCore grid) {
    this.grid = grid;
  }
	
	/**
	 * Gets a row header; if the contents is empty, the row number is used.
	 */
	public Object get(int index) {
    // With no local items, headers are row numbers counted from 0.
    int count = super.getCount();
		return count == 0 ? Integer.toString(index) : super.get(index);
	}

	/**
	 * Sets the height used for every row.
	 */
	public void setDefaultRowHeight(int h) {
		if(h < 0) throw new IllegalArgumentException("height:" + h);
		this.defaultRowHeight = h;
	}
	public int getDefaultRowHeight() { return this.defaultRowHeight; }

	/**
	 * Not supporting find. Always returns -1.
	 */
	public int find(Object data) { return -1; }

	/**
	 * Gets the local count, or the grid's row count if there are no local items.
	 */
	public int getCount() {
		int count = super.getCount();
		// Falls back to the grid's row count when nothing is stored locally.
		return count == 0 ? grid.getRowCount() : count;
	}
	
	// ====== size vector support

	public void setSize(int index, int size) {
		// The index is ignored: all rows share one height, so resizing any row resizes every row.
		this.setDefaultRowHeight(size);
	}
	
	/** Gets the row height. */
	public int getSize(int i) {
		return this.getDefaultRowHeight();
	}
	public int getSizeUpTo(int index) {
		// Heights are uniform, so height 20 and index 5 give 100. The index is capped at the
		// count.
		int last = Math.min(index, this.getCount());
		return this.defaultRowHeight * last;
	}
	
	
}
