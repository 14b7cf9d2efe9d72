/*
 * Picks one of two subclass conversion routines per setup. initialize records whether the source
 * format is compatible with YCbCr, and convertRows hands every call to the accelerated or the
 * software routine. initialize must run first, because until it does the flag stays false and the
 * software routine is used.
 */
package image.color.convert;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;

abstract class CheckedConverter extends ColorConverter {
    // Set when the source format is compatible with YCbCr
    private boolean accelerated;

    public CheckedConverter() {
        this.accelerated = false;
    }

    @Override
    protected final void validate() {
        this.accelerated = PixelFormat.isCompatible(this.sourceFormat, PixelFormat.YCBCR());
    }

    protected abstract void convertAccelerated(byte[] source, int sourceOffset, int width, int height, byte[] dest, int destOffset, int destStride);

    protected abstract void convertSoftware(byte[] source, int sourceOffset, int width, int height, byte[] dest, int destOffset, int destStride);

    @Override
    protected final void convertRows(byte[] source, int sourceOffset, int sourceBitOffset, int width, int height, byte[] dest, int destOffset, int destStride) {
        if (!this.accelerated) {
            this.convertSoftware(source, sourceOffset, width, height, dest, destOffset, destStride);
        } else {
            this.convertAccelerated(source, sourceOffset, width, height, dest, destOffset, destStride);
        }
    }
}
