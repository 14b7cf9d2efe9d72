/*
 * Decodes packed RGB samples into opaque pixels. toInts reads 8-bit samples into 32-bit ARGB ints,
 * and toLongs reads 16-bit big-endian samples into 64-bit words; DecoderBase chooses between them
 * by stream depth and sink type.
 */
package quavelio;

import app.codec.header.StreamHeader;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;

/**
 * Converts RGB 24bpp or 48bpp arrays to ARGB pixel values.
 */
public class Rgb48Decoder extends DecoderBase
{
    /**
     * Initializes a new instance of the {@link Rgb48Decoder} class.
     *
     * @param renderer The rasterizer.
     * @param streamConfig The stream configuration.
     */
    public Rgb48Decoder(TextShaper renderer, StreamHeader streamConfig)
    {
        super(renderer, streamConfig);
    }

    /**
     * Gets pixel values from RGB 48bpp array.
     *
     * @param data The 48bpp array.
     * @return Returns a long array of RGBA 64bpp colors.
     */
    @Override
    protected final long[] toLongs(byte[] data)
    {
        int count = data.length;
        // Each pixel takes six bytes, so the length must be a multiple of six; a partial last
        // pixel reads past the end of data and throws.
        long[] argb64s = new long[count / 6];
        int srcIndex = 0;
        int destIndex = 0;

        while (srcIndex < count)
        {
            // Each channel is a big-endian 16-bit value and alpha is fixed at 0xFFFF, so bytes 12
            // 34 56 78 9A BC become 0xFFFF123456789ABC.
            argb64s[destIndex] = (
                (((long) (data[srcIndex] & 255) << 8) | (long) (data[srcIndex + 1] & 255))
                << 32)
                | 0xFFFF000000000000L
                | (((long) (data[srcIndex + 2] & 255) << 8) | (long) (data[srcIndex + 3] & 255)) << 16
                | (((long) (data[srcIndex + 4] & 255) << 8) | (long) (data[srcIndex + 5] & 255));
            srcIndex += 6; //// next pixel
            destIndex += 1;
        }

        return argb64s;
    }

    /**
     * Gets pixel values from RGB 24bpp array.
     *
     * @param data The 24bpp array.
     * @return Returns an integer array of ARGB 32bpp colors.
     */
    @Override
    protected final int[] toInts(byte[] data)
    {
        int[] argb32s = new int[data.length / 3];
        int pixelCount = data.length;
        int dataIndex = 0;

        for (int pixIndex = 0; pixIndex < pixelCount; pixIndex += 3)
        {
            // Each pixel is three bytes, R, G and B, with alpha forced to 0xFF; a length that is
            // not a multiple of three throws on the partial last pixel.
            argb32s[dataIndex] = 0xFF000000
                | ((data[pixIndex] & 255) << 16)
                | ((data[pixIndex + 1] & 255) << 8)
                | (data[pixIndex + 2] & 255);
            ++dataIndex;
        }

        return argb32s;
    }
}
