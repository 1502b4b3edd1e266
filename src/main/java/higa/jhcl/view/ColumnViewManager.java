package higa.jhcl.view;

import higa.jhcl.model.BasicVectorContainer;
import higa.jhcl.model.ItemEditor;
import higa.jhcl.model.ItemPainter;
import higa.util.Alignment;

import java.awt.Insets;
import java.io.Serializable;

/**
 Manager of column views.
 This class is used to store column views
 and supplies their sizes, alignments, painters and editors by index.
 */
public class ColumnViewManager extends BasicVectorContainer implements SizeVector, Serializable {

	// Default width if the column does not have one
	private int defaultColumnWidth = 100;
	// Default alignment if column does not have one
	private int defaultAlignment = Alignment.LEFT | Alignment.MIDDLE;

	public void setDefaultColumnWidth(int width) {
		defaultColumnWidth = width;
	}

	public int getDefaultColumnWidth() {
		return defaultColumnWidth;
	}

	/**
	 * Set column views for this manager.
	 *
	 * @param cvs the column views
	 */
	public void setColumnViews(ColumnView[] cvs) {

		// A null array clears all views.
		if (cvs == null) {
			cvs = new ColumnView[0];
		}

		// Get rid of what you already have

		super.removeAll();

		// Number of columns to set
		int count = cvs.length;

		for (int i = 0; i < count; i++) {
			set(i, cvs[i]);
		}
	}

	/**
	 * Get copied column views.
	 *
	 * @return the column views
	 */
	public ColumnView[] getColumnViews() {

		// Number of columns
		int count = this.getCount();

		// Array of copied columns
		ColumnView[] cvs = new ColumnView[count];

		for (int i = 0; i < count; i++) {
			// The array holds copies or fresh defaults; changing them does not touch the stored
			// views.
			cvs[i] = getColumnView(i);
		}

		return cvs;
	}

	/**
	 * Set column view for index.
	 *
	 * @param index the table view index
	 * @param cv the column to set
	 */
	public void setColumnView(int index, ColumnView cv) {
		set(index, cv);
	}

	/**
	 * Get a copy of the column view at index,
	 * or a default view if there is none.
	 *
	 * @param index the table view index
	 * @return the column for index
	 */
	public ColumnView getColumnView(int index) {

		// Get a reference to the original
		ColumnView cv = (ColumnView)super.get(index);

		// If there is none, get a default
		if (cv == null) {
			// The default view is returned without being stored.
			return getDefaultColumnView(index);
		}

		// Copy it so the stored view is not modified
		return new ColumnView(cv);
	}

	/**
	 * Add a default column view for index.
	 *
	 * @param index the index to build the default view for
	 */
	public void addColumnView(int index) {
		// Inserts a fresh default view named after index.
		ColumnView cv = getDefaultColumnView(index);
		addItem(index, cv);
	}

	/**
	 * Drop column view at index.
	 *
	 * @param index the table view index
	 */
	public void dropColumnView(int index) {
	    remove(index);
	}

	/**
	 * Set column view width.
	 *
	 * @param index the index to set size at
	 * @param size the size to set
	 */
	public void setSize(int index, int size) {

		// getColumnView returns a copy, so the new width is kept only by writing the view back
		// below.
		ColumnView cv = getColumnView(index);

		if (cv == null) {
			cv = getDefaultColumnView(index);
		}

		cv.setWidth(size);

		// Set back into list
		set(index, cv);
	}

	/**
	 * Get column view width.
	 *
	 * @param index the index of the view
	 * @return the width of the column view
	 */
	public int getSize(int index) {

		ColumnView cv = getColumnView(index);
		if (cv == null) {
			// Return default if there is no view
			return defaultColumnWidth;
		}

		// A width of zero or less falls back to the default, e.g. 0 becomes 100.
		int width = cv.getWidth();

		// Use default column width if there is no width

		width = (width <= 0) ? defaultColumnWidth : width;

		return width;
	}

	/**
	 * Get the size of all columns up to index.
	 *
	 * @param index the index to stop adding at (exclusive)
	 * @return the sum of column view widths
	 */
	public int getSizeUpTo(int index) {

		int	size = 0;

		// Columns past the count add nothing: widths 100 and 80 with index 5 give 180.
		int last = Math.min(index, super.getCount());

		for (int i = 0; i < last; i++) {
			size += getSize(i);
		}

		return size;
	}

	/**
	 * Get view alignment.
	 *
	 * @param index the index of the view
	 * @return the alignment of the column view
	 */
	public int getAlignment(int index) {

		// A stored view with alignment 0 yields 0; defaultAlignment applies only to views built by
		// getDefaultColumnView.
		ColumnView cv = getColumnView(index);
		if (cv == null) {
			// Return default if there is no view
			return defaultAlignment;
		}

		return cv.getAlignment();
	}

	/**
	 * Get view painter.
	 *
	 * @param index the index to get painter from
	 * @return the painter currently in view at index
	 */
	public ItemPainter getPainter(int index) {

		ColumnView cv = getColumnView(index);

		return (cv != null) ? cv.getPainter() : null;
	}

	/**
	 * Get view editor.
	 *
	 * @param index the index to get editor from
	 * @return the editor currently in view at index
	 */
	public ItemEditor getEditor(int index) {

		ColumnView cv = getColumnView(index);

		return (cv != null) ? cv.getEditor() : null;
	}

	/**
	 * Get the header caption.
	 *
	 * @param index the index to captionize
	 * @return the caption
	 */
	public Object get(int index) {

		ColumnView cv = getColumnView(index);

		// Overrides the container's get to return the caption, not the view; getColumnView uses
		// super.get to reach the stored view.
		return cv.getCaption();
	}

	/**
	 * Set the count, filling new positions with default column views.
	 *
	 * @param newCount the count to set
	 */
	public void setCount(int newCount) {

		int oldCount = getCount();

		super.setCount(newCount);

		if (oldCount < newCount) {
			// Prefill new ones
			for (int i = oldCount; i < newCount; i++) {
				// New positions get stored default views, so later lookups find a named view with
				// default width and alignment.
				ColumnView cv = getDefaultColumnView(i);
				super.set(i, cv);
			}
		}
	}

    /** Get a default column view based on the index. */
    public ColumnView getDefaultColumnView(int index) {

		ColumnView cv = new ColumnView();

		// Index 3 gives "Column 3", and setName also makes it the caption.
		String name = "Column ".concat(String.valueOf(index));
		cv.setName(name);

		// Default alignment

		cv.setAlignment(defaultAlignment);

		// Every column is not flush with one another

		cv.setItemMargins(new Insets(0, 2, 0, 2));

		// Give column default width

		cv.setWidth(defaultColumnWidth);

		return cv;
    }

}
