/*
 * Copies one byte channel of packed ARGB pixels out as one byte per pixel. Channels 0, 1, 2 and 3
 * take bits 16-23, 8-15, 0-7 and 24-31. Any other channel value leaves dest untouched.
 */
package app.render.encode;

import app.codec.reader.PixelCopier;

public class ChannelByteEncoder implements PixelCopier
{
    @Override
    public void copyPixels(int channel, int[] source, int sourceOffset, int length, byte[] dest, int destOffset, int bitOffset)
    {
        int j = 0;

        if (channel == 0)
        {
            while (j < length)
            {
                // The byte cast keeps only the low 8 bits, so no mask is needed after the shift.
                dest[destOffset++] = (byte)(source[sourceOffset++] >> 16);
                ++j;
            }
        }
        else if (channel == 1)
        {
            while (j < length)
            {
                dest[destOffset++] = (byte)(source[sourceOffset++] >> 8);
                ++j;
            }
        }
        else if (channel == 2)
        {
            while (j < length)
            {
                dest[destOffset++] = (byte)source[sourceOffset++];
                ++j;
            }
        }
        else if (channel == 3)
        {
            while (j < length)
            {
                dest[destOffset++] = (byte)(source[sourceOffset++] >>> 24);
                ++j;
            }
        }
    }
}
