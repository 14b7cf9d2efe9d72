/*
 * Like the plain byte channel decoder, but stores 255 minus each sample, so 0 becomes 255 and 255
 * becomes 0. The result is ORed into the channel's bits from CHANNEL_SHIFTS, and channels outside
 * 0 to 3 are skipped.
 */
package app.pixel;

import app.codec.reader.BlockDecoder;

public class InvertedByteChannelUnpacker extends ArgbPacker implements BlockDecoder
{
    @Override
    public void decode(int channel,
    		int[] pixels, 
    		int destIndex, 
    		int length, 
    		byte[] data, 
    		int sourceIndex, 
    		int sourceBitOffset)
    {

        if(channel >= 0 && channel < CHANNEL_SHIFTS.length)   
        {
            final int shift = CHANNEL_SHIFTS[channel];
            for(int i = 0; i < length; ++i)
            {
               int v = data[sourceIndex] & 0xff;  
               pixels[destIndex] |= (255 - v) << shift;
               sourceIndex++;
               destIndex++;
            }
        }  
    }
}
