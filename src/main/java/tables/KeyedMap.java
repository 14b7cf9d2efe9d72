/*
 * Wraps a HashDictionary so that looking up an absent key returns a fixed default instead of
 * failing. The default is null unless it is given to the constructor.
 */
package tables;

import app.collections2.HashDictionary;

public class KeyedMap<TKey,T> {
	private HashDictionary<TKey,T> map;
	private Object defaultValue;
	public KeyedMap() {
		this.map  = new HashDictionary<>();
	}
	public KeyedMap(Object defaultValue) {
		this.defaultValue = defaultValue;
		this.map = new HashDictionary<>();
	}
	/**
	 * Checks containsKey first so that add is called only for new keys and put only for existing
	 * ones.
	 */
	public void put(Object key, Object item) {
		if(this.map.containsKey(key)) {
			this.map.put(key, item);
		} else {
			this.map.add(key, item);
		}
	}
	public int size() {
		return this.map.size();
	}
	@SuppressWarnings("unchecked")
	public T get(Object key) {
		return this.map.containsKey(key)? map.get(key) : (T) this.defaultValue;
	}
	public boolean containsKey(Object key) {
		return this.map.containsKey(key);
	}
}
