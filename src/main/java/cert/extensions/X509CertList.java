/*
 * Collection of X509Cert objects kept in the inner list of CollectionBase. getCert and getItem
 * cast stored elements to X509Cert, and iteration goes through CertIterator, whose typed nextCert
 * applies the same cast. Equality and hash are those of the inner list.
 */
package cert.extensions;

import image.png.util.Registered;
import app.collections.CollectionBase;
import app.collections.Cursor2;
import app.collections.GrowableList;
import java.util.Iterator;

@Registered
@SuppressWarnings("rawtypes")
public class X509CertList extends CollectionBase
{
/**
 * A stored element that is not an X509Cert makes the cast throw ClassCastException.
 */
public X509Cert getCert(int index)
{
	return (X509Cert)getInnerList().get(index);
}

protected final GrowableList getDelegate() {
    return getInnerList();
}

@Override
public Object get4(int index) {
    return getCert(index);
}

@Override
public boolean equals(Object v) {
	// The argument is passed straight to the inner list's equals.
	return getInnerList().equals(v);
}

@Override
public int hashCode() {
	return getInnerList().hashCode();
}

@Override
public Cursor2 cursor() {
	return new CertIterator(this);
}

@Override
public Iterator iterator() {
	return cursor();
}

private Cursor2 baseCursor() {
	return super.cursor();
}

public static class CertIterator implements Cursor2
{
	private Cursor2 delegate;

	public CertIterator(X509CertList certs) {
		delegate = certs.baseCursor();
	}

	public X509Cert nextCert() {
		return (X509Cert)delegate.next();
	}

	@Override
	public boolean hasNext() {
		return delegate.hasNext();
	}

	@Override
	public Object next() {
		return nextCert();
	}

	@Override
	public void remove() {
		// Removal through this iterator is not supported.
		throw new UnsupportedOperationException();
	}
}
}
