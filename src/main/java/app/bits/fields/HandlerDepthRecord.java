/*
 * Node holding a depth and an ObjectArray handler, both stored without checks, and reporting flags
 * 11 and 14. It has the members of SizedHandlerRecord except the width and the flag 15 check.
 */
package app.bits.fields;

import app.array2.ObjectArray;

public class HandlerDepthRecord extends Node2 {
    private int depth;
    private ObjectArray handler;

    public HandlerDepthRecord(final Element2 element2) {
        super(element2);
    }

    public final ObjectArray getHandler() {
        return this.handler;
    }

    public final void setDepth(final int depth) {
        this.depth = depth;
    }

    public final boolean isBit11Set() {
        return this.hasFlag(11);
    }

    public final int getDepth() {
        return this.depth;
    }

    public final boolean isBit14Set() {
        return this.hasFlag(14);
    }

    public final void setHandler(final ObjectArray handler) {
        this.handler = handler;
    }
}
