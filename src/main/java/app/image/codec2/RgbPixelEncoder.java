/*
 * Encodes pixels as three bytes each and copies regions out of a three-bytes-per-pixel buffer.
 * copyRaster does one bulk copy for the whole unpadded image and one copy per row otherwise.
 * createWriter always throws.
 */
package app.image.codec2;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

import app.imaging.lock.LockSpec;
import app.canvas.Bitmap2;
import psd.error.InvalidOperationException;
import app.image.stream.BlockIterator.BlockVisitor;
import app.image.stream.ByteStream;

public class RgbPixelEncoder extends AbstractByteEncoder
{
    public RgbPixelEncoder(Bitmap2 image, LockSpec area)
    {
        super(image, area);
    }

    @Override
    protected final void writePixel(int argb, ByteStream stream)
    {
        // Bytes go out blue, green, red, and the alpha byte is dropped: 0x11223344 writes 44 33
        // 22.
        stream.writeByte((byte)argb);
        stream.writeByte((byte)(argb >> 8));
        stream.writeByte((byte)(argb >> 16));
    }

    @Override
    protected final int mapIndex(int index)
    {
        return index;
    }

    @Override
    protected final BlockVisitor createWriter()
    {
        throw new InvalidOperationException("This method must not be called!");
    }

    @Override
    protected final void copyRaster(byte[] buffer)
    {
        byte[] data = ((DataBufferByte)this.getDataBuffer()).getData();
        BufferedImage image = this.getImage();

        // The whole image without row padding can be copied in one go
        if ((this.offsetX == 0) &&
            (this.offsetY == 0) &&
            (this.width == image.getWidth()) &&
            (this.height == image.getHeight()) &&
            (this.rowPadding == 0))
        {
            System.arraycopy(data, 0, buffer, 0, data.length);
        }
        else
        {
            // Offsets are in bytes at three per pixel, so offsetX 2, offsetY 1 on a 4-wide image
            // starts at 6 + 12 = 18.
            int scanLineStride = image.getWidth() * 3;
            int width = this.width * 3;
            int sourceLocation = (this.offsetX * 3) + (this.offsetY * scanLineStride);

            for (int row = 0, dest = 0; row < this.height; row ++)
            {
                System.arraycopy(data, sourceLocation, buffer, dest, width);

                sourceLocation += scanLineStride;
                // rowPadding padding bytes are left after each buffer row.
                dest += width + this.rowPadding;
            }
        }
    }
}
