/*
 * Mutable pair of shorts; clone and copy both return a new ShortPair that carries the same two
 * values.
 */
package app.compress.lzma;

import app.arrays.ObjectHelper;
import app.collect.Ref;

public class ShortPair extends Ref<ShortPair> {

    public short first;
    public short second;

    private void copyTo(final ShortPair shortPair) {
        shortPair.first = this.first;
        shortPair.second = this.second;
    }

    private ShortPair duplicate() {
        final ShortPair shortPair = new ShortPair();
        this.copyTo(shortPair);
        return shortPair;
    }

    @Override
    public Object clone() {
        return this.duplicate();
    }

    @Override
    public boolean equals(final Object o) {
        // Null is never equal, and the same reference is equal at once.
        if (ObjectHelper.referenceEquals(null, o)) {
            return false;
        }
        if (ObjectHelper.referenceEquals(this, o)) {
            return true;
        }
        if (!(o instanceof ShortPair)) {
            return false;
        }
        final ShortPair shortPair = (ShortPair) o;
        // Because instanceof is used rather than a class check, any ShortPair subclass instance
        // with matching fields also compares equal.
        return shortPair.first == this.first && shortPair.second == this.second;
    }

    @Override
    public Object copy() {
        return this.duplicate();
    }
}
