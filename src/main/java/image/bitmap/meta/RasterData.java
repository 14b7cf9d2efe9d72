/*
 * Takes its own copy of a locked raster's pixels and dimensions, so the encoder can still read
 * them after setPixelBuffer has been called on the bitmap.
 */
package image.bitmap.meta;

import app.memory.BufferUtil;
import app.image.metafile.LockedRaster;

final class RasterData {
    private final int width;
    private final int height;
    private final int stride;
    private final byte[] pixels;

    public RasterData(LockedRaster locked) {
        this.width = locked.getWidth();
        this.height = locked.getHeight();
        this.stride = locked.getStride();
        // Copies stride times height bytes, so any row padding comes along and each row still
        // starts at row times stride.
        int length = locked.getStride() * locked.getHeight();
        this.pixels = new byte[length];
        BufferUtil.readBytes(locked.getPixels(), pixels, 0, length);
    }

    public final int getHeight() { return height; }
    public final byte[] getPixels() { return pixels; }
    public final int getWidth() { return width; }
    public final int getStride() { return stride; }
}
