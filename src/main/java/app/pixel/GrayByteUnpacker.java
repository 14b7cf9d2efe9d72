/*
 * Expands 8-bit gray samples into opaque ARGB pixels by copying each byte into red, green and blue
 * with alpha 255. Each target pixel is overwritten.
 */
package app.pixel;

import app.codec.reader.BlockDecoder;

public class GrayByteUnpacker implements BlockDecoder
{
    @Override
    public void decode(int channel, int[] pixels, int destIndex, int length, byte[] data, int sourceIndex, int sourceBitOffset)
    {
        for(int i = 0; i < length; ++i)
        {  
            // Adding 256 and masking yields the unsigned value; e.g. byte -1 becomes 255.
            int gray = ((int) data[sourceIndex] + 256) & 0xff;
            int alpha = 0xff << 24;
            pixels[destIndex] = alpha | (gray << 16) | (gray << 8) | gray;
            sourceIndex++;
            destIndex++;
        }
    }
}
