package app.collections2;

/**
 * Key-value collection seen as a collection of MapEntry pairs, with untyped put and get and
 * separate key and value views.
 */
public interface Map2<TKey, TValue> extends ObjectCollection<MapEntry<TKey, TValue>> {

	/**
	 * 
	 * @param key
	 * @param value
	 */
	public void put(Object key, Object value);

	/**
	 * 
	 * @param k
	 * @return
	 */
	public abstract Object get(Object k);

	ObjectCollection<TKey> getKeys();
	
	ObjectCollection<TValue> getValues();

	ObjectIterator<MapEntry<TKey, TValue>> entryIterator();

}
