/*
 * A growable list of primitive bytes with bulk append, insertion, and a drain that hands the
 * contents out. Single-byte adds go through ensureCapacity, which grows storage with headroom and
 * shrinks storage that is far too large. writeRange, appendArray, appendBytes and insertAt instead
 * grow to exactly the required length. size marks how much of buffer is valid, and copies clone
 * the buffer, so they are independent.
 */
package app.util.primitive;

import java.util.Arrays;

public class ByteList implements Cloneable {

    private static final byte[] EMPTY = new byte[0];
    private int size = 0;
    private byte[] buffer;
    private int minGrowth = 100;

    /**
     * Adopts the given array as storage without copying and counts it as full, so a drain before
     * any change returns that very array.
     */
    public ByteList(byte[] backingStorage) {
        buffer = backingStorage;
        size = backingStorage.length;
    }

    public ByteList(int initialCapacity) {
        if (initialCapacity > 0) {
            buffer = new byte[100];

        } else if (initialCapacity == 0) {
            buffer = EMPTY;

        } else
            throw new IllegalArgumentException("Illegal Capacity: " + initialCapacity);

        // Headroom is the larger of the requested capacity and 100; a negative request throws
        // instead.
        minGrowth = initialCapacity > 100 ? initialCapacity : 100;
    }

    public ByteList() {
        buffer = EMPTY;
    }

    // Shrinks the storage when it is far larger than needed, otherwise grows it with some headroom.
    private void ensureCapacity(int min) {
        byte[] capture = buffer;
        int oldSize = capture.length;
        int minStorage = min;

        // Example: minGrowth 150, storage of 1000 and min 600 gives 600 < 700, so the buffer
        // shrinks to 750.
        if (minStorage < (oldSize - (minGrowth << 1))) {
            buffer = Arrays.copyOf(capture, minStorage + minGrowth);
            return;
        }

        if (minStorage < oldSize) {
            return;
        }

        // Example: min 2000 with minGrowth 100 gives preferredGrowth 400, so the headroom becomes
        // 400 and the buffer grows to 2400.
        int preferredGrowth = (minStorage / 5);
        if (minGrowth < preferredGrowth) {
            minGrowth = preferredGrowth;
        } else if (minGrowth > preferredGrowth) {
            if (minGrowth > 100) {
                minGrowth = preferredGrowth < 100 ? 100 : preferredGrowth;
            }
        }

        buffer = Arrays.copyOf(capture, minStorage + minGrowth);
    }

    /**
     * Appends read bytes taken from packed starting at offset range; the sign check catches int
     * overflow of the new size before any copying.
     */
    public void writeRange(byte[] packed, int range, int read) {
        int total = size + read;
        if (total < 0)
            throw new ArrayIndexOutOfBoundsException("Too large length!");

        byte[] s = buffer;
        if (total > s.length) {
            s = Arrays.copyOf(s, total);
        }

        System.arraycopy(packed, range, s, size, read);

        size = total;
        buffer = s;
    }

    /**
     * Inserts packed at position r and moves bytes r through size-1 right by packed.length, so r
     * must lie between 0 and size. Example: size 5, r 2, three bytes: old bytes 2 to 4 end up at 5
     * to 7, and size becomes 8.
     */
    public void insertAt(int r, byte[] packed) {
        int sizeSnapshot = size;
        int total = sizeSnapshot + packed.length;
        if (total < 0)
            throw new ArrayIndexOutOfBoundsException("Too large length!");

        byte[] s = buffer;
        byte[] newBuffer;
        // When the buffer is too small, an exact-size array is filled in three copies: the head
        // before r, the inserted bytes, then the tail.
        if (total > s.length) {
            newBuffer = new byte[total];
            buffer = newBuffer;

            System.arraycopy(s, 0, newBuffer, 0, r);
            System.arraycopy(packed, 0, newBuffer, r, packed.length);
            System.arraycopy(s, r, newBuffer, packed.length + r, sizeSnapshot - r);

        } else {
            // With enough room the move happens inside the same array; System.arraycopy copies
            // overlapping ranges correctly.
            newBuffer = s;

            // Shift the tail first so the inserted bytes do not overwrite it.
            System.arraycopy(s, r, newBuffer, packed.length + r, sizeSnapshot - r);
            System.arraycopy(packed, 0, newBuffer, r, packed.length);
        }

        size = total;
        buffer = newBuffer;
    }

    public ByteList copy() {
        return copyBuffer();
    }

    /**
     * The sign check catches int overflow; storage grows to exactly the new length with no
     * headroom.
     */
    public void appendArray(byte[] bytes) {
        int total = size + bytes.length;
        if (total < 0)
            throw new ArrayIndexOutOfBoundsException("Too large length!");

        byte[] s = buffer;
        if (total > s.length) {
            s = Arrays.copyOf(s, total);
        }

        System.arraycopy(bytes, 0, s, size, bytes.length);

        size = total;
        buffer = s;
    }

    // Hands out the contents and leaves the list empty.
    public byte[] drain() {
        byte[] arr = buffer;
        int s = size;

        buffer = EMPTY;
        size = 0;

        // A full buffer is handed out as the internal array itself, while a partly used buffer is
        // returned as a trimmed copy; the list has already been reset, so it keeps no reference to
        // what it returns.
        return s == arr.length ? arr : Arrays.copyOf(arr, s);
    }

    public int size() {
        return size;
    }

    /**
     * Drops the storage as well as the count, so the next single add allocates new storage through
     * ensureCapacity.
     */
    public void clear() {
        size = 0;
        buffer = EMPTY;
    }

    /**
     * Returns the index where the byte was stored, which is the size before the call.
     */
    public int add(byte a) {
        ensureCapacity(size + 1);
        int d = size;
        byte[] arr = buffer;
        arr[d] = a;

        size = d + 1;
        return d;
    }

    /**
     * copy and clone both end here; the cloned buffer means later writes to either list never
     * reach the other.
     */
    public ByteList copyBuffer() {
        ByteList l = new ByteList();
        l.buffer = buffer.clone();
        l.size = size;
        l.minGrowth = minGrowth;

        return l;
    }

    /**
     * A non-empty result is always a fresh array trimmed to size; an empty list returns the shared
     * empty array.
     */
    public byte[] toArray() {
        int s = size;

        byte[] e = EMPTY;

        if (s != 0) {
            e = buffer;

            if (s == e.length)
                e = e.clone();
            else
                e = Arrays.copyOf(e, s);
        }

        return e;
    }

    /**
     * Same effect as appendArray: the sign check catches overflow, and storage grows to exactly
     * the new length.
     */
    public void appendBytes(byte[] packed) {
        int total = size + packed.length;
        if (total < 0)
            throw new ArrayIndexOutOfBoundsException("Too large length!");

        byte[] s = buffer;
        if (total > s.length) {
            s = Arrays.copyOf(s, total);
        }

        System.arraycopy(packed, 0, s, size, packed.length);

        size = total;
        buffer = s;
    }

    /**
     * Same effect as add, including the returned index.
     */
    public int append(byte a) {
        ensureCapacity(size + 1);
        int d = size;
        byte[] arr = buffer;
        arr[d] = a;

        size = d + 1;
        return d;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
