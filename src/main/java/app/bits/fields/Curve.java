/*
 * Holds a count, a float weight and an ObjectArray of items on an Element2. Its checks read flag
 * bits 11 and 14 of the flags copied from the parent.
 */
package app.bits.fields;

import app.array2.ObjectArray;

public class Curve extends Node2 {
    private int count;
    private float weight;
    private ObjectArray items;

    public Curve(Element2 element2) {
        super(element2);
    }

    public final int getCount() {
        return count;
    }

    /**
     * True only when bit 11 (mask 0x0800) of flags is set.
     */
    public final boolean isFlag11() {
        return hasFlag(11);
    }

    public final void setWeight(float f) {
        this.weight = f;
    }

    public final ObjectArray getItems() {
        return items;
    }

    public final boolean isFlag14() {
        return hasFlag(14);
    }

    /**
     * Stores the caller's ObjectArray reference as given.
     */
    public final void setItems(ObjectArray objectArray) {
        this.items = objectArray;
    }

    public final void setCount(int n) {
        this.count = n;
    }

    public final float getWeight() {
        return weight;
    }
}
