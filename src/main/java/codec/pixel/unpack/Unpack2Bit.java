/*
 * Expands 2-bit packed rows into one byte per sample, leftmost pair first, then forwards the
 * buffer and unchanged geometry to the wrapped converter.
 */
package codec.pixel.unpack;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

import java.util.Arrays;

public class Unpack2Bit implements PixelConverter {
    private final boolean raw;
    private final PixelConverter next;

    public Unpack2Bit(boolean raw, PixelConverter pixelConverter) {
        this.raw = raw;
        this.next = pixelConverter;
    }

    @Override
    public void convert(Rect2 geom, byte[] pix, Point2 dim, Point2 sz, ImageState indexed) {
        // Four samples per input byte is the upper bound; padding samples are trimmed after the
        // loop.
        byte[] pix2 = new byte[pix.length << 2];
        int length = pix2.length;
        int w = geom.getWidth();
        boolean max = this.raw;
        int h = geom.getHeight();
        int sbyte = 0;
        int p = 0;
        for (int y = 0; y < h; y++) {
            // each row starts on a fresh byte
            int pval = 0;
            int bits = 0;
            for (int x = 0; x < w; x++) {
                // Starting pval at 7 gives shifts of 6, 4, 2 and 0; pval then reaches -1 and the
                // next byte is loaded. Example: byte 0x1B yields 0, 1, 2, 3.
                if (pval <= 0) {
                    bits = pix[p] & 255;
                    pval = 7;
                    p++;
                }
                int currbyte = (bits >> (pval - 1)) & 3;
                pval -= 2;
                if (max) {
                    // Raw mode keeps the 0..3 value as is.
                    pix2[sbyte] = (byte) currbyte;
                } else {
                    // scale 0..3 to 0..255
                    pix2[sbyte] = (byte) (currbyte * 85);
                }
                sbyte++;
            }
        }
        // Example: width 5 and height 1 read 2 bytes and allocate 8 slots, but keep only 5.
        if (sbyte < length) {
            pix2 = Arrays.copyOf(pix2, sbyte);
        }
        this.next.convert(geom, pix2, dim, sz, indexed);
    }

    @Override
    public void convertUnpalettized(Rect2 geom, byte[] pix, Point2 dim, Point2 sz) {
        convert(geom, pix, dim, sz, null);
    }
}
