/*
 * Writes one 8-bit channel into packed pixels by shifting each unsigned byte to its CHANNEL_SHIFTS
 * position and ORing it in, so separate passes per channel build up whole pixels. Channels outside
 * 0 to 3 are skipped.
 */
package app.pixel;

import app.codec.reader.BlockDecoder;

public class Byte8ChannelUnpacker extends RgbPacker implements BlockDecoder
{ 
    @Override
    public void decode(int channel, int[] pixels, int destIndex, int length, byte[] data, int sourceIndex, int sourceBitOffset)
    {
         if(channel >= 0 && channel < CHANNEL_SHIFTS.length)   
         {
             final int shift = CHANNEL_SHIFTS[channel];
             for(int i = 0; i < length; ++i)
             {
                pixels[destIndex] |= (data[sourceIndex] & 0xff) << shift;
                sourceIndex++;
                destIndex++;
             }
         }
    }
}
