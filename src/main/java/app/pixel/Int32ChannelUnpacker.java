/*
 * Decodes unsigned 32-bit samples of one channel, scales each one to 8 bits, and ORs it into that
 * channel's bits of the target pixels. Channels outside 0 to 3 do nothing.
 */
package app.pixel;

import app.codec.reader.BlockDecoder;
import app.geometry.ByteConverter;

public class Int32ChannelUnpacker extends RgbPacker implements BlockDecoder
{
    @Override
    public void decode(int channel, int[] pixels, int destIndex, int length, byte[] data, int sourceIndex, int sourceBitOffset)
    {
        if(channel >= 0 && channel < CHANNEL_SHIFTS.length)   
        {
            final int shift = CHANNEL_SHIFTS[channel];
            for(int i = 0; i < length; ++i)
            {
               // 16843009 = 0x01010101 scales a 32-bit sample down to 8 bits
               double val = ByteConverter.readUnsignedInt(data, sourceIndex) / 16843009.0 + 0.5;
               // Adding 0.5 before the cast rounds the value; e.g. 0xFFFFFFFF gives 255.5, which
               // is cast to byte -1 and masked back to 255.
               pixels[destIndex] |= ((byte) val & 0xff) << shift;
               sourceIndex += 4;
               destIndex++;
            }
        }    
     }
}
