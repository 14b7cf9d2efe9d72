/*
 * Writes one rounded 8-bit luma byte per packed ARGB pixel, ignoring alpha.
 */
package app.render.encode;

import app.codec.reader.PixelCopier;

public class Gray8Encoder implements PixelCopier
{
    @Override
    public void copyPixels(int width, int[] source, int sourceOffset, int length, byte[] dest, int destOffset, int bitOffset)
    {
        int j = 0;

        while (j < length)
        {
            int sv = source[sourceOffset++];
            int r = 2989 * (sv >> 16 & 255) + 5870 * (sv >> 8 & 255) + 1140 * (sv & 255);
            // Rounds half up. White gives r = 2549745, which is 254 plus one for the remainder
            // 9745, so 255.
            int dv = r / 10000 + (r % 10000 >= 5000 ? 1 : 0);
            dest[destOffset++] = (byte)dv;
            ++j;
        }
    }
}
