/*
 * Wraps a collection's resettable iterator and casts each item to ElementNode, so the collection
 * must hold only ElementNode items or next throws ClassCastException. Removal is refused, and
 * reset restarts the wrapped iterator.
 */
package xml.schema.model;

public final class NodeIterator implements BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator {

    private BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator    delegate;

    NodeIterator(final BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection items) {
        super();

        this.delegate = (items.iterator_2());
    }

    @Override
    public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override
    public final ElementNode next() {
        final ElementNode item;

        item = (ElementNode) this.delegate.next();
        return item;
    }

    @Override
    public final void remove() {
        throw new app.arrays.UnsupportedMethodException();
    }

    @Override
    public final void reset() {
        this.delegate.reset();
    }
}
