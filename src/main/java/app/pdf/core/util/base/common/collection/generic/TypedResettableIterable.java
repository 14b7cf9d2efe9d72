/*
 * A collection whose items can be walked again from the start: its iterator can be reset and
 * disposed, and gives the items with their type.
 */
package app.pdf.core.util.base.common.collection.generic;

import app.collections.generic.IDictionaryIterator;

public interface TypedResettableIterable<T> extends Iterable<T>
{
	IDictionaryIterator<T> resettableIterator();

	/**
	 * The same walk as resettableIterator, under the name the item containers are read by.
	 */
	default IDictionaryIterator<T> itemIterator()
	{
		return resettableIterator();
	}
}
