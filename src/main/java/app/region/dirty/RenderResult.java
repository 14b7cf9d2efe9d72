/*
 * Stamps a one-bit mask into pixel blocks as they are written to an image. The mask sits in the
 * middle of the image; every pixel of a block that falls on a set mask bit is made opaque black.
 * Int blocks hold 32-bit ARGB, long blocks 64-bit ARGB, and byte blocks raw rows laid out by the
 * metadata, of which whole-byte RGB and gray formats are stamped. Without a mask, blocks pass
 * unchanged.
 */
package app.region.dirty;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Dimensioned;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;

public class RenderResult {
    private final ImageSink mask;

    public RenderResult() {
        this(null);
    }

    public RenderResult(ImageSink mask) {
        this.mask = mask;
    }

    /**
     * Whether the image pixel (x, y) of an image of the given size lies on a set mask bit.
     */
    private boolean isMasked(Dimensioned size, int x, int y) {
        int maskX = x - (size.getWidth() - mask.getWidth()) / 2;
        int maskY = y - (size.getHeight() - mask.getHeight()) / 2;
        if (maskX < 0 || maskY < 0 || maskX >= mask.getWidth() || maskY >= mask.getHeight()) {
            return false;
        }
        int bit = maskY * mask.getWidth() + maskX;
        return (mask.getData()[bit >> 3] & (1 << (bit & 7))) != 0;
    }

    private boolean isEmpty() {
        return mask == null || mask.getData() == null || mask.getWidth() <= 0 || mask.getHeight() <= 0;
    }

    /**
     * The block is laid out row-major over the clip with the clip's width as stride.
     */
    public void drawInts(int[] pixels, Rect2 clip, Dimensioned size, TextLayout2 palette, RenderListener listener) {
        if (isEmpty()) {
            return;
        }
        int index = 0;
        for (int y = clip.getTop(); y < clip.getBottom(); y++) {
            for (int x = clip.getLeft(); x < clip.getRight(); x++, index++) {
                if (isMasked(size, x, y)) {
                    pixels[index] = 0xFF000000;
                }
            }
        }
    }

    public void drawLongs(long[] pixels, Rect2 clip, Dimensioned size, TextLayout2 palette, RenderListener listener) {
        if (isEmpty()) {
            return;
        }
        int index = 0;
        for (int y = clip.getTop(); y < clip.getBottom(); y++) {
            for (int x = clip.getLeft(); x < clip.getRight(); x++, index++) {
                if (isMasked(size, x, y)) {
                    pixels[index] = 0xFFFF000000000000L;
                }
            }
        }
    }

    /**
     * Rows are getQuality bytes apart. For 24- and 32-bit RGB the three colour bytes are zeroed
     * (a fourth byte is left as it is); for 8-bit gray the byte is zeroed.
     */
    public void drawBytes(byte[] data, ImageMetadata metadata, Rect2 clip, Dimensioned size, RenderListener listener, Object tag) {
        if (isEmpty()) {
            return;
        }
        PixelFormat format = metadata.getProfile();
        int bytesPerPixel;
        int colourBytes;
        if (PixelFormat.isCompatible(format, PixelFormat.rgb24())) {
            bytesPerPixel = 3;
            colourBytes = 3;
        } else if (PixelFormat.isCompatible(format, PixelFormat.rgb32()) || PixelFormat.isCompatible(format, PixelFormat.rgba32())) {
            bytesPerPixel = 4;
            colourBytes = 3;
        } else if (PixelFormat.isCompatible(format, PixelFormat.grayscale())) {
            bytesPerPixel = 1;
            colourBytes = 1;
        } else {
            return;
        }
        int stride = metadata.getQuality();
        for (int y = clip.getTop(); y < clip.getBottom(); y++) {
            int offset = (y - clip.getTop()) * stride;
            for (int x = clip.getLeft(); x < clip.getRight(); x++, offset += bytesPerPixel) {
                if (isMasked(size, x, y)) {
                    for (int c = 0; c < colourBytes; c++) {
                        data[offset + c] = 0;
                    }
                }
            }
        }
    }
}
