/*
 * Wraps an ObjectList of DigestEntry items and exposes it as an ICollection, with enumeration
 * going through BlockInfo.
 */
package app.crypto.digest;

import java.util.Iterator;
import app.arrays.SystemArray;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterable;

public final class DigestList implements ICollection, ResettableIterable {
    private boolean closed;
    private ObjectList list = new ObjectList();

    @Override
    public final Object getSyncRoot() {
        return this.list.getSyncRoot();
    }

    @Override
    public final BlockInfo getEnumerator() {
        return new BlockInfo(this);
    }

    @Override
    public final void copyToArray(SystemArray array, int index) {
        this.list.copyToArray(array, index);
    }

    /**
     * Appends entry through addItem and returns what addItem returns; when closed, it returns 0
     * and adds nothing.
     */
    public final int indexOf(DigestEntry entry) {
        if (this.closed) {
            return 0;
        }
        return this.list.addItem(entry);
    }

    @Override
    public final Iterator iterator() {
        // Iteration and getEnumerator share one BlockInfo over this list.
        return getEnumerator();
    }

    @Override
    public final int size() {
        return this.list.size();
    }

    /**
     * Casts the stored item; this class adds items only through indexOf, which takes a
     * DigestEntry.
     */
    public final DigestEntry get(int index) {
        return (DigestEntry) this.list.getItem(index);
    }
}
