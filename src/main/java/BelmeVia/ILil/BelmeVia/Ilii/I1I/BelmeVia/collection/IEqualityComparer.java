/*
 * Equality and hashing of keys for a hash table: isEqual compares two keys and hash gives the hash
 * code that equal keys share.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection;

public interface IEqualityComparer
{
	public boolean isEqual(Object x, Object y);

	public int hash(Object obj);

	/**
	 * A key and its value, both set once by the constructor.
	 */
	public static final class Entry<K, V>
	{
		private final K key;
		private final V value;

		public Entry(K key, V value)
		{
			this.key = key;
			this.value = value;
		}

		public K getKey()
		{
			return this.key;
		}

		public V getValue()
		{
			return this.value;
		}

		/**
		 * A new entry with the same key and value.
		 */
		public Entry<K, V> toEntry()
		{
			return new Entry<K, V>(this.key, this.value);
		}
	}
}
