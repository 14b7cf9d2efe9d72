/*
 * Maps each source pixel through a palette wrapper built from the given color palette and writes
 * the result as one byte per pixel, stepping source and destination together.
 */
package app.render.encode;

import app.codec.reader.PixelCopier;
import app.geometry.PaletteWrapper;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import psd.error.ArgumentNullException;

public class PaletteEncoder implements PixelCopier
{
    private PaletteWrapper palette = null;

    /**
     * A null palette is rejected at construction, so copyPixels can rely on palette being set.
     */
    public PaletteEncoder(TextLayout2 colorPalette)
    {
        if (colorPalette == null)
        {
            throw new ArgumentNullException("colorPalette");
        }
        else
        {
            this.palette = new PaletteWrapper(colorPalette);
        }
    }

    @Override
    public void copyPixels(int width, int[] source, int sourceOffset, int length, byte[] dest, int destOffset, int bitOffset)
    {
        int j = 0;

        while (j < length)
        {
            // Only the low 8 bits of the looked-up value are kept.
            dest[destOffset] = (byte)this.palette.getBreak(source[sourceOffset]);
            ++j;
            ++destOffset;
            ++sourceOffset;
        }
    }
}
