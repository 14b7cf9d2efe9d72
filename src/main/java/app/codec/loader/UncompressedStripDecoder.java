/*
 * Reads uncompressed DICOM frames directly from the file stream. readFragments assumes the frames
 * lie back to back from the frame offset and computes where each one starts. readFragment stores
 * the stream and the bytes per pixel; loadRawData needs both, so readFragment must run before it.
 * loadRawData then seeks to each row of the requested rectangle and copies it into a buffer for
 * the converter.
 */
package app.codec.loader;

import psd.error.ArgumentOutOfRangeException;
import psd.error.NotImplementedException;
import psd.error.OverflowException;
import app.geometry.SharedStream;
import app.lib.core.internal.failures.IndexFailure;
import app.file.ByteStream;
import com.lanvitec.sdk.core.dicom.CodePageEncoding;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import app.core.lib.common.threads.ThreadFlag;

/** Uncompressed image loader. */
public class UncompressedStripDecoder extends ImageLoader {

  /**
   * Initializes a new instance of the {@code UncompressedStripDecoder} class.
   *
   * @param imageFrame The image frame object.
   */
  public UncompressedStripDecoder(CodePageEncoding imageFrame) {
    super(imageFrame);
  }

  /**
   * Bytes per sample, multiplied by samples per pixel only when planar configuration is 1.
   */
  private int bytesPerPixel;
  private ByteStream stream;

  @Override
  public boolean isRawData() {
    return true;
  }

  /**
   * Rejects negative or over-large long sizes before the cast, so buffer sizes and offsets never
   * wrap.
   */
  private static int checkedSize(long value) {
    if (value < 0 || value > Integer.MAX_VALUE) {
      throw new OverflowException("The image data size is out of range.");
    }

    return (int) value;
  }

  @Override
  protected final void decodeFrame(Rect2 rectangle, int pageNumber, TextShaper pixels) {
    throw new NotImplementedException();
  }

  @Override
  protected final void loadRawData(Rect2 rectangle, int pageNumber, PixelConverter converter) {
    int maxY = rectangle.getBottom();
    if (
      rectangle.getRight() > this.descriptor.getWidth()
      || rectangle.getLeft() < 0
      || maxY > this.descriptor.getHeight()
      || rectangle.getTop() < 0) {
      throw new ArgumentOutOfRangeException("rectangle", "The requested rectangle bounds are out of image bounds.");
    }

    // Checked before each row, so a raised flag stops a long read with an IndexFailure.
    ThreadFlag pauseEvent = ThreadFlag.current();
    byte[] rawData = new byte[checkedSize((long) rectangle.getWidth() * rectangle.getHeight() * this.bytesPerPixel)];
    int size = checkedSize((long) rectangle.getWidth() * this.bytesPerPixel);
    // Byte offset of the rectangle's left edge within a row.
    int offs = checkedSize((long) rectangle.getLeft() * this.bytesPerPixel);
    int p = 0;
    // Holds the lock across each seek and read, so another thread locking the same object can't
    // move the position between setPosition and readBytes.
    synchronized (SharedStream.unwrap(this.stream, this.stream)) {
      for (int y = rectangle.getTop(); y < maxY; y++) {
        if (pauseEvent != null && pauseEvent.isFlag()) {
          throw new IndexFailure("The operation has been interrupted.");
        }

        // Start of row y within the frame. For example, width 100, bytesPerPixel 2 and left 10 put
        // row 3 at frame offset + 20 + 600.
        long pos = ((long) this.descriptor.getWidth() * y * this.bytesPerPixel);
        this.stream.setPosition(this.fragments[pageNumber].getOffset() + offs + pos);
        this.stream.readBytes(rawData, p, size);
        p += size;
      }
    }

    converter.convertUnpalettized(
      rectangle,
      rawData,
      rectangle.getPosition(),
      new Point2(rectangle.getRight(), maxY));
  }

  @Override
  public void readFragments(ByteStream stream) {
    long offset = this.descriptor.getFrameOffset();
    // Frame size in bytes. For example, 512 x 512 with 1 sample of 16 bits gives 524288.
    long pageSize = ((long) this.descriptor.getWidth() * this.descriptor.getHeight() * this.descriptor.getSamplesPerPixel() * this.descriptor.getBitsAllocated() / 8);

    this.fragments = new Fragment2[this.descriptor.getNumberOfFrames() == 0 ? 1 : this.descriptor.getNumberOfFrames()];
    for (int index = 0; index < this.fragments.length; index++) {
      this.fragments[index] = new Fragment2();
      // A frame that would run past the stream's end keeps a default offset and length. The loop
      // stops there, so later slots stay null.
      if (offset + pageSize > stream.length3()) {
        break;
      }

      this.fragments[index].setOffset(offset);
      this.fragments[index].setLength(pageSize);
      offset += pageSize;
    }
  }

  @Override
  public void readFragment(ByteStream stream, int pageNumber, ImageState state) {
    this.bytesPerPixel = (this.descriptor.getBitsAllocated() >> 3)
      * (this.descriptor.getPlanarConfiguration() == 1 ? this.descriptor.getSamplesPerPixel() : 1);
    this.stream = stream;
  }
}
