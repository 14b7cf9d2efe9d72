/*
 * Converts unsigned 16-bit gray samples into opaque ARGB gray pixels. Each sample is divided by
 * 257 and rounded by adding 0.5 and truncating; e.g. 65535 gives 255.5, which becomes 255, and 257
 * gives 1.5, which becomes 1.
 */
package app.pixel;

import app.codec.reader.BlockDecoder;
import app.geometry.ByteConverter;

public class Gray16Unpacker implements BlockDecoder
{
    @Override
    public void decode(int channel, int[] pixels, int destIndex, int length, byte[] data, int sourceIndex, int sourceBitOffset)
    {
        for(int i = 0; i < length; ++i)
        {  
            double val = (double) ByteConverter.readUnsignedShort(data, sourceIndex) / 257d + 0.5;
            int gray = (int) val;
            int alpha = 0xff << 24;
            pixels[destIndex] = alpha | (gray << 16) | (gray << 8) | gray;
            sourceIndex += 2;
            destIndex++;
        }  
    }
}
