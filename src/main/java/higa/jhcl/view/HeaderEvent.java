/*
 * Carries the index of a header item and an x and y position. On dispatch it calls one of two
 * HeaderListener methods: clicks go to headerItemClicked, and all three resize IDs go to
 * headerItemResizing, which must read getID to tell start, move and finish apart. Any other ID
 * throws IllegalStateException.
 */
package higa.jhcl.view;

import higa.util.BasicEvent;
import higa.util.Dispatch;

import java.util.EventListener;

/**
 * Event of a header item: clicked, or resized by dragging its edge.
 */
public class HeaderEvent extends BasicEvent implements Dispatch {
	public static final int ITEM_CLICKED = 0;
	public static final int RESIZE_STARTED = 1;
	public static final int RESIZING = 2;
	public static final int RESIZE_FINISHED = 3;

	private int index;
	private int x;
	private int y;

	public HeaderEvent(Object source, int id, int index, int x, int y) {
		super(source, id);
		this.index = index;
		this.x = x;
		this.y = y;
	}

	public int getIndex() {
		return index;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void dispatch(EventListener listener) {
		HeaderListener myListener = (HeaderListener)listener;
		switch (getID()) {
		case ITEM_CLICKED:
			myListener.headerItemClicked(this);
			break;
		case RESIZE_STARTED:
		case RESIZING:
		case RESIZE_FINISHED:
			myListener.headerItemResizing(this);
			break;
		default:
			throw new IllegalStateException("ID:" + getID());
		}
	}
}
