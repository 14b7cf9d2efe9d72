/*
 * A sequence whose iterator can restart through reset; resettableIterator is the same iterator as
 * getEnumerator.
 */
package app.collections.generic;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;

public interface ResettableEnumerable<T> extends Iterable<T>
{
	public ResettableIterator<T> getEnumerator();

	public default ResettableIterator<T> resettableIterator() {
		return getEnumerator();
	}
}
