/*
 * Wraps a short array behind int accessors. The copy constructor, copy and clone give an
 * independent duplicate of the array, while the array-taking constructor and getValues share the
 * caller's array.
 */
package app.grid;

public class ShortArray implements Cloneable {
    private short[] values;

    public ShortArray(ShortArray other) {
        this.values = other.values.clone();
    }

    public ShortArray(short[] data) {
        this.values = data;
    }

    public short[] getValues() {
        return this.values;
    }

    // Values are read back as unsigned 16-bit numbers.
    public int get(int index) {
        return this.values[index] & 0xffff;
    }

    public void set(int index, int value) {
        // Keeps only the low 16 bits, so set(i, 70000) stores 4464 and get(i) then returns 4464.
        this.values[index] = (short) value;
    }

    public ShortArray copy() {
        return new ShortArray(this);
    }

    public int length() {
        return this.values.length;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }
}
