/*
 * Holds the extents of a box as four ints with unchecked setters; nothing enforces minX <= maxX or
 * minY <= maxY, so inverted values are stored as given.
 */
package app.codec.model;

public final class Bounds extends RecordBase {

    private int minX;
    private int maxX;
    private int minY;
    private int maxY;

    public final int getMinX() {
        return this.minX;
    }

    public final int getMaxX() {
        return this.maxX;
    }

    public final void setMaxX(int value) {
        this.maxX = value;
    }

    public final void setMinX(int value) {
        this.minX = value;
    }

    public final void setMaxY(int value) {
        this.maxY = value;
    }

    public final void setMinY(int value) {
        this.minY = value;
    }

}
