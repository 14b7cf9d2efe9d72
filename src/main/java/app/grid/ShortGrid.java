/*
 * Stores a width-by-height grid of 16-bit values in one flat short array, laid out column by
 * column with index x * height + y. The copy constructor, copy and clone duplicate the array,
 * while the three-argument constructor shares the array it is given.
 */
package app.grid;

public class ShortGrid implements Cloneable {
    private short[] values;
    private int width;
    private int height;

    public ShortGrid(int width, int height) {
        this.values = new short[width * height];
        this.width = width;
        this.height = height;
    }

    public ShortGrid(ShortGrid other) {
        this.values = other.values.clone();
        this.width = other.width;
        this.height = other.height;
    }

    public ShortGrid(short[] data, int width, int height) {
        this.values = data;
        this.width = width;
        this.height = height;
    }

    public ShortGrid copy() {
        return new ShortGrid(this);
    }

    // Values are read back as unsigned 16-bit numbers.
    public int get(int x, int y) {
        // With height 4, cell (2, 3) is at index 2 * 4 + 3 = 11, and the mask turns a stored -1
        // into 65535.
        return this.values[x * this.height + y] & 0xffff;
    }

    public void set(int x, int y, int value) {
        this.values[x * this.height + y] = (short) value;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }
}
