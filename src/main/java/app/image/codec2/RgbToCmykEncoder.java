/*
 * Encodes image pixels into four CMYK bytes each, and copies a region out of a
 * four-bytes-per-pixel image buffer. When the formats match, copyRaster copies bytes unchanged, in
 * one bulk copy for the whole unpadded image or else row by row. writePixel converts a single ARGB
 * value through the colorSpace field. createWriter throws, so this class never uses the
 * block-visitor path.
 */
package app.image.codec2;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

import app.imaging.lock.LockSpec;
import app.canvas.Bitmap2;
import app.reader.lib.pdf.engine.core.colorspace.LinearRgbSpace;
import psd.error.InvalidOperationException;
import app.image.stream.BlockIterator.BlockVisitor;
import app.image.stream.ByteStream;

public class RgbToCmykEncoder extends AbstractByteEncoder
{
    private ColorSpace colorSpace = LinearRgbSpace.getInstance();

    public RgbToCmykEncoder(Bitmap2 image, LockSpec area)
    {
        super(image, area);
    }

    @Override
    protected final void writePixel(int value, ByteStream stream)
    {
        // Alpha is ignored, and only the three 8-bit RGB channels are scaled to 0..1.
        float r = ((value >> 16) & 0xFF) / 255f;
        float g = ((value >> 8) & 0xFF) / 255f;
        float b = (value & 0xFF) / 255f;

        float[] cmyk = this.colorSpace.fromRGB(new float[] { r, g, b });

        // Each CMYK component is scaled to 0..255 and cast to a byte, so 1.0 becomes 255, stored
        // as the byte -1.
        stream.writeByte((byte)(cmyk[0] * 255f));
        stream.writeByte((byte)(cmyk[1] * 255f));
        stream.writeByte((byte)(cmyk[2] * 255f));
        stream.writeByte((byte)(cmyk[3] * 255f));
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
            int scanLineStride = image.getWidth() << 2;
            int width = this.width << 2;
            // For offsetX 1, offsetY 2 and image width 5, a scan line is 20 bytes and the copy starts
            // at 4 + 40 = 44.
            int sourceLocation = (this.offsetX << 2) + (this.offsetY * scanLineStride);

            for (int row = 0, dest = 0; row < this.height; row++)
            {
                System.arraycopy(data, sourceLocation, buffer, dest, width);

                sourceLocation += scanLineStride;
                // The buffer leaves rowPadding padding bytes after each row, while the source
                // moves a full scan line.
                dest += width + this.rowPadding;
            }
        }
    }
}
