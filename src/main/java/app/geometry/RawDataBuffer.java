/*
 * Gathers pixel bytes, delivered one rectangle at a time, into one byte array that covers a fixed
 * bounds rectangle. The metadata's getQuality value is used as the byte length of one row. A
 * delivery that matches bounds exactly is adopted as the buffer. Any other delivery is clipped to
 * bounds and copied row by row into an array of getQuality times bounds-height bytes, allocated on
 * first use.
 */
package app.geometry;

import app.lib.core.internal.failures.AppFailure;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import psd.error.ArgumentNullException;

public class RawDataBuffer implements PixelConverter {

  public RawDataBuffer(Rect2 rectangle, ImageMetadata rawDataSettings)
  {
    this.bounds = new Rect2();

    if (rawDataSettings == null) {
      throw new ArgumentNullException("rawDataSettings");
    }

    rectangle.copyTo(this.bounds);
    this.settings = rawDataSettings;
  }

  public byte[] getRawData()
  {
    // Null until a convert call overlaps bounds; after a full-bounds delivery it is the caller's
    // own array.
    return this.rawData;
  }

  @Override
  public void convert(Rect2 rectangle, byte[] data, Point2 start, Point2 end, ImageState state)
  {
    // The image state is ignored, so every input takes the unpalettized path.
    convertUnpalettized(rectangle, data, start, end);
  }

  @Override
  public void convertUnpalettized(Rect2 rectangle, byte[] data, Point2 start, Point2 end)
  {
    if (rectangle.equals(this.bounds)) {
      // No copy is made, so later writes by the caller to this array show through getRawData.
      this.rawData = data;
    } else {
      Rect2 localRectangle = Rect2.intersection(this.bounds, rectangle);

      int i = localRectangle.getHeight();

      if ((localRectangle.getWidth() > 0) && (i > 0))
      {
        int j;
        if (this.rawData == null) {
          // the buffer size must fit into 32 bits
          if (((long) this.settings.getQuality() * this.bounds.getHeight() & ~0x7fffffffL) != 0L)
          {
            throw new AppFailure("Cannot allocate so many bytes. Use loadPartialRawData instead.");
          }

          try
          {
            this.rawData = new byte[this.settings.getQuality() * this.bounds.getHeight()];
          }
          catch (OutOfMemoryError localOutOfMemoryError) {
            throw new AppFailure("Cannot allocate so many bytes. Use loadPartialRawData instead.");
          }
          catch (ArithmeticException localArithmeticException) {
            throw new AppFailure("Cannot allocate so many bytes. Use loadPartialRawData instead.");
          }

        }

        int bitsPerPixel;

        if ((rectangle.getLeft() == this.bounds.getLeft()) && (rectangle.getRight() == this.bounds.getRight()))
        {
          // Full-width rows are copied as one block; if the delivery starts above bounds, its
          // leading bytes are skipped instead: top 10, bounds top 20 and 8-byte rows give j = -80,
          // so k = 80 and j = 0.
          j = (rectangle.getTop() - this.bounds.getTop()) * this.settings.getQuality();
          int k = 0;
          if (j < 0) {
            k = -j;
            j = 0;
          }

          System.arraycopy(data, k, this.rawData, j, this.settings.getQuality() * i);
        }
        else
        {
          bitsPerPixel = this.settings.getProfile().getBitsPerSample();
          // Bits per sample turn pixel columns into byte columns: m is the source's first byte, i1
          // the source row width, i3 the bytes copied per row; left 3, right 10 and 4 bits give m
          // = 1 and i1 = 4.
          int m = rectangle.getLeft() * bitsPerPixel / 8;
          int i1 = (rectangle.getRight() * bitsPerPixel - 1) / 8 - m + 1;
          int i2 = this.bounds.getLeft() * bitsPerPixel / 8;
          int i3 = (localRectangle.getRight() * bitsPerPixel - 1) / 8 - localRectangle.getLeft() * bitsPerPixel / 8 + 1;

          int i4 = rectangle.getTop() - this.bounds.getTop();
          int i5 = 0;
          int i7;
          // Source rows above bounds are skipped, i1 bytes each, and writing starts at the first
          // destination row.
          if (i4 < 0) {
            i4 = 0;
            i7 = (this.bounds.getTop() - rectangle.getTop()) * i1;
          }
          else
          {
            i7 = 0;
          }

          int i6 = 0;

          int i8 = m - i2;
          // Source bytes left of bounds are skipped; otherwise the destination is shifted right by
          // i8 bytes.
          if (i8 < 0) {
            i5 = -i8;
            i8 = 0;
          }
          else
          {
            i5 = 0;
          }

          while (i6 < i)
          {
            int i9 = i4 * this.settings.getQuality() + i8;

            System.arraycopy(data, i7 + i6 * i1 + i5, this.rawData, i9, i3);

            ++i4;
            ++i6;
          }
        }
      }
    }
  }

  private final ImageMetadata settings;

  public Rect2 bounds;
  private byte[] rawData;
}
