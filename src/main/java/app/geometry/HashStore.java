/*
 * Adapts a java.util.HashMap to the Map2 interface, casting keys and values without checks when
 * they are inserted. The key and value views are wrapped in new lists. Entries are iterated from a
 * snapshot taken when the iterator is created, so later map changes do not appear in an iteration
 * already under way.
 */
package app.geometry;

import app.collections2.MapEntry;
import app.collections2.Map2;
import app.collections2.ObjectCollection;
import app.collections2.ObjectIterator;
import app.collections2.ResizableList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class HashStore<TKey, TValue> implements Map2<TKey, TValue>
{
	private HashMap<TKey, TValue> map;

	public HashStore()
	{
		map = new HashMap<TKey, TValue>();
	}

	/**
	 * Behaves exactly like put.
	 */
	public void put3(Object key, Object value)
	{
		map.put((TKey) key, (TValue) value);
	}

	@Override
	public void put(Object key, Object value)
	{
		map.put((TKey) key, (TValue) value);
	}

	@Override
	public Object get(Object key)
	{
		return map.get(key);
	}

	@Override
	public void clear()
	{
		map.clear();
	}

	@Override
	public ObjectCollection<TKey> getKeys()
	{
		return new ResizableList<TKey>(map.keySet());
	}

	/**
	 * Writes the found value into value[0], so the array needs at least one slot. It returns false
	 * both for a missing key and for a key mapped to null, and leaves value[0] untouched in both
	 * cases.
	 */
	public boolean tryGet(TKey key, Object[] value)
	{
		TValue result = map.get(key);
		if (result != null)
		{
			value[0] = result;
			return true;
		}
		return false;
	}

	@Override
	public ObjectIterator<MapEntry<TKey, TValue>> entryIterator()
	{
		return new EntryIterator<>(map);
	}

	@Override
	public ObjectIterator<MapEntry<TKey, TValue>> iterator_2()
	{
		return entryIterator();
	}

	@Override
	public Iterator iterator()
	{
		return entryIterator();
	}

	@Override
	public ObjectCollection<TValue> getValues()
	{
		return new ResizableList<TValue>(map.values());
	}

	@Override
	public int size()
	{
		return map.size();
	}

	/**
	 * Iterates over a snapshot of the map's entries.
	 */
	final class EntryIterator<TKey, TValue> implements ObjectIterator
	{
		// position of the current entry
		private int index = -1;
		private MapEntry<TKey, TValue>[] entries;

		public EntryIterator(HashMap<TKey, TValue> map)
		{
			int i = 0;

			entries = new MapEntry[map.size()];
			for (TKey key : map.keySet())
			{
				entries[i] = new MapEntry<TKey, TValue>(key, map.get(key));
				i++;
			}

		}

		@Override
		public final void dispose()
		{
			if (entries != null)
			{
				Arrays.fill(entries, null);
				entries = null;
			}
		}

		@Override
		public final boolean hasNext()
		{
			// Each call advances the position, while next only reads the current entry, so hasNext
			// must be called once before every next. Calling next first reads index -1 and throws.
			return ++index < entries.length;
		}

		@Override
		public final Object next()
		{
			return entries[index];
		}

		@Override
		public final void remove()
		{
			throw new java.lang.UnsupportedOperationException(
					"remove");
		}

	}

}
