/*
 * Declares a typed, resettably iterable collection of IndexedItem entries that supports adding and
 * removing items.
 */
package app.schema.pattern;

import app.pdf.core.util.base.common.collection.generic.TypedResettableIterable;

public interface ItemContainer extends TypedResettableIterable<IndexedItem> {
	void removeItem(IndexedItem item);
	void addItem(IndexedItem item);
}
