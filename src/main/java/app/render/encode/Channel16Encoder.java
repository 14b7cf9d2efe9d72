/*
 * Extracts one channel of packed ARGB pixels, chosen by the first argument, and widens it to 16
 * bits by multiplying by 257, writing two bytes per pixel. Channels 0 to 3 take bits 16-23, 8-15,
 * 0-7 and 24-31, and any other value writes nothing.
 */
package app.render.encode;

import app.codec.reader.PixelCopier;
import app.geometry.ByteConverter;

public class Channel16Encoder implements PixelCopier
{
    @Override
    public void copyPixels(int channel, int[] source, int sourceOffset, int length, byte[] dest, int destOffset, int bitOffset)
    {
        int j = 0;

        if (channel == 0)
        {
            while (j < length)
            {
                // Multiplying by 257 repeats the byte in both halves, so 255 maps to 65535, which
                // the short cast keeps as bit pattern 0xFFFF. The 0.5 changes nothing because the
                // product is whole.
                ByteConverter.writeShort((short)(int)(257.0D * (double)(source[sourceOffset++] >> 16 & 255) + 0.5D), dest, destOffset);
                destOffset += 2;
                ++j;
            }
        }
        else if (channel == 1)
        {
            while (j < length)
            {
                ByteConverter.writeShort((short)(int)(257.0D * (double)(source[sourceOffset++] >> 8 & 255) + 0.5D), dest, destOffset);
                destOffset += 2;
                ++j;
            }
        }
        else if (channel == 2)
        {
            while (j < length)
            {
                ByteConverter.writeShort((short)(int)(257.0D * (double)(source[sourceOffset++] & 255) + 0.5D), dest, destOffset);
                destOffset += 2;
                ++j;
            }
        }
        else if (channel == 3)
        {
            while (j < length)
            {
                ByteConverter.writeShort((short)(int)(257.0D * (double)(source[sourceOffset++] >>> 24) + 0.5D), dest, destOffset);
                destOffset += 2;
                ++j;
            }
        }
    }
}
