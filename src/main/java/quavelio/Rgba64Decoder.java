/*
 * Decodes RGBA samples stored in R, G, B, A order and moves alpha to the top in both outputs.
 * toLongs reads 16-bit big-endian channels into 64-bit words, and toInts reads 8-bit channels into
 * ARGB ints.
 */
package quavelio;

import app.codec.header.StreamHeader;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;

/**
 * Converts 64bpp array to RGBA 32bpp array.
 */
public class Rgba64Decoder extends DecoderBase
{
    /**
     * Initializes a new instance of the {@link Rgba64Decoder} class.
     *
     * @param renderer The rasterizer.
     * @param streamConfig The stream configuration.
     */
    public Rgba64Decoder(TextShaper renderer, StreamHeader streamConfig)
    {
        super(renderer, streamConfig);
    }

    /**
     * Gets pixel values from RGBA 64bpp array.
     *
     * @param data The 64bpp array.
     * @return Returns a long array of RGBA 64bpp colors.
     */
    @Override
    protected final long[] toLongs(byte[] data)
    {
        int count = data.length;
        // Each pixel takes eight bytes; a length that is not a multiple of eight reads past the
        // end of data and throws.
        long[] argb64s = new long[count / 8];
        int i = 0;
        int byteIndex = 0;

        while (byteIndex < count)
        {
            long red = (long) (data[byteIndex] & 255) << 8 | (long) (data[byteIndex + 1] & 255);
            long green = (long) (data[byteIndex + 2] & 255) << 8 | (long) (data[byteIndex + 3] & 255);
            long blue = (long) (data[byteIndex + 4] & 255) << 8 | (long) (data[byteIndex + 5] & 255);
            long alpha = (long) (data[byteIndex + 6] & 255) << 8 | (long) (data[byteIndex + 7] & 255);

            // Alpha goes to bits 48 to 63, followed by red, green and blue in 16-bit lanes, so
            // bytes 11 11 22 22 33 33 44 44 become 0x4444111122223333.
            argb64s[i] = alpha << 48 | red << 32 | green << 16 | blue;
            byteIndex += 8; //// next pixel
            ++i;
        }

        return argb64s;
    }

    /**
     * Gets pixel values from RGBA 32bpp array.
     *
     * @param data The 32bpp array.
     * @return Returns a integer array of ARGB 32bbp colors.
     */
    @Override
    protected final int[] toInts(byte[] data)
    {
        int[] argbInts = new int[data.length / 4];
        int arrayIndex = 0;

        for (int i = 0; i < data.length; i += 4)
        {
            int red = data[i] & 255;
            int green = data[i + 1] & 255;
            int blue = data[i + 2] & 255;

            // The fourth byte becomes alpha in the top 8 bits, so bytes 10 20 30 FF give
            // 0xFF102030.
            argbInts[arrayIndex] = ((data[i + 3] & 255) << 24) | (red << 16) | (green << 8) | blue;
            ++arrayIndex;
        }

        return argbInts;
    }
}
