/*
 * Maps 8-bit palette indexes to colors. Each source byte is read as an unsigned value from 0 to
 * 255, looked up in the palette through getLineWidth, and the result overwrites the target pixel.
 * The channel and the bit offset are ignored. The constructor rejects a null palette, so decode
 * can rely on having one.
 */
package app.pixel;

import app.codec.reader.BlockDecoder;
import psd.error.ArgumentNullException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;

public class PaletteUnpacker implements BlockDecoder
{
    private TextLayout2 palette = null;

    public PaletteUnpacker(TextLayout2 colorPalette)
    {
        if (colorPalette == null)
            throw new ArgumentNullException("colorPalette");

        palette = colorPalette;
    }

    @Override
    public void decode(int channel, int[] pixels, int destIndex, int length, byte[] sourcedata, int sourceIndex, int sourceBitOffset)
    {
        for(int i = 0; i < length; ++i)
        {
            int v = (((int) sourcedata[sourceIndex]) + 256) & 0xff;
            pixels[destIndex] = palette.getLineWidth(v);
            sourceIndex++;
            destIndex++;
        }
    }
}
