/*
 * Holds a 32-bit unsigned integer in a long, with static arithmetic helpers. Each helper masks its
 * new result back to the low 32 bits, so subtraction and left shifts wrap modulo 2^32. Most
 * helpers return new instances, but increment changes its argument in place. Equality and hashing
 * use the stored long.
 */
package app.numeric;

import css.values.Copyable;
import app.array2.ObjectUtil;

public class UnsignedInt extends Copyable<UnsignedInt> {
    private long value;

    public UnsignedInt() {
    }

    private UnsignedInt(long i) {
        // Masking wraps results into 0..4294967295; for example, subtracting 1 from 0 gives -1,
        // stored as 4294967295.
        value = 0xffffffffL & i;
    }

    public static UnsignedInt of(int i) {
        // Sign bits become value bits, so of(-1) holds 4294967295.
        return new UnsignedInt(0xffffffffL & i);
    }

    public static long toLong(UnsignedInt number) {
        return number.value;
    }

    public static UnsignedInt shiftRight(UnsignedInt left,
            int bits) {
        return new UnsignedInt(left.value >> bits);
    }

    public static UnsignedInt subtract(UnsignedInt left,
            UnsignedInt right) {
        return new UnsignedInt(left.value - right.value);
    }

    public static UnsignedInt shiftLeft(UnsignedInt left,
            int bits) {
        return new UnsignedInt(left.value << bits);
    }

    public static UnsignedInt increment(UnsignedInt left) {

        // Mutates the argument and returns that same object rather than a new one.
        left.value = 0xffffffffL & (left.value + 1);
        return left;
    }

    public static boolean notEquals(UnsignedInt left,
            UnsignedInt right) {
        return !left.equals(right);
    }

    public static UnsignedInt add(UnsignedInt left,
            UnsignedInt right) {
        return new UnsignedInt(left.value + right.value);
    }

    @Override
    public Object clone() {
        return copy();
    }

    public void copyTo(UnsignedInt target) {
        target.value = value;
    }

    public boolean equalsValue(UnsignedInt that) {
        return value == that.value;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtil.isSame(null, obj)
                || !(obj instanceof UnsignedInt)) {
            return false;
        }
        return equalsValue((UnsignedInt) obj);
    }

    @Override
    public int hashCode() {
        // The cast maps 4294967295 to -1; equal values still give equal hashes.
        return (int) value;
    }

    public UnsignedInt copy() {
        UnsignedInt newObj = new UnsignedInt();
        copyTo(newObj);
        return newObj;
    }

    @Override
    public void assign(Object value) {
        // Writes this value into the argument, not the reverse; a non-UnsignedInt argument throws
        // ClassCastException.
        copyTo((UnsignedInt) value);
    }
}
