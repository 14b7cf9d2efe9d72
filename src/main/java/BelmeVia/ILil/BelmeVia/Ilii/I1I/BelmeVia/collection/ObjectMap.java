/*
 * Collection of key-value pairs stored with put2, read with get3 and tested with contains. Its
 * entries come from iterator_2 or enumerator; a map implements one of the two and each name runs
 * the one it has.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection;

import app.arrays.MethodAliases;

/**
 * 对象键值映射
 */
public interface ObjectMap extends ICollection, ResettableIterable
{
	public void put2(Object key, Object value);
	public Object get3(Object key);
	public boolean contains(Object key);
	/** Adds a new entry; a key that is already present is refused. */
	public void add(Object key, Object value);
	public default IDictionaryEntry iterator_2() {
		return (IDictionaryEntry) MethodAliases.call(this, ObjectMap.class, "iterator_2", "iterator_2", "enumerator");
	}

	public default IDictionaryEntry enumerator() {
		return (IDictionaryEntry) MethodAliases.call(this, ObjectMap.class, "enumerator", "iterator_2", "enumerator");
	}
}
