/*
 * Node holding a width, a depth and an ObjectArray handler, plus checks for flags 14 and 15.
 * Unlike SizedHandlerRecord, setWidth5 accepts any int, including 0 and negatives.
 */
package app.bits.fields;

import app.array2.ObjectArray;

public class HandlerSizeRecord extends Node2 {
    private int width7;
    private int depth;
    /**
     * Null until setHandler runs; getHandler returns the stored reference.
     */
    private ObjectArray handler;

    public HandlerSizeRecord(final Element2 element2) {
        super(element2);
    }

    public final ObjectArray getHandler() {
        return this.handler;
    }

    public final int getDepth() {
        return this.depth;
    }

    public final boolean isBit15Set() {
        return this.hasFlag(15);
    }

    public final void setWidth5(final int width7) {
        this.width7 = width7;
    }

    public final boolean isBit14Set() {
        return this.hasFlag(14);
    }

    public final void setHandler(final ObjectArray handler) {
        this.handler = handler;
    }

    public final void setDepth(final int depth) {
        this.depth = depth;
    }

    public final int getWidth5() {
        return this.width7;
    }
}
