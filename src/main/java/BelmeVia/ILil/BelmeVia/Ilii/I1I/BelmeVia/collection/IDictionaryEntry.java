/*
 * Declares an iterator over dictionary entries that exposes the key, the value and the combined
 * entry at its current position.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection;

public interface IDictionaryEntry<T> extends ResettableIterator
{
	// Gets the entry at the current position of the enumerator in the dictionary.
	public KeyValueEntry getEntry();

	public Object getKey();

	// Gets the value of the current dictionary entry.
	public Object getValue();
}
