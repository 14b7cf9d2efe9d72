/*
 * Holds its own Rect2, filled from the given area via copyTo at construction, next to the index
 * array, which is kept by reference.
 */
package app.geometry;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public class ScanlineBuffer {
    private final Rect2 buffer = new Rect2();
    private final int[] indices;

    public ScanlineBuffer(Rect2 area, int[] indices) {
        area.copyTo(this.buffer);
        this.indices = indices;
    }

    public Rect2 getBuffer() {
        return this.buffer;
    }

    public int[] getIndices() {
        return this.indices;
    }
}
