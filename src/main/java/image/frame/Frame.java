/*
 * Wraps one frame of an animation as an image filter. Its size, bit depth and delay come either
 * from a decoded frame buffer array at a given index, or from explicit dimensions with a fixed
 * 32-bit depth. The frame always reports zero offsets. Its read-only status comes from whatever
 * object is installed as its callback.
 */
package image.frame;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.EffectFilter;
import app.file.ByteStream;
import app.jpeg.tile.FrameBuffer;
import app.jpeg.tile.TiledPixelSource;
import app.arrays.TypeUtil;
import psd.error.NotImplementedException;

public class Frame extends EffectFilter implements FrameInfo {
    private short delay;
    private int height;
    private final int bitCount;
    private int width;

    /**
     * Installs the tiled source as the callback before reading it, then copies its values once;
     * afterwards only processPixels changes the stored size.
     */
    Frame(FrameBuffer[] buffers, int index) {
        final TiledPixelSource source = new TiledPixelSource(this, buffers, index);

        setCallbackChecked(source);

        width = source.getStride();
        height = source.getOriginX();
        bitCount = source.getBitsPerPixel();
        delay = (short) source.getOriginY();
    }

    public Frame(int width, int height) {
        this.width = width;
        this.height = height;
        bitCount = 32;
    }

    @Override
    public final short getDelay() {
        return delay;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getPixelFormat() {
        return bitCount;
    }

    @Override
    public int getWidth() {
        return width;
    }

    /**
     * Only records the new size; no pixel data is touched here.
     */
    @Override
    protected final void processPixels(int newWidth, int newHeight) {
        width = newWidth;
        height = newHeight;
    }

    @Override
    public final short getLeft() {
        return 0;
    }

    @Override
    public final short getTop() {
        return 0;
    }

    /**
     * Checks the callback as a tiled source first, then as a raster image, and returns false when
     * there is no callback or it is neither type.
     */
    @Override
    public boolean isReadOnly() {
        if (getCallback() != null) {
            final TiledPixelSource source = TypeUtil.getAs(getCallback(),
                    TiledPixelSource.class);

            if (source != null) {
                return source.hasAlpha();
            }

            final AbstractRasterImage image = TypeUtil.getAs(getCallback(),
                    AbstractRasterImage.class);
            if (image != null) {
                return image.isReadOnly();
            }
        }
        return false;
    }

    @Override
    protected final void writeStreamImpl(ByteStream stream) {
        throw new NotImplementedException();
    }
}
