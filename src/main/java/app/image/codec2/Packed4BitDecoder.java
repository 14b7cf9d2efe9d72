/*
 * Writes a region of packed 4-bit pixels (two per byte, high nibble first) into the image buffer.
 * An even start column keeps every row byte aligned, so rows are copied as bytes. An odd start
 * splits bytes, so a NibbleStream and a RegionIterator write through the raster instead.
 */
package app.image.codec2;

import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;

import app.imaging.lock.LockSpec;
import app.canvas.Bitmap2;
import app.image.stream.ByteStream;
import app.image.stream.NibbleStream;
import app.image.stream.RegionIterator;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import app.image.metafile.LockedRaster;

public class Packed4BitDecoder extends TransformBase
{
    public Packed4BitDecoder(Bitmap2 image, LockSpec area, LockedRaster raster)
    {
        super(image, area, raster);
    }

    @Override
    protected final ByteStream newStream(byte[] data)
    {
        return new NibbleStream(this.width, this.rowPadding, data);
    }

    @Override
    protected final void decodeBits()
    {
        byte[] datasource = this.getInputBytes();
        WritableRaster raster;

        // An even start column keeps the rows byte aligned, so they can be copied directly
        if ((this.offsetX % 2) == 0)
        {
            byte[] destData = ((DataBufferByte)this.getDataBuffer()).getData();

            // Rows hold two pixels per byte, rounded up, so a width of 7 gives 4 bytes.
            int destStride = (int)Math.ceil(this.getImage().getWidth() / 2f);
            int sourceStride = (int)Math.ceil(this.width / 2f);
            boolean isOdd = (this.width % 2) != 0;
            // eol is true when the region reaches the image's right edge, where a trailing half
            // byte has no pixel of its neighbour to keep.
            boolean eol = (this.offsetX + this.width) >= this.getImage().getWidth();

            int offset = (this.offsetX / 2) + (this.offsetY * destStride);
            int bsource = 0;

            for (int row = 0; row < this.height; row++)
            {
                if (isOdd && !eol)
                {
                    // The last byte is merged rather than copied, so the destination's low nibble,
                    // the pixel just right of the region, is kept.
                    System.arraycopy(datasource, bsource, destData, offset, sourceStride - 1);
                    // Only the high nibble of the last byte belongs to the region
                    destData[offset + sourceStride - 1] = (byte)((destData[offset + sourceStride - 1] & 0x0F) | (datasource[bsource + sourceStride - 1] & 0xF0));
                }
                else
                {
                    System.arraycopy(datasource, bsource, destData, offset, sourceStride);
                }

                offset += destStride;
                // The input advances by the rounded-up row bytes plus rowPadding padding.
                bsource += sourceStride + this.rowPadding;
            }
        }
        else
        {
            // An odd start column puts the first pixel in a low nibble, so byte copies would
            // misalign every pixel.
            raster = this.getRaster2();

            ByteStream stream = this.newStream(datasource);
            RegionIterator plane = new RegionIterator(this.offsetX, this.offsetY, this.width, this.height, stream);

            plane.traverse(new Font2(this, raster));
        }
    }

    /**
     * The ARGB colour of a 4-bit index: the image palette's entry when the image has one that
     * long, otherwise the gray level index * 17, so 0 is black and 15 is white.
     */
    @Override
    protected final int toArgb(int index)
    {
        int nibble = index & 15;
        ColorModel model = this.getImage().getColorModel();
        if (model instanceof IndexColorModel && nibble < ((IndexColorModel) model).getMapSize())
        {
            return model.getRGB(nibble);
        }
        int level = nibble * 17;
        return 0xFF000000 | (level << 16) | (level << 8) | level;
    }
}
