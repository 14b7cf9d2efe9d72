/*
 * Encodes each ARGB pixel as three 16-bit samples through toShortBytes, and visits blocks with a
 * BitmapImage writer.
 */
package app.image.codec2;

import app.imaging.lock.LockSpec;
import app.canvas.Bitmap2;
import app.image.stream.BlockIterator.BlockVisitor;
import app.image.stream.ByteStream;

public class Wide16BitEncoder extends ShortPixelConverter
{
    public Wide16BitEncoder(Bitmap2 image, LockSpec area)
    {
        super(image, area);
    }

    @Override
    protected final void writePixel(int argb, ByteStream stream)
    {
        byte r = (byte)(argb >> 16);
        byte g = (byte)(argb >> 8);
        byte b = (byte)argb;

        // Channels are written blue, green, then red, two bytes each, so one pixel is six bytes
        // and alpha is dropped.
        byte[] w = ShortPixelConverter.toShortBytes(b);

        for (int i = 0; i < 2; i++)
        {
            stream.writeByte(w[i]);
        }

        w = ShortPixelConverter.toShortBytes(g);

        for (int i = 0; i < 2; i++)
        {
            stream.writeByte(w[i]);
        }

        w = ShortPixelConverter.toShortBytes(r);

        for (int i = 0; i < 2; i++)
        {
            stream.writeByte(w[i]);
        }
    }

    @Override
    protected final BlockVisitor createWriter()
    {
        return new BitmapImage(this);
    }
}
