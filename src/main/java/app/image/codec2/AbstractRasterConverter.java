/*
 * Builds a LockedRaster for a rectangular region of a bitmap. create checks the bounds and the
 * format, then allocates stride bytes per row for height rows. It fills the buffer only
 * when dimensionsOnly is false: by a raw copyRaster when the bitmap format equals the requested
 * format, and otherwise by encodeRaster, which converts pixels through the color model and the
 * subclass writePixel.
 */
package app.image.codec2;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;

import app.imaging.lock.LockSpec;
import app.imaging.lock.PixelAccessor;
import app.canvas.Bitmap2;
import psd.error.ArgumentException;
import app.image.stream.ByteStream;
import app.image.stream.RegionIterator;
import app.image.metafile.LockedRaster;

public abstract class AbstractRasterConverter extends PixelAccessor implements DecoderFactory
{
    protected AbstractRasterConverter(Bitmap2 image, LockSpec area)
    {
        super(image, area);
    }

    private static void throwInvalidFormat()
    {
        throw new ArgumentException("Parameter 'format' is not valid");
    }

    @Override
    public LockedRaster create(boolean dimensionsOnly)
    {
        // The region must start at or after 0, have a positive size, and end inside the image, so
        // offsetX 3 with width 8 fails on an image 10 wide.
        if ((this.offsetX < 0) ||
            (this.offsetY < 0) ||
            (this.width <= 0) ||
            (this.height <= 0) ||
            ((this.offsetX + this.width) > this.image.getWidth()) ||
            ((this.offsetY + this.height) > this.image.getHeight()))
        {
            throwInvalidFormat();
        }

        int format = this.getFormat();

        // Format 1052676 is refused with an odd column stride unless the bitmap already has that
        // format.
        if ((this.getBitmapFormat() != 1052676) && (format == 1052676) && PixelAccessor.isBit0Set(this.getColumnStride()))
        {
            throwInvalidFormat();
        }

        if (this.getColumnStride() == 4)
        {
            throwInvalidFormat();
        }

        // Formats that cannot be locked
        switch (format)
        {
            // These format values are always rejected before any buffer is allocated.
            case 131072:
            case 2097152:
            case 262144:
            case 0:
            case 1048576:
            case 65536:
            case 15:
            case 524288:
                throwInvalidFormat();
                break;
        }

        // The buffer holds padded rows, so its length is stride, not width times bytes per
        // pixel, multiplied by the row count.
        byte[] raster = new byte[this.stride * this.height];

        if (!dimensionsOnly)
        {
            if (this.getBitmapFormat() == this.getFormat())
            {
                this.copyRaster(raster);
            }
            else
            {
                this.encodeRaster(raster);
            }
        }

        // The returned raster always reports the region size and the requested format, even when
        // the buffer was left zeroed.
        return new LockedRaster(this.width, this.height, this.getFormat(), this.stride, 0, raster);
    }

    protected abstract void writePixel(int value, ByteStream stream);

    protected abstract int mapIndex(int index);

    protected void encodeRaster(byte[] buffer)
    {
        BufferedImage image = this.getImage();

        ColorModel colorModel = image.getColorModel();
        WritableRaster raster = image.getRaster();

        // One reusable sample array is shared by the writer for every pixel, so no array is
        // allocated per pixel.
        Object samples = PixelAccessor.newSampleArray(raster);

        RegionIterator stream = this.newRowReader(buffer);
        ColorModelSampleWriter body = new ColorModelSampleWriter(this, colorModel, raster, samples);

        stream.traverse(body);
    }

    protected abstract void copyRaster(byte[] buffer);
}
