/*
 * Turns each packed ARGB pixel into a rounded 16-bit luma, scaling the weighted sum by 257 before
 * dividing by 10000, and writes two bytes per pixel.
 */
package app.render.encode;

import app.codec.reader.PixelCopier;
import app.geometry.ByteConverter;

public class Gray16Encoder implements PixelCopier
{
    @Override
    public void copyPixels(int width, int[] source, int sourceOffset, int length, byte[] dest, int destOffset, int bitOffset)
    {
        int j = 0;

        while (j < length)
        {
            int sv = source[sourceOffset++];
            // At most 257 * 2549745, which stays within int range.
            int dv = 257 * (2989 * (sv >> 16 & 255) + 5870 * (sv >> 8 & 255) + 1140 * (sv & 255));
            ByteConverter.writeShort((short)(dv / 10000 + (dv % 10000 >= 5000 ? 1 : 0)), dest, destOffset);
            destOffset += 2;
            ++j;
        }
    }
}
