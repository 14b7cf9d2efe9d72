/*
 * Packs ARGB ints into four bytes per color, in red, green, blue, alpha order. CHANNEL_SHIFTS
 * gives each channel's bit position for subclasses that decode into packed pixels.
 */
package app.pixel;

import app.codec.reader.TableReader;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;

public class ArgbPacker implements TableReader
{
    public static final int[] CHANNEL_SHIFTS = { 16, 8,  0, 24 };

    @Override
    public byte[] readTable(int[] colors, int colorIndex, int colorCount)
    {
        if(colors == null)
            throw new ArgumentNullException("colors");
        if(colorIndex + colorCount > colors.length)
            throw new ArgumentOutOfRangeException("colorIndex");
        byte[] data = new byte[CHANNEL_SHIFTS.length * colorCount] ;
        int tableCursor = 0;
        for(int i = 0; i < colorCount; i++)
        {
            // The four writes below fill one slot, so this stride has to match the four per color
            // used to size data.
            tableCursor = PixelFormat.rgb32().getChannelCount() * i;
            int color = colors[colorIndex + i]; 
            data[tableCursor++] = (byte) (color >> 16);
            data[tableCursor++] = (byte) (color >> 8);
            data[tableCursor++] = (byte) (color);
            // Example: color 0x80FF2010 is written as bytes FF, 20, 10, 80.
            data[tableCursor++] = (byte) (color >>> 24);
        }   
        return data;
    }
}
