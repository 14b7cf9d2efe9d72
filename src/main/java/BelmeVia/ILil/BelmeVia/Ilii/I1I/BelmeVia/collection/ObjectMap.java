/*
 * Collection of key-value pairs stored with put2, read with get3 and tested with contains. Its
 * entries come from iterator_2.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection;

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
	public IDictionaryEntry iterator_2();
}
