/*
 * Decodes grayscale samples into opaque pixels by copying the gray value into red, green and blue.
 * toLongs reads 16-bit big-endian samples and toInts reads one byte per pixel.
 */
package quavelio;

import app.codec.header.StreamHeader;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;

/**
 * Converts gray 8bpp or 16bpp arrays to ARGB pixel values.
 */
public class Gray16Decoder extends DecoderBase
{
    /**
     * Initializes a new instance of the {@link Gray16Decoder} class.
     *
     * @param table        the pixel sink
     * @param streamConfig The stream configuration.
     */
    public Gray16Decoder(TextShaper table, StreamHeader streamConfig)
    {
        super(table, streamConfig);
    }

    /**
     * Gets pixel values from gray 16bpp array.
     *
     * @param data The 16bpp array.
     * @return Returns a long array of RGBA 64bpp colors.
     */
    @Override
    protected final long[] toLongs(byte[] data)
    {
        int pixelCount = data.length;
        // Each pixel takes two bytes; an odd length reads past the end of data and throws.
        long[] argb64s = new long[pixelCount / 2];
        int srcIndex = 0;
        int destIndex = 0;

        while (srcIndex < pixelCount)
        {
            long gray16 = ((long) (data[srcIndex] & 255) << 8) | (long) (data[srcIndex + 1] & 255);
            // Alpha is always 0xFFFF and the sample fills all three colour lanes, so 0xABCD
            // becomes 0xFFFFABCDABCDABCD.
            argb64s[destIndex] = 0xFFFF000000000000L | (gray16 << 32) | (gray16 << 16) | gray16;
            srcIndex += 2; //// next pixel
            destIndex += 1;
        }

        return argb64s;
    }

    /**
     * Gets pixel values from gray 8bpp array.
     *
     * @param data The 8bpp array.
     * @return Returns an integer array of ARGB 32bpp colors.
     */
    @Override
    protected final int[] toInts(byte[] data)
    {
        // The output has one entry per input byte, so an empty array gives an empty result.
        int[] argbInts = new int[data.length];

        for (int i = 0; i < data.length; i++)
        {
            int red = data[i] & 255;
            int green = data[i] & 255;
            int blue = data[i] & 255;
            // For example, the byte 0x7F gives 0xFF7F7F7F.
            argbInts[i] = 0xFF000000 | (red << 16) | (green << 8) | blue;
        }

        return argbInts;
    }
}
