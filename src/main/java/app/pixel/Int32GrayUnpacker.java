/*
 * Converts unsigned 32-bit gray samples into opaque ARGB gray pixels; dividing by 16843009 maps
 * the full range onto 0 to 255, and adding 0.5 rounds, e.g. 0xFFFFFFFF gives 255.5, which becomes
 * 255.
 */
package app.pixel;

import app.codec.reader.BlockDecoder;
import app.geometry.ByteConverter;

public class Int32GrayUnpacker implements BlockDecoder
{
    @Override
    public void decode(int channel, int[] pixels, int destIndex, int length, byte[] data, int sourceIndex, int sourceBitOffset)
    {
        for(int i = 0; i < length; ++i)
        {  
            double val = ByteConverter.readUnsignedInt(data, sourceIndex) / 16843009.0 + 0.5;
            int gray = (int) val;
            int alpha = 0xff << 24;
            pixels[destIndex] = alpha | (gray << 16) | (gray << 8) | gray; 
            sourceIndex += 4;
            destIndex++;
        }  
    }
}
