/*
 * Declares a position-based list contract on top of ICollection: read, replace, insert, append and
 * remove by index.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection;

public interface IIndexedList extends ICollection
{
	public Object get(int index);

	public boolean isFixedSize();

	public boolean add(Object value);

	public void removeAt(int index);

	public Object set(int index, Object value);

	public void insert(int index, Object value);
}
