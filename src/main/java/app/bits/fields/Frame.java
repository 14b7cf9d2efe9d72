/*
 * Holds grid data on an Element2: a bounds rectangle, column and row counts, a tile size and an
 * ObjectArray of slots, with checks on flag bits 11, 13 and 14.
 */
package app.bits.fields;

import app.array2.ObjectArray;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.FloatRect;

public class Frame extends Node2 {
    private FloatRect bounds = new FloatRect();
    private int colCount;
    private int rowCount;
    private int tileSize;
    private ObjectArray slots;

    public Frame(Element2 parent) {
        super(parent);
    }

    public final void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public final int getTileSize() {
        return tileSize;
    }

    public final void setColCount(int colCount) {
        this.colCount = colCount;
    }

    /**
     * True only when bit 11 (mask 0x0800) of the inherited flags is set.
     */
    public final boolean isFlag11() {
        return hasFlag(11);
    }

    public final int getRowCount() {
        return rowCount;
    }

    public final FloatRect getBoundsCopy() {
        return bounds.copyRect();
    }

    public final int getColCount() {
        return colCount;
    }

    /**
     * Keeps the result of copyRect, and getBoundsCopy returns another copy, so callers never hold
     * this Frame's own rectangle.
     */
    public final void setBounds(FloatRect ll_) {
        this.bounds = ll_.copyRect();
    }

    public final void setTileSize(int n) {
        this.tileSize = n;
    }

    /**
     * Stores the caller's ObjectArray itself, so later changes made through either reference are
     * seen by both.
     */
    public final void setSlots(ObjectArray objectArray) {
        this.slots = objectArray;
    }

    public final ObjectArray getSlots() {
        return slots;
    }

    public final boolean isFlag14() {
        return hasFlag(14);
    }

    public final boolean isFlag13() {
        return hasFlag(13);
    }
}
