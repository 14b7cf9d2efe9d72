/*
 * Encoder for 1-bit pixels (format 196865), eight a byte with the most significant bit first. A
 * colour pixel becomes 1 when it is bright and not strongly tinted and 0 otherwise. A bitmap
 * already in this format is copied as packed bytes when the region starts on a byte boundary, and
 * bit by bit through the raster otherwise.
 */
package app.image.codec2;

import app.canvas.Bitmap2;
import app.image.stream.BitStream;
import app.image.stream.ByteStream;
import app.imaging.lock.LockSpec;

import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;

public class BitPackedRasterEncoder extends AbstractRasterConverter {
    public BitPackedRasterEncoder(Bitmap2 image, LockSpec area) {
        super(image, area);
    }

    @Override
    protected final ByteStream newStream(byte[] buffer) {
        return new BitStream(this.width, this.rowPadding, buffer);
    }

    @Override
    protected final void writePixel(int bit, ByteStream stream) {
        stream.writeByte((byte) bit);
    }

    // Maps an RGB pixel to 1 when it is bright and not strongly tinted, otherwise to 0.
    @Override
    protected final int mapIndex(int rgb) {
        int r = rgb >> 16 & 0xFF;
        int g = rgb >> 8 & 0xFF;
        int b = rgb & 255;
        int result = (r + g + b) / 3.0F > 127.0F ? 1 : 0;
        if (result != 0) {
            // Each test has one channel under 176, a second under 128 and the third under 96; for
            // example 175,127,95 averages 132 but matches, while white matches none.
            result = (r < 176) && (g < 128) && (b < 96) ? 1 : (g < 176) && (r < 128) && (b < 96) ? 1 : (r < 176) && (b < 128) && (g < 96) ? 1 : (b < 176) && (g < 128) && (r < 96) ? 1 : (b < 176) && (r < 128) && (g < 96) ? 1 : (g < 176) && (b < 128) && (r < 96) ? 1 : 0;
            // Inverts the match, so a bright tinted pixel ends as 0 and a bright neutral one as 1.
            result = result == 0 ? 1 : 0;
        }
        return result;
    }

    // Byte-aligned rows are copied straight from the packed image data; otherwise pixels are read
    // through the raster.
    @Override
    protected final void copyRaster(byte[] buffer) {
        if (this.offsetX % 8 == 0) {
            byte[] sourceData = ((DataBufferByte) getDataBuffer()).getData();
            // The source is read as one bit per pixel, so a 100-pixel-wide image spans 13 bytes
            // per row.
            int sourceStride = (int) Math.ceil(getImage().getWidth() / 8.0F);
            int bytesPerRow = (int) Math.ceil(this.width / 8.0F);
            int remainderBits = this.width % 8;
            int offset = this.offsetX / 8 + this.offsetY * sourceStride;
            int dest = 0;
            for (int row = 0; row < this.height; row++) {
                if (remainderBits == 0) {
                    System.arraycopy(sourceData, offset, buffer, dest, bytesPerRow);
                } else {
                    System.arraycopy(sourceData, offset, buffer, dest, bytesPerRow - 1);
                    // Keeps only the top remainderBits bits of the last byte; width 10 gives mask
                    // 0xC0, clearing bits past the row.
                    buffer[dest + bytesPerRow - 1] = (byte) (sourceData[offset + bytesPerRow - 1] & 255 << 8 - remainderBits & 0xFF);
                }
                offset += sourceStride;
                dest += bytesPerRow + this.rowPadding;
            }
        } else {
            WritableRaster raster = getRaster2();
            newRowReader(buffer).traverse(new RasterSampleReader(this, raster));
        }
    }
}
