/*
 * Turns an image into packed one-bit-per-pixel rows. toBit decides whether a colour pixel becomes
 * 1 or 0, writeBit passes that bit to a PackedBitWriter built from the encoder's width and stride,
 * and fillRows fills a buffer with rows. fillRows either copies packed bytes directly or reads
 * pixels through a raster.
 */
package printer.sdk.core.graphics.bitmap.impl.encoder;

import printer.sdk.core.graphics.bitmap.impl.config.EncoderOptions;
import printer.sdk.core.graphics.bitmap.impl.source.ImageSource;
import printer.sdk.core.graphics.bitmap.impl.output.BitWriter;
import printer.sdk.core.graphics.bitmap.impl.output.PackedBitWriter;

import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;

public class MonochromeEncoder extends RasterEncoder
{
  public MonochromeEncoder(ImageSource source, EncoderOptions options)
  {
    super(source, options);
  }

  @Override
  protected final void writeBit(int bit, BitWriter writer) {
    writer.write((byte)bit);
  }

  @Override
  protected final BitWriter createWriter(byte[] buffer) {
    return new PackedBitWriter(this.width, this.stride, buffer);
  }

  // Maps an RGB pixel to 1 when it is bright and not strongly tinted, otherwise to 0.
  @Override
  protected final int toBit(int rgb)
  {
    int r = rgb >> 16 & 0xFF;
    int g = rgb >> 8 & 0xFF;
    int b = rgb & 255;
    int result = (r + g + b) / 3.0F > 127.0F ? 1 : 0;
    if (result != 0) {
      // Each test has one channel under 176, a second under 128 and the third under 96; for
      // example 175,127,95 averages 132 but matches, while white matches none.
      result = (r < 176) && (g < 128) && (b < 96) ? 1 : (g < 176) && (r < 128) && (b < 96) ? 1 : (r < 176) && (b < 128) && (g < 96) ? 1 : (b < 176) && (g < 128) && (r < 96) ? 1 : (b < 176) && (r < 128) && (g < 96) ? 1 : (g < 176) && (b < 128) && (r < 96) ? 1 : 0;
      // Inverts the match, so a bright tinted pixel ends as 0 and a bright neutral one as 1.
      if (result == 0) {
        result = 1;
      }
      else {
        result = 0;
      }
    }
    return result;
  }

  // Byte-aligned rows are copied straight from the packed image data; otherwise pixels are read through the raster.
  @Override
  protected final void fillRows(byte[] buffer)
  {
    int bitOffset = this.bitOffset;

    if (bitOffset % 8 == 0)
    {
      int offset = this.offsetY;
      int width = this.width;
      int rows = this.rowCount;
      byte[] sourceData = ((DataBufferByte)getDataBuffer()).getData();

      // The source is read as one bit per pixel, so a 100-pixel-wide image spans 13 bytes per row.
      int sourceStride = (int)Math.ceil(getImage().getWidth() / 8.0F);
      int bytesPerRow = (int)Math.ceil(width / 8.0F);
      int remainderBits = width % 8;
      offset = bitOffset / 8 + offset * sourceStride;
      int dest = 0;
      for (int row = 0; row < rows; row++) {
        if (remainderBits == 0) {
          System.arraycopy(sourceData, offset, buffer, dest, bytesPerRow);
        } else {
          System.arraycopy(sourceData, offset, buffer, dest, bytesPerRow - 1);
          // Keeps only the top remainderBits bits of the last byte; width 10 gives mask 0xC0,
          // clearing bits past the row.
          buffer[(dest + bytesPerRow - 1)] = ((byte)(sourceData[(offset + bytesPerRow - 1)] & 255 << 8 - remainderBits & 0xFF));
        }

        offset += sourceStride;
        dest += this.stride + bytesPerRow;
      }
    } else {
      WritableRaster raster = getRaster2();
      // An offset off a byte boundary means rows cannot be copied as whole bytes, so pixels are
      // read one by one.
      newRowReader(buffer).accept(new RasterSampleReader(this, raster));
    }
  }
}
