/*
 * Hands out one cache of each kind per registry, built lazily and kept in an ObjectCache under a
 * fixed integer key. A registry comes either per thread from forCurrentThread or fresh from
 * create. Each BoundedCache keeps a map plus a queue of keys in insertion order. Subclasses change
 * the size limit by overriding isFull.
 */
package app.cache2;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;

import app.crypto.cache.ObjectCache;

public class CacheRegistry {
	private static ThreadLocal<CacheRegistry> threadInstance = new ThreadLocal<>();
	
	public static synchronized CacheRegistry forCurrentThread() {
		// The first call on a thread creates and stores that thread's registry, and later calls on
		// the same thread return it.
		CacheRegistry fetched = (threadInstance.get());
		
		if(fetched == null)
			threadInstance.set(fetched = new CacheRegistry());

		return fetched;
	}
	
	
	/**
	 * Returns a registry not bound to any thread, with its own separate set of caches.
	 */
	public static CacheRegistry create() {
		return (new CacheRegistry());
	}
	
	private final Object lock = new Object();
	// each cache kind is kept under its own fixed key
	private ObjectCache<Integer, ?> caches = new ObjectCache<>();
	
	public RecordCache getRecordCache() {
		synchronized(lock) {
			// The check and the add share the lock, so only one cache of this kind is ever stored
			// per registry.
			if(!caches.containsKey(9)) {
				caches.Add(9, new RecordCache(this));
			}
		}
		
		return ((RecordCache) caches.lookup(9));
	}
	
	public LargeCache getLargeCache() {
		synchronized(lock) {
			if(!caches.containsKey(14)) {
				caches.Add(14, new LargeCache(this));
			}
		}
		
		return ((LargeCache) caches.lookup(14));
	}
	
	public BitmapCache getBitmapCache() {
		synchronized(lock) {
			if(!caches.containsKey(7)) {
				caches.Add(7, new BitmapCache(this));
			}
		}
		
		return ((BitmapCache) caches.lookup(7));
	}
	
	public TileCache getTileCache() {
		synchronized(lock) {
			if(!caches.containsKey(10)) {
				caches.Add(10, new TileCache(this));
			}
		}
		
		return ((TileCache) caches.lookup(10));
	}
	
	public TimedCache getTimedCache() {
		synchronized(lock) {
			if(!caches.containsKey(13)) {
				caches.Add(13, new TimedCache(this));
			}
		}
		
		return ((TimedCache) caches.lookup(13));
	}
	

	public ImageCache getImageCache() {
		synchronized(lock) {
			if(!caches.containsKey(2)) {
				caches.Add(2, new ImageCache(this));
			}
		}
		
		return ((ImageCache) caches.lookup(2));
	}

	public TextureCache getTextureCache() {
		synchronized(lock) {
			if(!caches.containsKey(12)) {
				caches.Add(12, new TextureCache(this));
			}
		}
		
		return ((TextureCache) caches.lookup(12));
	}
	
	public static class BoundedCache<TKey, TValue> {
		
		protected CacheRegistry registry;

		public BoundedCache(CacheRegistry registry) {
			this.registry = registry;
		}
		
		private final Object lock = new Object();
		public HashMap<TKey, TValue> entries = new HashMap<>();
		private Deque<TKey> insertionOrder = new ArrayDeque<>();
		
		/**
		 * out must have at least one slot, and it receives the value or null. A key mapped to null
		 * returns false just like a missing key.
		 */
		public boolean tryGet(TKey key, Object[] out) {
			synchronized(lock) {
				out[0] = entries.get(key);
				return out[0] != null;
			}
		}
		
		// evicts the oldest key when a new key arrives and the cache is full
		@SuppressWarnings("unchecked")
		public void put(Object key, Object value) {
			synchronized(lock) {
				// Example with the default limit: holding 10 keys, putting an eleventh removes the
				// first inserted key, so the size stays 10.
				if(!entries.containsKey(key) && isFull(entries)) {
					if(insertionOrder.size() > 0) {
						TKey oldest = insertionOrder.poll();
						entries.remove(oldest);
					}
				}
				
				// A key that is already present keeps its original queue position, so order
				// follows first insertion, not last write.
				if(!entries.containsKey(key))
					insertionOrder.add((TKey) key);
				
				entries.put((TKey) key, (TValue) value);
			}
		}
		
		public void clear() {
			// Both structures are reset, so the queue never names keys that were removed.
			synchronized(lock) {
				this.entries.clear();
				this.insertionOrder = new ArrayDeque<>();
			}
		}
		
		protected boolean isFull(HashMap<TKey, TValue> map) {
			return map.size() >= 10;
		}
	}
	

	
}
