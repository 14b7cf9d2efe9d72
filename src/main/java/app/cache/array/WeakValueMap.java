/*
 * Maps keys to values held only through WeakReference, stored in a LockedMap. Collected values
 * leave their entries behind until purgeCleared runs. size, get and values all skip entries whose
 * referent has been cleared.
 */
package app.cache.array;

import psd.error.ArgumentNullException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WeakValueMap<TKey, TValue> {

	private final LockedMap<TKey, WeakReference<TValue>> map;

	public WeakValueMap()
	{
		this.map = new LockedMap<>();
	}
	
	public final boolean remove(Object key)
	{
		// Returns true whenever the key was mapped, even if its value had already been collected.
		return map.remove((TKey)key);	
	}
	
	public final int size()
	{
		// Counts only entries whose referent is still alive, so the result can be smaller than the
		// backing map's size.
		int count = 0;

		for (WeakReference<TValue> value : this.map.values())
		{
			TValue item = value.get();

			if (item != null)
			{
				count++;
			}
		}

		return count;
	}

	public final void put(Object key, Object value)
	{
		// Null values are rejected, because a null referent could not be told apart from a
		// collected one.
		if (value == null)
		{
			throw new ArgumentNullException();
		}

		WeakReference<TValue> weakReference = new WeakReference<>((TValue)value);
		map.put((TKey)key, weakReference);
	}

	public final Object get(Object key)
	{
		WeakReference wr = (WeakReference) map.get((TKey)key);
		// A missing key and a collected value both yield null.
		return wr != null ? wr.get() : null;
	}

	public final Iterable<TValue> values()
	{
		return new ValuesIterable<TValue>(map.values());
	}
	
	final void purgeCleared()
	{
		// Collects the keys first and removes them afterwards, because removing while iterating
		// the HashMap entry set would throw ConcurrentModificationException.
		List<TKey> items = new ArrayList<TKey>(map.size());

		for (Map.Entry<TKey,WeakReference<TValue>> pair : map)
		{
			TValue value = pair.getValue().get();
			if(value == null) {
				
				items.add(pair.getKey());
			}
		}

		for (TKey item : items)
		{
			map.remove(item);
		}
	}
	
	public final void clear()
	{
		map.clear();
	}

	/**
	 * Wraps the map's reference collection so that iteration yields live values through
	 * WeakValuesIterator.
	 */
	static final class ValuesIterable<TValue>
		implements Iterable<TValue>
	{
		final Collection<WeakReference<TValue>> values;

		ValuesIterable(Collection<WeakReference<TValue>> values) {
			this.values = values;
		}

		@Override
		public final Iterator<TValue> iterator()
		{
			return new WeakValuesIterator(this);
		}
	}
}
