/*
 * Abstract collection that forwards to a ObjectList it creates itself. copyTo runs while
 * holding the delegate's monitor, and subclasses reach the delegate through getDelegate.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection;

import app.arrays.SystemArray;

/**
 * 封装的可同步集合。
 * Synchronizable wrapper collection class.
 */
public abstract class SynchronizedCollection implements ICollection, ResettableIterable
{
	private ObjectList delegate;

	protected SynchronizedCollection()
	{
		this.delegate = new ObjectList();
	}

	@Override
	public Object getSyncRoot()
	{
		// The sync root is the delegate's, not this wrapper's.
		return delegate.getSyncRoot();
	}

	@Override
	public void copyTo(SystemArray array, int index)
	{
		synchronized(delegate)
        {
			delegate.copyTo(array, index);
		}
	}

	protected final ObjectList getDelegate()
	{
		return this.delegate;
	}
    
	@Override
	public int size()
	{
		return delegate.size();
	}
}
