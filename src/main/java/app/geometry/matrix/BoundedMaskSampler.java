/*
 * Maps a point into a layer's left/top/right/bottom rectangle and returns the mask byte there as
 * the alpha of an otherwise zero pixel. Points outside the rectangle or beyond the data get the
 * clipping value as alpha. The channel argument is ignored.
 */
package app.geometry.matrix;

import app.metrics.LayerRecord;

/**
 * Mask background sampler with the mapped origin and dimensions fixed.
 */
final class BoundedMaskSampler extends ByteSampler {
    private int originX;
    private int spanX;
    private int originY;
    private int spanY;
    private int outsideColor;

    BoundedMaskSampler(byte[] data, LayerRecord layer) {
        this.data = data;
        this.originX = layer.getLeft();
        this.spanX = layer.getRight() - this.originX;
        this.originY = layer.getTop();
        this.spanY = layer.getBottom() - this.originY;
        this.outsideColor = (layer.getClipping() & 255) << 24;
    }

    @Override
    public final int getBackgroundPixel(int x, int y, int channel) {
        int localX = x - this.originX;
        int localY = y - this.originY;
        if (localX < 0 || localY < 0 || localX >= this.spanX || localY >= this.spanY) {
            return this.outsideColor;
        }
        // The product is computed in long, so a large row times width cannot overflow before the
        // length check.
        long index = (long) localY * this.spanX + localX;
        // the mask data may be shorter than its bounds
        if (index >= this.data.length) {
            return this.outsideColor;
        }
        return (this.data[(int) index] & 255) << 24;
    }
}
