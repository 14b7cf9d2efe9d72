/*
 * Typed wrapper over the cursor of a TypedIterable; next returns the same element as nextItem, and
 * remove always throws.
 */
package cert.extensions;

import app.collections.Cursor2;
import app.collections.TypedIterable;

public final class ExtensionIterator
implements Cursor2
{
	private Cursor2 delegate;

	public ExtensionIterator(TypedIterable iterable) {
		this.delegate = iterable.iterator_2();
	}

	/**
	 * An element of any other type makes the cast to MethodOverride throw ClassCastException.
	 */
	public final MethodOverride nextItem() {
		return ((MethodOverride)this.delegate.next());
	}

	@Override
	public final boolean hasNext() {
		return this.delegate.hasNext();
	}

	@Override
	public final Object next() {
		return nextItem();
	}

	@Override
	public final void remove() {
		throw new UnsupportedOperationException();
	}
}
