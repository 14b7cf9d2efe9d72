/*
 * Converts each colour int into a 5-5-5 value and writes it as two bytes, low byte first. Rows are
 * spaced layout.rowLength bytes apart and the input is read densely.
 */
package app.codec.rle;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.css.state.BitRange;
import app.css.state.BmpImage;
import app.css.state.PackedPixelReader;

public class Rgb16Encoder extends PackedPixelReader
{
    public Rgb16Encoder(BmpImage i, SubStream s)
    {
        super(i, s, null);
    }

    @Override
    protected final void decodePixels(byte[] imgArray, final int[] pixelsArray, Rect2 rect, BitRange layout)
    {
        int w = rect.getHeight();
        int h = rect.getWidth();
        int p = 0;

        for (int row = 0; row < w; row++)
        {
            int imagePtr = row * layout.rowLength;
            for (int column = 0; column < h; column++)
            {
                int color = pixelsArray[p++];
                // Each 0–255 channel is divided by 255/31 and rounded to the nearest whole number,
                // giving 0–31. For example, 128 / 8.226 + 0.5 = 16.06, which becomes 16. Blue
                // takes bits 0–4, green bits 5–9 and red bits 10–14; bit 15 and the int's top byte
                // are never used.
                int b = (int) ((color & 0xff) / (255 / 31.0) + 0.5) & 31;
                int g = (int) (((color >> 8) & 0xff) / (255 / 31.0) + 0.5) & 31;
                int r = (int) (((color >> 16) & 0xff) / (255 / 31.0) + 0.5) & 31;
                int rgb = b | (g << 5) | (r << 10);
                imgArray[imagePtr++] = (byte) (rgb);
                imgArray[imagePtr++] = (byte) ((rgb >> 8) & 0xff);
            }
        }
    }
}
