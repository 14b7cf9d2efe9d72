/*
 * A mutable pair of ints with value equality. Copies are made field by field through copy and
 * copyTo, and reset sets both fields back to zero.
 */
package app.codec.engine.adapters;

import css.values.Copyable;

public class IntPair extends Copyable<IntPair> {

    int major;
    int minor;

    public IntPair() {
    }

    IntPair(int majorValue, int minorValue) {
        this();
        major = majorValue;
        minor = minorValue;
    }

    /**
     * Sets both fields explicitly even though new int fields already start at zero.
     */
    static IntPair zero() {
        var pair = new IntPair();
        pair.major = 0;
        pair.minor = 0;
        return pair;
    }

    /**
     * Throws NullPointerException if left is null, while a null right simply yields false.
     */
    public static boolean areEqual(IntPair left, IntPair right) {
        return left.equals(right);
    }

    public static boolean areNotEqual(IntPair left, IntPair right) {
        return !areEqual(left, right);
    }

    /**
     * Throws NullPointerException when other is null, and equals avoids this through its
     * instanceof check.
     */
    public boolean isEqualTo(IntPair other) {
        return major == other.major && minor == other.minor;
    }

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Returns a new, independent pair, so later changes to either pair do not affect the other.
     */
    public IntPair copy() {
        var result = new IntPair();
        copyTo(result);
        return result;
    }

    public void copyTo(IntPair target) {
        target.major = major;
        target.minor = minor;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof IntPair))
            return false;
        return isEqualTo((IntPair)other);
    }

    @Override
    public int hashCode() {
        // Multiplication binds tighter than XOR, so for major 1 and minor 2 the result is 397 ^ 2
        // = 399.
        return major * 397 ^ minor;
    }

    @Override
    public void assign(Object source) {
        copyTo((IntPair)source);
    }

    final void reset() {
        major = 0;
        minor = 0;
    }
}
