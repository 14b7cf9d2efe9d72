/*
 * Wraps a HashMap behind a LockPair read/write lock. Lookups take the read lock, while changes
 * take the write lock. Every lock is released in a finally block, so an exception inside does not
 * leave the lock held. size, values and iterator read the map without locking.
 */
package app.cache.array;

import app.core.support.LockPair;
import psd.error.ArgumentException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LockedMap<TKey, TValue> implements Iterable<Map.Entry<TKey, TValue>> {
	private final HashMap<TKey, TValue> map;
	private final LockPair lock;

	public LockedMap()	{
		map = new HashMap<TKey, TValue>();
		lock = new LockPair();
	}

	/**
	 * Behaves the same as find.
	 */
	public Object get(Object key)
	{
		lock.lockRead();
		try
		{
			return map.get((TKey)key);
		}finally {
			lock.unlockRead();
		}
	}

	/**
	 * Returns false when the key is already present or an ArgumentException occurs, and true otherwise.
	 */
	public final boolean tryPut(Object key, Object value)
	{
		try
		{
			lock.lockWrite();
			try
			{
				if (map.containsKey((TKey)key))
					return false;
				map.put((TKey)key, (TValue)value);
				return true;
			}
			finally {
				lock.unlockWrite();
			}
		}
		catch (ArgumentException ex)
		{
			return false;
		}
	}

	public final void put(Object key, Object value) 
	{
		lock.lockWrite();
		try
		{
			map.put((TKey)key, (TValue)value);
		}
		finally {
			lock.unlockWrite();
		}
	}

	public final void clear() {
		lock.lockWrite();
		try {
			map.clear();
		}
		finally {
			lock.unlockWrite();
		}
	}

	public final Object find(Object key) {
		lock.lockRead();
		try {

			return map.get((TKey)key);
		}
		finally {
			lock.unlockRead();
		}
	}

	@Override
	public Iterator<Map.Entry<TKey, TValue>> iterator() { // no thread safety here
		return map.entrySet().iterator();		
	}

	public final boolean remove(Object key) {
		lock.lockWrite();
		try {
			// Returns false when the key is absent or was mapped to null, since HashMap.remove
			// returns the previous value.
			return map.remove((TKey)key) != null;
		}
		finally {
			lock.unlockWrite();
		}
	}

	public final int size() {
		return map.size();
	}

	public final Collection<TValue> values() {
		return map.values(); // no thread safety here
	}

	public final boolean containsKey(Object key) {
		lock.lockRead();
		try {
			return map.containsKey((TKey)key);
		}
		finally {
			lock.unlockRead();
		}
	}
}
