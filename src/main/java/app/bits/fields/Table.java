/*
 * Holds values on an Element2: an AffineTransform2, a short array, a mode, level, count and size,
 * an array of PointValue entries and a name. Every setter stores its argument as given, and flag
 * bit 15 can be checked.
 */
package app.bits.fields;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.AffineTransform2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.MutablePointF;

public class Table extends Node2 {
    private AffineTransform2 transform;
    private short[] shorts;
    private int mode;
    private int level;
    private int count;
    private int size;
    private MutablePointF[] entries;
    private String name;

    public Table(Element2 parent) {
        super(parent);
    }

    /**
     * Bit 15 is the sign bit of the short flags, so this is true exactly when getFlags returns a
     * negative number.
     */
    public final boolean isFlag15() {
        return hasFlag(15);
    }

    public final short[] getShorts() {
        return shorts;
    }

    public final void setSize(int n) {
        this.size = n;
    }

    public final int getCount() {
        return count;
    }

    public final void setLevel(int n) {
        this.level = n;
    }

    public final void setMode(int n) {
        this.mode = n;
    }

    /**
     * Keeps the caller's array itself, so later element changes made by the caller appear through
     * getEntries too.
     */
    public final void setEntries(MutablePointF[] pointArray) {
        this.entries = pointArray;
    }

    /**
     * Same reference sharing as setEntries: getShorts returns this very array.
     */
    public final void setShorts(short[] sArray) {
        this.shorts = sArray;
    }

    public final int getLevel() {
        return level;
    }

    public final void setName(String text) {
        this.name = text;
    }

    public final int getSize() {
        return size;
    }

    /**
     * Stores the reference as passed, with no check for null.
     */
    public final void setTransform(AffineTransform2 affineTransform2) {
        this.transform = affineTransform2;
    }

    public final String getName() {
        return name;
    }

    public final void setCount(int n) {
        this.count = n;
    }

    public final MutablePointF[] getEntries() {
        return entries;
    }

    public final int getMode() {
        return mode;
    }

    public final AffineTransform2 getTransform() {
        return transform;
    }
}
