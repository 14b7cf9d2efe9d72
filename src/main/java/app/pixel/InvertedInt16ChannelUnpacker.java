/*
 * Decodes unsigned 16-bit samples of one channel, scales them to 8 bits, inverts them, and ORs the
 * result into that channel's bits. Channels outside 0 to 3 do nothing.
 */
package app.pixel;

import app.codec.reader.BlockDecoder;
import app.geometry.ByteConverter;

public class InvertedInt16ChannelUnpacker extends ArgbPacker implements BlockDecoder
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
               // Example: 0 gives 0.5, then 0, stored as 255; 65535 gives 255.5, then 255, stored
               // as 0.
               pixels[destIndex] |= ((255 - (int) val) & 0xff) << shift;
               sourceIndex += 2;
               destIndex++;
            }
        }  
    }
}
