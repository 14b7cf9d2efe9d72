/*
 * Presents a window of another stream that starts at the source's position at construction and is
 * subLength long; its own position is measured from that start. Construction moves the source past
 * the window. Each read seeks the source into the window, reads, then puts the source's position
 * back, so reading through the window does not move the source's cursor. Writing and flushing
 * throw, and closing the window disposes the source.
 */
package app.bitstream;

import app.arrays.ArgumentOutOfRangeException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;

/**
 * A read-only view of a part of another stream, starting at that stream's position when the view is created.
 */
public class SubStream extends AsyncStream implements StreamMarker {

  /**
   * Given by the caller; closeStream disposes it and clears the reference.
   */
  private AsyncStream baseStream;

  /**
   * Source position where the window begins.
   */
  private long baseStart;

  private long subLength;

  /**
   * Offset inside the window, not in the source.
   */
  private long position;

  public SubStream(final AsyncStream source, final long length) {
    super();

    baseStream = source;

    baseStart = source.getPosition();
    subLength = length;
    position = 0L;

    // Move the base stream past this part.
    source.seek(length, 1);
  }

  @Override
  public void setLength(final long value) {
    // Changes only the window length; the source is left as it is.
    subLength = value;
  }

  @Override
  public void flush() {
    throw new UnsupportedOperationException("The stream does not support the operation.");
  }

  @Override
  public boolean canWrite() {
    return false;
  }

  @Override
  public void closeStream() {
    super.closeStream();

    if (baseStream != null) {
      baseStream.dispose();
      baseStream = null;
    }
  }

  @Override
  protected void finalize() throws Throwable {
    super.finalize();
  }

  @Override
  public int read(final byte[] buffer, final int offset, int count) {
    // The lock covers the source's seek, read and restore, and the update of position.
    synchronized (this) {
      final long savedPosition = baseStream.getPosition();

      // Absolute seek to the window start plus the window position.
      baseStream.seek(baseStart + position, 0);
      baseStream.read(buffer, offset, count);
      count = (int)(baseStream.getPosition() - (baseStart + position));

      // If the read ran past the end of the window, only the bytes inside it count: subLength 10,
      // position 6 and 8 requested give 4.
      if (baseStream.getPosition() > baseStart + subLength) {
        count = (int)(subLength - position);
      }

      baseStream.seek(savedPosition, 0);

      position += count;
    }

    // Otherwise the count of bytes the source moved past is returned; the source read's own return
    // value is not used.
    return count;
  }

  @Override
  public boolean canSeek() {
    return baseStream.canSeek();
  }

  @Override
  public long getPosition() {
    return position;
  }

  @Override
  public void setPosition(final long value) {
    if (value < 0) {
      throw new ArgumentOutOfRangeException();
    }

    position = value;
  }

  @Override
  public long getLength() {
    return subLength;
  }

  @Override
  public boolean canRead() {
    return baseStream.canRead();
  }

  @Override
  public void write(final byte[] buffer, final int offset, final int count) {
    throw new UnsupportedOperationException("The stream does not support the operation.");
  }

  @Override
  public long seek(final long offset, final int origin) {
    // An origin other than 0, 1 or 2 leaves position unchanged, and no bounds are enforced.
    switch (origin) {
      case 0: { // From the start.
        position = offset;

        break;
      }
      case 1: { // From the current position.
        position += offset;

        break;
      }
      case 2: { // From the end.
        final long length = getLength();

        position = length + offset;

        break;
      }
    }

    return position;
  }

}
