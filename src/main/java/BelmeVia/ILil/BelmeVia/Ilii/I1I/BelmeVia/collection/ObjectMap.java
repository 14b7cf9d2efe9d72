/*
 * Collection of key-value pairs stored with put2, read with get3 and tested with contains.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection;

/**
 * 对象键值映射
 */
public interface ObjectMap extends ICollection
{
	public void put2(Object key, Object value);
	public Object get3(Object key);
	public boolean contains(Object key);
	public ConstructorInfo iterator_2();
}
