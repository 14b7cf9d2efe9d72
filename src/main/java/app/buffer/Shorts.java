/*
 * Narrows an int to a short by a plain cast, keeping the low 16 bits.
 */
package app.buffer;

public final class Shorts {

    /**
     * For example, 70000 becomes 4464, because 70000 minus 65536 is 4464.
     */
    public static short toShort(int value) {
        return (short) value;
    }
}
