/*
 * Copies every int pixel of the rectangle into the buffer as four bytes, lowest first.
 */
package app.codec.rle;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.css.state.BitRange;
import app.css.state.BmpImage;
import app.css.state.PackedPixelReader;

public class Int32Encoder extends PackedPixelReader
{
    public Int32Encoder(BmpImage i, SubStream s)
    {
        super(i, s, null);
    }

    @Override
    protected final void decodePixels(byte[] imgArray, final int[] pixelsArray, Rect2 rect, BitRange layout)
    {
        int w = rect.getWidth();
        int h = rect.getHeight();
        int p = 0;
        // Rows are written back to back and layout is ignored, so the output needs width × height
        // × 4 bytes. For example, a 3×2 rectangle fills bytes 0–23.
        for (int i = 0, ln = w * h; i < ln; i++)
        {
            int pixel = pixelsArray[i];
            imgArray[p++] = (byte) ((pixel));
            imgArray[p++] = (byte) ((pixel) >> 8);
            imgArray[p++] = (byte) ((pixel) >> 16);
            imgArray[p++] = (byte) ((pixel) >> 24);
        }
    }
}
