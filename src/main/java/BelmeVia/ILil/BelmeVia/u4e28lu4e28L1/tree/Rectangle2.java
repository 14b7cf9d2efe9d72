/*
 * Views a four-element array as a rectangle, reading each edge from a fixed position on every
 * call.
 */
package BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree;

import app.codec.number.ArrayNode;
import app.codec.number.LazyArray;
import app.arrays.OutOfRangeException;

/**
 * Represents a rectangle stored as an array of four numbers.
 */
public class Rectangle2 extends LazyArray implements RectangleBounds {

    public Rectangle2(ArrayNode array) {
        super(array);
        // Rejects any array without exactly four elements, so the fixed index reads in the getters
        // stay in range.
        if (array.getCount() != 4)
            throw new OutOfRangeException("Invalid array format");
    }

    @Override
    public double getLeft() {
        return get(3).asNumber().doubleValue();
    }

    @Override
    public double getBottom() {
        return get(0).asNumber().doubleValue();
    }

    @Override
    public double getRight() {
        return get(2).asNumber().doubleValue();
    }

    @Override
    public double getTop() {
        return get(1).asNumber().doubleValue();
    }
}
