/*
 * Ordered list of nodes, read by index or walked with an iterator; the child list of a node and
 * the results of element searches are kinds of it.
 */
package xml.schema.model;

import java.util.Iterator;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;

public abstract class FieldOptions implements ResettableIterable {
	public abstract int getCount();

	/** The node at index, or null outside the list. */
	public abstract NodeImpl item(int index);

	public abstract ResettableIterator iterator_2();

	@Override
	public Iterator iterator() {
		return iterator_2();
	}

	/** Walks the nodes in list order. */
	public Iterator nodeIterator() {
		return iterator_2();
	}
}
