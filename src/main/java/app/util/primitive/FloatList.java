/*
 * A growable list of primitive floats, backed by an array that can be longer than the element
 * count. Single adds go through ensureCapacity, which grows storage with headroom and shrinks
 * storage that is far too large. addAll instead grows to exactly the needed length. copy clones
 * the backing array, so a copy shares no storage with the original.
 */
package app.util.primitive;

import java.util.Arrays;

public class FloatList implements Cloneable {

    private static final float[] EMPTY = new float[0];
    private int size = 0;
    private float[] elements;
    /**
     * Headroom added when growing and the slack allowed before shrinking; the constructors and
     * ensureCapacity keep it at 100 or more.
     */
    private int minGrowth = 100;

    public FloatList() {
        elements = EMPTY;
    }

    public FloatList(int initialCapacity) {
        if (initialCapacity > 0) {
            elements = new float[100];

        } else if (initialCapacity == 0) {
            elements = EMPTY;

        } else
            throw new IllegalArgumentException("Illegal Capacity: " + initialCapacity);

        // Headroom is the larger of the requested capacity and 100, so a request of 500 gives 500;
        // a negative request throws instead.
        minGrowth = initialCapacity > 100 ? initialCapacity : 100;
    }

    // Shrinks the storage when it is far larger than needed, otherwise grows it with some headroom.
    private void ensureCapacity(int min) {
        float[] capture = elements;
        int oldSize = capture.length;
        int minStorage = min;

        // Example with minGrowth 100: storage of 500 and min 250 gives 250 < 300, so the storage
        // shrinks to 350.
        if (minStorage < (oldSize - (minGrowth << 1))) {
            elements = Arrays.copyOf(capture, minStorage + minGrowth);
            return;
        }

        if (minStorage < oldSize) {
            return;
        }

        // Example: min 1000 with minGrowth 100 gives preferredGrowth 200, so the headroom rises to
        // 200 and storage becomes 1200; with minGrowth 300 and min 500, preferredGrowth 100 lowers
        // the headroom to 100.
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

    /**
     * Returns the index where the value was stored, which is the size before the call.
     */
    public int add(float cf) {
        ensureCapacity(size + 1);
        int d = size;
        float[] arr = elements;
        arr[d] = cf;

        size = d + 1;
        return d;
    }

    public void addAll(float[] packed) {

        // A negative total means the int addition overflowed.
        int total = size + packed.length;
        if (total < 0)
            throw new ArrayIndexOutOfBoundsException("Too large length!");

        float[] s = elements;
        // Grows to exactly the needed length with no headroom, so the next single add goes through
        // ensureCapacity growth.
        if (total > s.length) {
            s = Arrays.copyOf(s, total);
        }

        System.arraycopy(packed, 0, s, size, packed.length);

        size = total;
        elements = s;
    }

    public void clear() {

        // Drops the storage as well as the count; with minGrowth 100, the first add afterwards
        // allocates 101 slots.
        size = 0;
        elements = EMPTY;
    }

    /**
     * Same effect as add, including the returned index.
     */
    public int append(float cf) {
        ensureCapacity(size + 1);
        int d = size;
        float[] arr = elements;
        arr[d] = cf;

        size = d + 1;
        return d;
    }

    public FloatList copy() {
        FloatList l = new FloatList();
        l.elements = elements.clone();
        l.size = size;
        l.minGrowth = minGrowth;

        return l;
    }

    /**
     * A non-empty result is always a fresh array trimmed to size; an empty list returns the shared
     * empty array.
     */
    public float[] toArray() {
        int s = size;

        float[] e = EMPTY;

        if (s != 0) {
            e = elements;

            if (s == e.length)
                e = e.clone();
            else
                e = Arrays.copyOf(e, s);
        }

        return e;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Returns an independent copy through duplicate and copy; this path never throws the
        // declared exception.
        return duplicate();
    }

    public FloatList duplicate() {
        return copy();
    }
}
