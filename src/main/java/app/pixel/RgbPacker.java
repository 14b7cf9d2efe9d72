/*
 * Packs a run of ARGB ints into a byte table with three bytes per color, in red, green, blue
 * order, and drops alpha. CHANNEL_SHIFTS maps channels 0 to 3 to the bit offsets of red, green,
 * blue and alpha in a packed int. Subclasses use it to place the samples they decode.
 */
package app.pixel;

import app.codec.reader.TableReader;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;

public class RgbPacker implements TableReader
{
    public static final int[] CHANNEL_SHIFTS = { 16, 8,  0, 24 };

    @Override
    public byte[] readTable(int[] colors, int colorIndex, int colorCount)
    {
        if(colors == null)
            throw new ArgumentNullException("colors");
        // The run must fit in the array; e.g. colorIndex 2 with colorCount 3 needs a length of at
        // least 5.
        if(colorIndex + colorCount > colors.length)
            throw new ArgumentOutOfRangeException("colorIndex");
        byte[] data = new byte[PixelFormat.rgb24().getChannelCount() * colorCount] ;
        int tableCursor = 0;
        for(int i = 0; i < colorCount; i++)
        {
            // Each slot starts at the same Rgb24 channel-count stride that sized data.
            tableCursor = PixelFormat.rgb24().getChannelCount() * i;
            int color = colors[colorIndex + i]; 
            data[tableCursor++] = (byte) (color >> 16);
            data[tableCursor++] = (byte) (color >> 8);
            data[tableCursor++] = (byte) (color);
        }   
        return data;
    }
}
