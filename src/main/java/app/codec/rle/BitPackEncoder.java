/*
 * Packs a rectangle of int pixels at one bit each. Every pixel is passed through the filter's
 * getBreak and only its lowest bit is kept. Bits are ORed into the bytes already in imgArray, so
 * bits that are already set stay set.
 */
package app.codec.rle;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.array2.MathOps;
import app.css.state.BitRange;
import app.css.state.BmpImage;
import app.css.state.PackedPixelReader;

public class BitPackEncoder extends PackedPixelReader
{
    public BitPackEncoder(BmpImage i, SubStream s, TextLayout2 filter)
    {
        super(i, s, filter);
    }

    @Override
    protected final void decodePixels(byte[] imgArray, final int[] pixelsArray, Rect2 rect, BitRange layout)
    {
        int w = rect.getHeight();
        int h = rect.getWidth();

        for (int row = 0; row < w; row++)
        {
            // The input is indexed densely at row × width, while output bytes for the row start at
            // row × layout.rowLength.
            int imagePtr = row * h;
            int bytePtr = row * layout.rowLength;

            // layout.bitShift offsets only the first byte of each row, and shiftBits resets to
            // zero after that byte. For example, with width 10 and bitShift 3, the first byte
            // takes 5 pixels into bits 4..0 and the next byte takes 5 pixels into bits 7..3.
            int shiftBits = layout.bitShift;
            int width = h;

            // pack one bit per pixel, most significant bit first
            while (width > 0)
            {
                int count = MathOps.minInt(width, 8 - shiftBits);
                byte bt = imgArray[bytePtr];
                for (int i = 0; i < count; i++, shiftBits++)
                {
                    bt |= (byte) ((getCursor().getBreak(pixelsArray[imagePtr++]) & 0x1) << (8 - 1 - shiftBits));
                }
                width -= count;
                imgArray[bytePtr++] = bt;
                shiftBits = 0;
            }
        }
    }
}
