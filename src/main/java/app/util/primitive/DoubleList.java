/*
 * A growable list of primitive doubles with indexed get and set on top of add. Adds go through
 * ensureCapacity, which grows storage with headroom and shrinks storage that is far too large. get
 * and set check the index against size, not the array length, because the backing array may be
 * longer than the element count.
 */
package app.util.primitive;

import java.util.Arrays;

public class DoubleList implements Cloneable {

    private static final double[] EMPTY = new double[0];
    private int size = 0;
    private double[] elements;
    private int minGrowth = 100;

    public DoubleList() {
        elements = EMPTY;
    }

    public DoubleList(int initialCapacity) {
        if (initialCapacity > 0) {
            elements = new double[100];

        } else if (initialCapacity == 0) {
            elements = EMPTY;

        } else
            throw new IllegalArgumentException("Illegal Capacity: " + initialCapacity);

        // Headroom is the larger of the requested capacity and 100, so a request of 40 still gives
        // 100; a negative request throws.
        minGrowth = initialCapacity > 100 ? initialCapacity : 100;
    }

    // Shrinks the storage when it is far larger than needed, otherwise grows it with some headroom.
    private void ensureCapacity(int min) {
        double[] capture = elements;
        int oldSize = capture.length;
        int minStorage = min;

        // Example with minGrowth 100: storage of 400 and min 150 gives 150 < 200, so the storage
        // shrinks to 250.
        if (minStorage < (oldSize - (minGrowth << 1))) {
            elements = Arrays.copyOf(capture, minStorage + minGrowth);
            return;
        }

        if (minStorage < oldSize) {
            return;
        }

        // Example: min 1500 with minGrowth 100 gives preferredGrowth 300, so the headroom rises to
        // 300 and storage becomes 1800.
        int preferredGrowth = (minStorage / 5);
        if (minGrowth < preferredGrowth) {
            minGrowth = preferredGrowth;
        } else if (minGrowth > preferredGrowth) {
            if (minGrowth > 100) {
                minGrowth = preferredGrowth < 100 ? 100 : preferredGrowth;
            }
        }

        elements = Arrays.copyOf(capture, minStorage + minGrowth);
    }

    private String outOfBoundsMessage(int index) {
        // Reports the rejected index alongside the current element count, not the array length.
        return "Index: " + index + ", Size: " + size;
    }

    public double get(int index) {
        // An index at or beyond size throws IndexOutOfBoundsException even when the array has a
        // slot there, so spare slots are never read; a negative index reaches the array access and
        // throws ArrayIndexOutOfBoundsException.
        if (index >= size)
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        return elements[index];
    }

    public int size() {
        return size;
    }

    public DoubleList copy() {
        DoubleList l = new DoubleList();
        // The cloned array keeps the spare capacity too, so the copy starts with the same headroom
        // and shares no storage with the original.
        l.elements = elements.clone();
        l.size = size;
        l.minGrowth = minGrowth;

        return l;
    }

    public DoubleList duplicate() {
        return copy();
    }

    /**
     * Returns the index where the value was stored, which is the size before the call.
     */
    public int add(double cf) {
        ensureCapacity(size + 1);
        int d = size;
        double[] arr = elements;
        arr[d] = cf;

        size = d + 1;
        return d;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Returns an independent copy through duplicate and copy; this path never throws the
        // declared exception.
        return duplicate();
    }

    public void set(int index, double value) {
        // set only replaces existing elements; to extend the list, use add.
        if (index >= size)
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        elements[index] = value;
    }
}
