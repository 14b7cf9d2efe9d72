/*
 * Holds a width-by-height grid of signed bytes in one flat array, column-major with index x *
 * height + y. getValues exposes that live array, while copy, clone and the copy constructor give
 * an independent duplicate.
 */
package app.grid;

public class ByteGrid implements Cloneable {
    private byte[] values;
    private int width;
    private int height;

    public ByteGrid(int width, int height) {
        this.values = new byte[width * height];
        this.width = width;
        this.height = height;
    }

    public ByteGrid(ByteGrid other) {
        this.values = other.values.clone();
        this.width = other.width;
        this.height = other.height;
    }

    public byte[] getValues() {
        return this.values;
    }

    public byte get(int x, int y) {
        // Unlike the short grids, this returns the raw signed byte, so a stored (byte) 200 comes
        // back as -56.
        return this.values[x * this.height + y];
    }

    public void set(int x, int y, byte value) {
        this.values[x * this.height + y] = value;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public ByteGrid copy() {
        return new ByteGrid(this);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }
}
