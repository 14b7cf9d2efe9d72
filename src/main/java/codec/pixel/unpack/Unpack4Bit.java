/*
 * Expands 4-bit packed rows into one byte per sample, high nibble first, then passes the expanded
 * buffer with unchanged geometry to the wrapped converter.
 */
package codec.pixel.unpack;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

import java.util.Arrays;

public class Unpack4Bit implements PixelConverter {
    private final boolean raw;
    private final PixelConverter next;

    public Unpack4Bit(boolean raw, PixelConverter pixelConverter) {
        this.raw = raw;
        this.next = pixelConverter;
    }

    @Override
    public void convert(Rect2 geom, byte[] pix, Point2 dim, Point2 sz, ImageState indexed) {
        int w = geom.getWidth();
        boolean max = this.raw;
        // Two samples per input byte is an upper bound; bytes left over from row padding are
        // trimmed after the loop.
        byte[] pix2 = new byte[pix.length << 1];
        int length = pix2.length;
        int h = geom.getHeight();
        int sbyte = 0;
        int p = 0;
        for (int y = 0; y < h; y++) {
            // each row starts on a fresh byte
            int pval = 0;
            int bits = 0;
            for (int x = 0; x < w; x++) {
                // Starting pval at 5 makes the first shift 4 (high nibble) and the second 0 (low
                // nibble); pval then drops to -3, which forces a reload. Example: byte 0xA7 yields
                // 10, then 7.
                if (pval <= 0) {
                    bits = pix[p] & 255;
                    pval = 5;
                    p++;
                }
                int currbyte = (bits >> (pval - 1)) & 0xF;
                pval -= 4;
                // When raw is set, the 0..15 value is kept unchanged.
                if (max) {
                    pix2[sbyte] = (byte) currbyte;
                } else {
                    // scale 0..15 to 0..255
                    pix2[sbyte] = (byte) (currbyte * 17);
                }
                sbyte++;
            }
        }
        // Example: width 3 and height 2 use 2 bytes per row, so 4 input bytes allocate 8 slots but
        // fill only 6.
        if (sbyte < length) {
            pix2 = Arrays.copyOf(pix2, sbyte);
        }
        this.next.convert(geom, pix2, dim, sz, indexed);
    }

    @Override
    public void convertUnpalettized(Rect2 geom, byte[] pix, Point2 dim, Point2 sz) {
        // Passes a null ImageState, so the rest of the chain sees no indexed state.
        convert(geom, pix, dim, sz, null);
    }
}
