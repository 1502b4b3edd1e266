/*
 * Stores items in a Vector and fires a VectorModelEvent for each change, but only while
 * eventEnabled is true and a listener exists.
 */
package higa.jhcl.model;

import higa.util.EventMulticaster;

import java.io.Serializable;
import java.util.Vector;

/**
 * A vector model holding its items.
 * It keeps its own storage and never calls its overridable get/getCount for it.
 */
public class BasicVectorContainer implements VectorModel, Serializable
{
	private Vector items = new Vector();
	private boolean eventEnabled = true;
	private EventMulticaster modelCaster = new EventMulticaster();

	public BasicVectorContainer()
	{
	}

	public boolean canSet(int index)
	{
		return true;
	}

	public void set(int index, Object item)
	{
		// Setting past the end grows the vector with nulls: with 2 items, set(5, x) makes the size
		// 6, leaves indexes 2 to 4 null and fires ITEM_CHANGED for 5. A negative index makes
		// Vector throw.
		if (index >= items.size())
			items.setSize(index + 1);
		items.setElementAt(item, index);
		processModelEvent(new VectorModelEvent(this, VectorModelEvent.ITEM_CHANGED, index));
	}

	public void addItem(Object item)
	{
		addItem(items.size(), item);
	}

	public void addItem(int index, Object item)
	{
		// The index must lie between 0 and the current size, or Vector throws
		// ArrayIndexOutOfBoundsException.
		items.insertElementAt(item, index);
		processModelEvent(new VectorModelEvent(this, VectorModelEvent.ITEM_ADDED, index));
	}

	public void remove(int index)
	{
		items.removeElementAt(index);
		processModelEvent(new VectorModelEvent(this, VectorModelEvent.ITEM_REMOVED, index));
	}

	public void removeAll()
	{
		items.removeAllElements();
		processModelEvent(new VectorModelEvent(this, ModelEvent.STRUCTURE_CHANGED));
	}

	public void setCount(int count)
	{
		// Shrinking drops the items past count and growing adds nulls; either way listeners get
		// one STRUCTURE_CHANGED event.
		items.setSize(count);
		processModelEvent(new VectorModelEvent(this, ModelEvent.STRUCTURE_CHANGED));
	}

	public void setEventEnabled(boolean enabled)
	{
		eventEnabled = enabled;
	}

	public Object get(int index)
	{
		// An index out of range gives null instead of an exception.
		return (index >= 0 && index < items.size()) ? items.elementAt(index) : null;
	}

	public int getCount()
	{
		return items.size();
	}

	public int find(Object item)
	{
		// Items are matched with equals, and -1 means the item is absent.
		return items.indexOf(item);
	}

	public void addModelListener(VectorModelListener listener)
	{
		modelCaster.add(listener);
	}

	public void removeModelListener(VectorModelListener listener)
	{
		modelCaster.remove(listener);
	}

	protected void processModelEvent(VectorModelEvent e)
	{
		if (eventEnabled && modelCaster.hasListeners())
			modelCaster.dispatch(e);
	}
}
