/*
 * Adds an index and an ObjectArray of items to an Element2, along with checks on flag bits 11, 13
 * and 14.
 */
package app.bits.fields;

import app.array2.ObjectArray;

public class Marker extends Node2 {
    private int index;
    private ObjectArray items;

    public Marker(Element2 parent) {
        super(parent);
    }

    /**
     * True only when bit 13 (mask 0x2000) of flags is set.
     */
    public final boolean isFlag13() {
        return hasFlag(13);
    }

    public final void setIndex(int n) {
        this.index = n;
    }

    public final boolean isFlag14() {
        return hasFlag(14);
    }

    public final boolean isFlag11() {
        return hasFlag(11);
    }

    public final ObjectArray getItems() {
        return items;
    }

    /**
     * Stores the caller's array reference as given.
     */
    public final void setItems(ObjectArray objectArray) {
        this.items = objectArray;
    }

    public final int getIndex() {
        return index;
    }
}
