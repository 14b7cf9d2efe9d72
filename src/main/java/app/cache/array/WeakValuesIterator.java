/*
 * Iterates the live values of a WeakValueMap over a snapshot of its references taken at
 * construction. The hasNext method does the advancing, and next only returns what hasNext found,
 * so callers must call hasNext exactly once before each next.
 */
package app.cache.array;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Iterator;

final class WeakValuesIterator implements Iterator
{
	private WeakValueMap.ValuesIterable iterable;
	private int index;
	private WeakReference[] references;
	private Object next;

	WeakValuesIterator(WeakValueMap.ValuesIterable iterable)
	{
		this.iterable = iterable;
		index = -1;
		// Copies the references into an array, so later map changes do not affect this iteration.
		references = ((Collection<WeakReference<Object>>)this.iterable.values).toArray(new WeakReference[0]);
		next = null;
	}

	@Override
	public final boolean hasNext() 
	{
		while ( ++index < references.length) 
		{
			// Keeping the referent in next holds it strongly, so it cannot be collected before
			// next returns it.
			if ((next = references[index].get()) != null)
			{
				return true;
			}
		}

		return false;
	}

	@Override
	public final Object next()
	{
		// Does not advance the index: a second call returns the same value again.
		return next;
	}

	@Override
	public final void remove() 
	{
		throw new UnsupportedOperationException();
	}

}
