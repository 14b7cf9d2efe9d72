/*
 * Extracts one channel of packed ARGB pixels, chosen by the first argument, and widens it to 32
 * bits by repeating the byte, writing at four-byte steps. Channels 0, 1 and 2 read bits 16-23,
 * 8-15 and 0-7. Channel 3 reads the top byte by unsigned shift. Any other value writes nothing.
 */
package app.render.encode;

import app.codec.reader.PixelCopier;
import app.geometry.ByteConverter;

public class Channel32Encoder implements PixelCopier
{
    @Override
    public void copyPixels(int channel, int[] source, int sourceOffset, int length, byte[] dest, int destOffset, int bitOffset)
    {
        int j = 0;
        long dv;

        if (channel == 0)
        {
            while (j < length)
            {
                // The product is exact in double, so adding 0.5 and truncating returns it
                // unchanged: 128 becomes 2155905152, or 0x80808080.
                dv = (long)(16843009.0D * (source[sourceOffset++] >> 16 & 255) + 0.5D);
                ByteConverter.writeLong(dv, dest, destOffset);
                destOffset += 4;
                ++j;
            }
        }
        else if (channel == 1)
        {
            while (j < length)
            {
                dv = (long)(16843009.0D * (source[sourceOffset++] >> 8 & 255) + 0.5D);
                ByteConverter.writeLong(dv, dest, destOffset);
                destOffset += 4;
                ++j;
            }
        }
        else if (channel == 2)
        {
            while (j < length)
            {
                dv = (long)(16843009.0D * (source[sourceOffset++] & 255) + 0.5D);
                ByteConverter.writeLong(dv, dest, destOffset);
                destOffset += 4;
                ++j;
            }
        }
        else if (channel == 3)
        {
            while (j < length)
            {
                dv = (long)(16843009.0D * (source[sourceOffset++] >>> 24) + 0.5D);
                ByteConverter.writeLong(dv, dest, destOffset);
                destOffset += 4;
                ++j;
            }
        }
    }
}
