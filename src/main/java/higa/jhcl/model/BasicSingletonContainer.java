/*
 * Holds one value that may always be replaced. set stores the value even while events are off, and
 * when they are on it tells the listeners through a SingletonModelMulticaster with a
 * CONTENT_CHANGED event.
 */
package higa.jhcl.model;

import java.io.Serializable;

/**
 * A single-value model holding its value.
 */
public class BasicSingletonContainer implements SingletonModel, Serializable
{
	private Object object;
	private boolean eventEnabled = true;
	private SingletonModelMulticaster modelCaster = new SingletonModelMulticaster();

	public BasicSingletonContainer()
	{
	}

	public boolean canSet()
	{
		return true;
	}

	public void set(Object object)
	{
		this.object = object;
		if (eventEnabled)
			modelCaster.modelContentChanged(
				new SingletonModelEvent(this, ModelEvent.CONTENT_CHANGED));
	}

	public Object get()
	{
		return object;
	}

	public void setEventEnabled(boolean value)
	{
		eventEnabled = value;
	}

	public void addModelListener(SingletonModelListener listener)
	{
		modelCaster.add(listener);
	}

	public void removeModelListener(SingletonModelListener listener)
	{
		modelCaster.remove(listener);
	}
}
