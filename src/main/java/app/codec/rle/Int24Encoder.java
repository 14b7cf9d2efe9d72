/*
 * Writes each int pixel of a rectangle into a byte buffer as three bytes, lowest first, dropping
 * the top eight bits. Rows are walked height times and columns width times, reading pixelsArray
 * densely.
 */
package app.codec.rle;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.css.state.BitRange;
import app.css.state.BmpImage;
import app.css.state.PackedPixelReader;

public class Int24Encoder extends PackedPixelReader
{
    public Int24Encoder(BmpImage i, SubStream s)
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
            // Each row starts at row × layout.rowLength bytes, so any padding between rows is left
            // untouched. For example, with width 3 and rowLength 12, row 1 starts at byte 12 and
            // bytes 9–11 keep their old contents.
            int imagePtr = row * layout.rowLength;
            for (int column = 0; column < h; column++)
            {
                int pixel = pixelsArray[p++];
                imgArray[imagePtr++] = (byte) ((pixel));
                imgArray[imagePtr++] = (byte) ((pixel) >> 8);
                imgArray[imagePtr++] = (byte) ((pixel) >> 16);
            }
        }
    }
}
