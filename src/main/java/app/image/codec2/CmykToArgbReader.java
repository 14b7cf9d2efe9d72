/*
 * Writes a locked byte region back into a four-bytes-per-pixel image buffer, and converts four
 * CMYK bytes to an opaque ARGB int. decodeBits copies the bytes
 * unchanged, in one bulk copy or one copy per row, and createWriter always throws.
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
import app.image.metafile.LockedRaster;

public class CmykToArgbReader extends BasePixelConverter
{
    private ColorSpace colorSpace = LinearRgbSpace.getInstance();

    public CmykToArgbReader(Bitmap2 image, LockSpec area, LockedRaster raster)
    {
        super(image, area, raster);
    }

    @Override
    protected final int readSample(ByteStream stream)
    {
        // Each channel byte is masked to 0..255 and scaled to 0..1, so the four reads consume
        // exactly one 4-byte pixel.
        float c = (stream.readByte() & 0xFF) / 255f;
        float m = (stream.readByte() & 0xFF) / 255f;
        float y = (stream.readByte() & 0xFF) / 255f;
        float k = (stream.readByte() & 0xFF) / 255f;

        float[] rgb = new float[] { (1f - c) * (1f - k), (1f - m) * (1f - k), (1f - y) * (1f - k) };

        // Alpha is forced to 0xFF, and each component is scaled back to 0..255 and truncated, so
        // 0.5 becomes 127.
        return 0xFF000000 | (((int)(rgb[0] * 255f)) << 16) | (((int)(rgb[1] * 255f)) << 8) | ((int)(rgb[2] * 255f));
    }

    @Override
    protected final void decodeBits()
    {
        byte[] input = this.getInputBytes();
        byte[] data = ((DataBufferByte)this.getDataBuffer()).getData();
        BufferedImage image = this.getImage();

        // The whole image without row padding can be copied in one go
        if ((this.offsetX == 0) &&
            (this.offsetY == 0) &&
            (this.width == image.getWidth()) &&
            (this.height == image.getHeight()) &&
            (this.rowPadding == 0))
        {
            System.arraycopy(input, 0, data, 0, data.length);
        }
        else
        {
            int scanLineStride = image.getWidth() << 2;
            int width = this.width << 2;
            // With offsetX 2, offsetY 3 and image width 10, the scan line is 40 bytes and the first
            // row starts at byte 8 + 120 = 128.
            int destLocation = (this.offsetX << 2) + (this.offsetY * scanLineStride);

            for (int row = 0, source = 0; row < this.height; row ++)
            {
                System.arraycopy(input, source, data, destLocation, width);

                destLocation += scanLineStride;
                // rowPadding is the padding after each input row, so the source skips it while
                // the destination advances a full scan line.
                source += width + this.rowPadding;
            }
        }
    }

    @Override
    protected final BlockVisitor createWriter()
    {
        throw new InvalidOperationException("This method must not be called!");
    }
}
