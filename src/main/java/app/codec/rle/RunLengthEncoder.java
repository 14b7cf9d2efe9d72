/*
 * Maps each pixel to an index through the filter's getBreak. When the image's compression value is
 * 1, it builds a stream of count/index byte pairs per row and installs that stream with setBuffer.
 * Otherwise it stores one index byte per pixel into imgArray, with rows layout.rowLength bytes
 * apart.
 */
package app.codec.rle;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.css.state.BitRange;
import app.css.state.BmpImage;
import app.css.state.PackedPixelReader;
import app.util.primitive.ByteList;

public class RunLengthEncoder extends PackedPixelReader
{
    public RunLengthEncoder(BmpImage i, SubStream s, TextLayout2 filter)
    {
        super(i, s, filter);
    }

    @Override
    protected final void decodePixels(byte[] imgArray, final int[] pixelMap, Rect2 rect, BitRange layout)
    {
        int w = rect.getHeight();
        int h = rect.getWidth();

        int p = 0;

        if ((int) getHeader().getCompression() == 1)
        {
            // Rows are inserted at position 0, so the finished stream holds the last processed row
            // first, followed by the trailing 0,1 pair.
            ByteList list = new ByteList(h);

            for (int row = 0; row < w; row++)
            {
                // The first pixel of each row seeds the run, and each following equal index
                // extends it. For example, indices 5,5,5,7 produce the bytes 3,5,1,7 followed by
                // the row's 0,0 terminator.
                byte b = (byte) getCursor().getBreak(pixelMap[p++]);
                int average = 1;
                ByteList runs = new ByteList(h);
                for (int column = 1; column < h; column++)
                {
                    byte index = (byte) getCursor().getBreak(pixelMap[p++]);
                    // The cap keeps each count within one unsigned byte. A run of 300 equal pixels
                    // x is split into the pairs (255, x) and (45, x).
                    if (index == b && average < 0xff)
                    {
                        average++;
                    }
                    else
                    {
                        runs.add((byte) average);
                        runs.add(b);
                        b = index;
                        average = 1;
                    }
                }

                runs.add((byte) average);
                runs.add(b);

                // end of line
                runs.add((byte) 0);
                runs.add((byte) 0);

                // each row goes in front of the previous ones
                list.insertAt(0, runs.toArray());
            }
            // add escape sequence at the end
            list.appendArray(new byte[]{0, 1});

            // On this path imgArray is never written; the encoded stream replaces the buffer
            // instead.
            setBuffer(list.toArray());
        }
        else
        {
            int imagePtr;
            for (int row = 0; row < w; row++)
            {
                // Uncompressed path: one index byte per pixel, with each row starting at row ×
                // layout.rowLength and any row padding left unchanged.
                imagePtr = row * layout.rowLength;

                for (int column = 0; column < h; column++)
                {
                    int pixel = pixelMap[p++];
                    imgArray[imagePtr++] = (byte) getCursor().getBreak(pixel);
                }
            }


        }
    }
}
