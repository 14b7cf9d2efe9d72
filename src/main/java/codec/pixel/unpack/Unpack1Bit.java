/*
 * Expands 1-bit packed rows into one byte per pixel, most significant bit first, then hands the
 * result to the wrapped converter with the same geometry.
 */
package codec.pixel.unpack;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

import java.util.Arrays;

public class Unpack1Bit implements PixelConverter {
    private final boolean raw;
    private final PixelConverter next;

    public Unpack1Bit(boolean raw, PixelConverter pixelConverter) {
        this.raw = raw;
        this.next = pixelConverter;
    }

    @Override
    public void convert(Rect2 geom, byte[] pixels, Point2 dim, Point2 sz, ImageState indexed) {
        // Eight samples per input byte is an upper bound; unused slots from row padding are cut
        // off later.
        byte[] pix = new byte[pixels.length << 3];
        int length = pix.length;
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
                // pval counts the bits still unread in the current byte, so shifts run from 7 down
                // to 0. Example: byte 0x80 yields 1 followed by seven 0s.
                if (pval == 0) {
                    bits = pixels[p] & 255;
                    pval = 8;
                    p++;
                }
                int currbyte = (bits >> (pval - 1)) & 1;
                pval--;
                if (max) {
                    pix[sbyte] = (byte) currbyte;
                } else {
                    // A set bit becomes 255, which is stored as the signed byte -1 but read back
                    // as 0xFF.
                    pix[sbyte] = (byte) (currbyte * 255);
                }
                sbyte++;
            }
        }
        // Example: width 10 and height 2 use 2 bytes per row, so 4 input bytes give 32 slots with
        // 20 filled.
        if (sbyte < length) {
            pix = Arrays.copyOf(pix, sbyte);
        }
        this.next.convert(geom, pix, dim, sz, indexed);
    }

    @Override
    public void convertUnpalettized(Rect2 geom, byte[] pix, Point2 dim, Point2 sz) {
        // Passes a null ImageState to the shared conversion path.
        convert(geom, pix, dim, sz, null);
    }
}
