/*
 * Holds three two-element short arrays that are allocated once in the constructor.
 */
package app.codec.engine.adapters;

public class ShortTriple {

    private short[] first;
    private short[] second;
    private short[] third;

    ShortTriple() {
        first = new short[2];
        second = new short[2];
        third = new short[2];
    }

    /**
     * Each getter returns the same array every time, so writes by callers persist in this object.
     */
    final short[] getThird() {
        return third;
    }

    final short[] getFirst() {
        return first;
    }

    final short[] getSecond() {
        return second;
    }
}
