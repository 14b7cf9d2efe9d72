/*
 * Converts the decoded samples of one tile through the ColorConverter set up for that tile.
 * Output rows are at most width pixels of channelCount bytes, as the converter's destination
 * stride was set, so 8 rows of a 64-pixel tile with 3 output channels take 1536 bytes. Each
 * output array comes from the pool and is handed to the caller, which passes it on at once.
 */
package app.jpeg.segment;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import array.pool.ArrayPool;
import image.color.convert.ColorConverter;

public final class TileTransformer {
    private final ColorConverter converter;
    private final int channelCount;
    private final int width;
    private final ArrayPool<Byte> pool;

    public TileTransformer(ColorConverter converter, int channelCount, int width, ArrayPool<Byte> pool) {
        this.converter = converter;
        this.channelCount = channelCount;
        this.width = width;
        this.pool = pool;
    }

    /**
     * Converts the interleaved samples of rect, given in the buffer's own coordinates, and
     * returns the converted bytes.
     */
    public byte[] convert(byte[] data, Rect2 rect) {
        byte[] output = pool.get(width * channelCount * rect.getHeight());
        converter.convertIndexed(rect, data, 0, output, 0);
        return output;
    }

    /**
     * Converts rect from one plane per component, each plane width bytes to a row, and returns
     * the converted bytes interleaved.
     */
    public byte[] convert(byte[][] planes, Rect2 rect) {
        byte[] output = pool.get(width * channelCount * rect.getHeight());
        converter.convertRaster(rect, planes, 0, output, 0, width);
        return output;
    }
}
