/*
 * Iterates the items of a ValueNode and casts each to CertPath in nextEntry; next returns the
 * same typed element and remove always throws.
 */
package cert.extensions;

import app.collections.Cursor2;

public final class StoreIterator implements Cursor2
{
	private Cursor2 delegate;

	public StoreIterator(ValueNode node) {
		delegate = node.getItems().cursor();
	}

	public final CertPath nextEntry() {
		return (CertPath)delegate.next();
	}

	@Override
	public final boolean hasNext() {
		return delegate.hasNext();
	}

	@Override
	public final Object next() {
		return nextEntry();
	}

	@Override
	public final void remove() {
		throw new UnsupportedOperationException();
	}
}
