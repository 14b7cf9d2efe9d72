/*
 * Wraps an ObjectList of Oid items and exposes it as an ICollection, with enumeration going
 * through the list's resettable iterator.
 */
package app.crypto.digest;

import java.util.Iterator;
import app.arrays.SystemArray;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.Oid;

public final class DigestList implements ICollection, ResettableIterable {
    private boolean closed;
    private ObjectList list = new ObjectList();

    @Override
    public final Object getSyncRoot() {
        return this.list.getSyncRoot();
    }

    @Override
    public final ResettableIterator iterator_2() {
        return this.list.resettableIterator();
    }

    @Override
    public final void copyTo(SystemArray array, int index) {
        this.list.copyToArray(array, index);
    }

    /**
     * Appends entry through addItem and returns what addItem returns; when closed, it returns 0
     * and adds nothing.
     */
    public final int indexOf(Oid entry) {
        if (this.closed) {
            return 0;
        }
        return this.list.addItem(entry);
    }

    @Override
    public final Iterator iterator() {
        return iterator_2();
    }

    @Override
    public final int size() {
        return this.list.size();
    }

    /**
     * Casts the stored item; this class adds items only through indexOf, which takes an
     * Oid.
     */
    public final Oid get(int index) {
        return (Oid) this.list.getItem(index);
    }
}
