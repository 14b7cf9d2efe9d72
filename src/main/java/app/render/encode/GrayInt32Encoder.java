/*
 * Turns each packed ARGB pixel into a rounded 8-bit luma. It then repeats that byte across a
 * 32-bit value and writes it while stepping the destination four bytes per pixel. Alpha is
 * ignored.
 */
package app.render.encode;

import app.codec.reader.PixelCopier;
import app.geometry.ByteConverter;

public class GrayInt32Encoder implements PixelCopier
{
    @Override
    public void copyPixels(int width, int[] source, int sourceOffset, int length, byte[] dest, int destOffset, int bitOffset)
    {
        int j = 0;

        while (j < length)
        {
            int sv = source[sourceOffset++];
            // luma weights scaled by 10000, rounded half up, then spread to 32 bits
            long r = (long)(2989 * (sv >> 16 & 255) + 5870 * (sv >> 8 & 255) + 1140 * (sv & 255));
            // White gives 255 * 16843009 = 0xFFFFFFFF, which is past int range, so this is done in
            // long.
            long dv = 16843009L * (r / 10000L + (long)(r % 10000L >= 5000L ? 1 : 0));
            ByteConverter.writeLong(dv, dest, destOffset);
            destOffset += 4;
            ++j;
        }
    }
}
