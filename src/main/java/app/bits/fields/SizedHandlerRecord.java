/*
 * Node holding a width that must be at least 3, a depth and an ObjectArray handler, plus checks
 * for flags 11, 14 and 15. Only the width setter validates; depth and handler are stored as given.
 */
package app.bits.fields;

import app.array2.ObjectArray;
import psd.error.ArgumentOutOfRangeException;

public class SizedHandlerRecord extends Node2 {
    private int width6;
    private int depth;
    private ObjectArray handler;

    public SizedHandlerRecord(final Element2 element2) {
        super(element2);
    }

    public final int getWidth4() {
        return this.width6;
    }

    public final boolean isBit11Set() {
        return this.hasFlag(11);
    }

    public final boolean isBit15Set() {
        return this.hasFlag(15);
    }

    public final void setWidth4(final int n) {
        // Values of 2 and below throw and leave the old width in place; the field starts at 0, so
        // getWidth4 returns 0 until a valid set.
        if (n < 3) {
            throw new ArgumentOutOfRangeException("value");
        }
        this.width6 = n;
    }

    public final boolean isBit14Set() {
        return this.hasFlag(14);
    }

    public final void setHandler(final ObjectArray handler) {
        this.handler = handler;
    }

    public final ObjectArray getHandler() {
        return this.handler;
    }

    public final void setDepth(final int depth) {
        this.depth = depth;
    }

    public final int getDepth() {
        return this.depth;
    }
}
