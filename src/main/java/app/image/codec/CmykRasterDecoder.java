/*
 * Decodes strips of five-byte ink-plus-alpha samples into four-byte CMYK samples, flattening
 * partial transparency against a background color. The constructor turns the directory's color
 * into a four-byte ink table once. packBytes then either keeps the incoming buffer or rebuilds
 * it at four bytes per pixel, and in both cases records the buffer's length as the strip size.
 */
package app.image.codec;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;
import app.array2.MathOps;
import app.arrays.TypeUtil;
import image.codec.core.api.internal.impl.strip.DictLookup;
import psd.error.NotImplementedException;

public class CmykRasterDecoder extends DictLookup.RasterWriter {
    /**
     * Metadata whose profile decides which packBytes branch runs.
     */
    private final ImageMetadata options;

    /**
     * Background inks in C, M, Y, K order, each 0..255; packBytes uses them for transparent and
     * partly transparent pixels.
     */
    private final byte[] inkTable;

    public CmykRasterDecoder(
            TiffDirectory options,
            int imageWidth,
            int imageHeight,
            int maxPixels,
            ImageMetadata ioOptions) {

        // Bits per sample come from the metadata's profile, with 4 as the fallback when no
        // metadata is given.
        super(options, imageWidth, imageHeight, maxPixels, ioOptions != null ? ioOptions.getProfile().getTotalBits() : 4);
        this.options = ioOptions;

        // Converts the background color from RGB to CMYK ink values.
        Color2 color = options.getTagFactory();
        double c = 1.0 - (((double) (color.getRed() & 0xFF)) / 255.0);
        double m = 1.0 - (((double) (color.getGreen() & 0xFF)) / 255.0);
        double y = 1.0 - (((double) (color.getBlue() & 0xFF)) / 255.0);
        // Black ink is the smallest of the three complements; for example, pure red (255,0,0)
        // gives c=0, m=1, y=1 and k=0.
        double k = MathOps.minDouble(MathOps.minDouble(c, m), y);

        // For black or near-black backgrounds 1-k is about zero, so the division below is skipped;
        // black (0,0,0) yields inks 0,0,0,255.
        if (MathOps.abs(k - 1.0) < 0.001) {
            c = 0.0;
            m = 0.0;
            y = 0.0;
        } else {
            // Removes the shared black from each ink and rescales it to 0..1; red keeps c=0, m=1,
            // y=1 and gives inks 0,255,255,0.
            c = (c - k) / (1.0 - k);
            m = (m - k) / (1.0 - k);
            y = (y - k) / (1.0 - k);
        }

        this.inkTable = new byte[]{
                TypeUtil.toByte(MathOps.maxDouble(0, MathOps.minDouble(255, c * 255.0))),
                TypeUtil.toByte(MathOps.maxDouble(0, MathOps.minDouble(255, m * 255.0))),
                TypeUtil.toByte(MathOps.maxDouble(0, MathOps.minDouble(255, y * 255.0))),
                TypeUtil.toByte(MathOps.maxDouble(0, MathOps.minDouble(255, k * 255.0)))
        };
    }

    @Override
    protected final void packPixels(int[] pixels, int offset, int length) {
        throw new NotImplementedException();
    }

    @Override
    protected final void packBytes(byte[] buffer) {

        // A profile compatible with rgbIndexed8 keeps the incoming buffer as it is, with no
        // conversion.
        if (this.options == null || PixelFormat.isCompatible(this.options.getProfile(), PixelFormat.rgbIndexed8())) {
            this.buffer = buffer;
        } else if (PixelFormat.isCompatible(this.options.getProfile(), PixelFormat.rgbIndexed4())) {

            // Each input pixel holds four ink bytes followed by an alpha byte;
            // the alpha blends the inks with the background inks.
            byte[] result = new byte[(buffer.length / 5) << 2];
            // Write position in result, which advances by four bytes for every five input bytes,
            // so a 10-byte input leaves 8.
            int u = 0;
            this.buffer = result;

            byte[] inks = this.inkTable;

            for (int i = 0; i < buffer.length; i += 5) {
                byte k = buffer[i + 4];
                byte c = buffer[i];
                byte m = buffer[i + 1];
                byte y = buffer[i + 2];
                byte z = buffer[i + 3];

                // An alpha byte of -1 is 0xFF, fully opaque, so the four inks pass through
                // unchanged.
                if (k == -1) {
                    result[u++] = c;
                    result[u++] = m;
                    result[u++] = y;
                    result[u++] = z;
                    continue;
                }
                // Fully transparent pixels take the background inks.
                if (k == 0) {
                    result[u++] = inks[0];
                    result[u++] = inks[1];
                    result[u++] = inks[2];
                    result[u++] = inks[3];
                    continue;
                }


                int a = k & 0xFF;
                double b1 = a / 255.0;
                // ~a & 0xFF equals 255 - a, so the two weights sum to 1; for a = 128, an ink of
                // 200 over a background ink of 0 comes to about 100.
                double b2 = (~a & 0xFF) / 255.0;

                result[u++] = TypeUtil.toByte(((c & 0xFF) * b1) + ((inks[0] & 0xFF) * b2));
                result[u++] = TypeUtil.toByte(((m & 0xFF) * b1) + ((inks[1] & 0xFF) * b2));
                result[u++] = TypeUtil.toByte(((y & 0xFF) * b1) + ((inks[2] & 0xFF) * b2));
                result[u++] = TypeUtil.toByte(((z & 0xFF) * b1) + ((inks[3] & 0xFF) * b2));
            }

        }
        // This runs after both branches, so the filled length always matches whichever buffer is now
        // held.
        this.bytePos = this.buffer.length;
    }

}
