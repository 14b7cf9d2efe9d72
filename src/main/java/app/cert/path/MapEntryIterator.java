/*
 * Wraps the resettable iterator of the given collection and casts each element to MapEntry.
 * Removal is always refused, and reset rewinds the wrapped iterator.
 */
package app.cert.path;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;

public final class MapEntryIterator implements ResettableIterator {
	private ResettableIterator delegate;

	public MapEntryIterator(ResettableIterable collection) {
		delegate = collection.iterator_2();
	}

	@Override
	public final MapEntry next() {
		// An element that is not a MapEntry makes this throw ClassCastException.
		return (MapEntry) delegate.next();
	}

	@Override
	public final boolean hasNext() {
		return delegate.hasNext();
	}

	@Override
	public final void remove() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final void reset() {
		delegate.reset();
	}
}
