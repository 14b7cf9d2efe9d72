/*
 * Decodes unsigned 16-bit samples of one channel to 8 bits and ORs each one into that channel's
 * bits of the target pixels. Channels outside 0 to 3 are ignored.
 */
package app.pixel;

import app.codec.reader.BlockDecoder;
import app.geometry.ByteConverter;

public class Int16ChannelUnpacker extends RgbPacker implements BlockDecoder
{
    @Override
    public void decode(int channel, int[] pixels, int destIndex, int length, byte[] data, int sourceIndex, int sourceBitOffset)
    {
        if(channel >= 0 && channel < CHANNEL_SHIFTS.length)   
        {
            final int shift = CHANNEL_SHIFTS[channel];
            for(int i = 0; i < length; ++i)
            {
               double val = ByteConverter.readUnsignedShort(data, sourceIndex) / 257d + 0.5;
               // Example: 65535 / 257 + 0.5 = 255.5, which is cast to byte -1 and masked back to
               // 255 before the shift.
               pixels[destIndex] |= ((byte) val & 0xff) << shift;
               sourceIndex += 2;
               destIndex++;
            }
        }  
    }
}
