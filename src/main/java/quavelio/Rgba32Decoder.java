/*
 * Decodes gray-alpha samples, gray first and alpha second, into pixels whose red, green and blue
 * all carry the gray value. toLongs reads two 16-bit big-endian words per pixel and toInts reads
 * two bytes per pixel.
 */
package quavelio;

import app.codec.header.StreamHeader;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;

/**
 * Converts gray-alpha 16bpp or 32bpp arrays to ARGB pixel values.
 */
public class Rgba32Decoder extends DecoderBase
{
    /**
     * Initializes a new instance of the {@link Rgba32Decoder} class.
     *
     * @param target       the target
     * @param streamConfig The stream configuration.
     */
    public Rgba32Decoder(TextShaper target, StreamHeader streamConfig)
    {
        super(target, streamConfig);
    }

    /**
     * Gets pixel values from gray-alpha 32bpp image buffer.
     *
     * @param data The image buffer.
     * @return Returns a long array of RGBA 64bpp colors.
     */
    @Override
    protected final long[] toLongs(byte[] data)
    {
        int pixelCount = data.length;
        // Each pixel takes four bytes; a length that is not a multiple of four reads past the end
        // of data and throws.
        long[] argb64s = new long[pixelCount / 4];
        int offset = 0;
        int destIndex = 0;

        while (offset < pixelCount)
        {
            long ga = ((long) (data[offset] & 255) << 8) | (long) (data[offset + 1] & 255);
            long bgr = ((long) (data[offset + 2] & 255) << 8) | (long) (data[offset + 3] & 255);
            // gray comes first, alpha second
            argb64s[destIndex] = bgr << 48 | (ga << 32) | (ga << 16) | ga;
            offset += 4; //// next pixel
            destIndex += 1;
        }

        return argb64s;
    }

    /**
     * Gets pixel values from gray-alpha 16bpp array.
     *
     * @param data The 16bpp array.
     * @return Returns a integer array of ARGB 32bbp colors.
     */
    @Override
    protected final int[] toInts(byte[] data)
    {
        int[] argbInts = new int[data.length >> 1];
        int i = 0;

        for (int dataIndex = 0; dataIndex < data.length; dataIndex += 2)
        {
            // The second byte goes to the top 8 bits and the first byte to each colour byte, so
            // bytes 40 80 give 0x80404040.
            argbInts[i] = ((data[dataIndex + 1] & 255) << 24) | ((data[dataIndex] & 255) << 16) |
                    ((data[dataIndex] & 255) << 8) | data[dataIndex] & 255;
            ++i;
        }

        return argbInts;
    }
}
