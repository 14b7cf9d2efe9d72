/*
 * Typed view over another ResettableIterator: hasNext and reset pass straight through, and next
 * casts each element to XmlNode, so the delegate must yield only XmlNode instances. Removal is not
 * supported.
 */
package xml.schema.model;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;

public class SchemaObjectIterator implements ResettableIterator {

    private ResettableIterator delegate;

    SchemaObjectIterator(ResettableIterator iter) {
        delegate = iter;
    }

    @Override
    public XmlNode next() {
        return (XmlNode) delegate.next();
    }

    @Override
    public boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public void remove() {
        throw new app.arrays.UnsupportedMethodException();
    }

    @Override
    public void reset() {
        delegate.reset();
    }
}
