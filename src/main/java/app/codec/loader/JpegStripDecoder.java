/*
 * Decodes DICOM frames stored as encapsulated JPEG data and hands out raw pixel bytes for a
 * requested rectangle. readFragments reads the frame offset table and records where each frame
 * starts. readFragment then builds one bit reader per colour component for a page (three for
 * 3-byte YBR_FULL, otherwise one) and stores them in that fragment's data. loadRawData needs
 * readFragment to have run first. It pulls bytes row by row through those readers, and the readers
 * keep their position between calls through the firstPass flag.
 */
package app.codec.loader;

import app.arrays.Disposable;
import app.codec.bitio.BitReader;
import psd.error.ArgumentOutOfRangeException;
import psd.error.NotImplementedException;
import psd.error.OverflowException;
import app.arrays.TypeUtil;
import app.lib.core.internal.failures.StateFailure;
import app.file.ByteStream;
import com.lanvitec.sdk.core.dicom.CodePageEncoding;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;

/** Represents JPEG image loader. */
public class JpegStripDecoder extends ImageLoader {

  /**
   * Initializes a new instance of the {@code JpegStripDecoder} class.
   *
   * @param imageFrame The image frame object.
   */
  public JpegStripDecoder(CodePageEncoding imageFrame) {
    super(imageFrame);
  }

  /**
   * Set by readFragment: bytes per sample, multiplied by samples per pixel when planar
   * configuration is 1, otherwise left as bytes per sample.
   */
  private int bytesPerPixel;
  /**
   * Stays true until the first loadRawData call finishes; later calls assume the readers already
   * sit after the previous rectangle.
   */
  private boolean firstPass = true;
  /**
   * One value per component reader, read in readFragment and written back into the readers at the
   * start of loadRawData.
   */
  private int[] tableLengths;

  @Override
  public boolean isRawData() {
    return true;
  }

  /**
   * Guards long size arithmetic before the cast, so a negative or over-large product throws
   * instead of wrapping to a wrong array length or offset.
   */
  private static int checkedSize(long value) {
    if (value < 0 || value > Integer.MAX_VALUE) {
      throw new OverflowException("The image data size is out of range.");
    }

    return (int) value;
  }

  /**
   * Reads and discards offset bytes, then returns the reader's current value; an offset of zero or
   * less skips nothing.
   */
  private static int readAfterSkip(BitReader decoder, int offset) {
    if (offset > 0) {
      byte[] buff = new byte[offset];
      decoder.readBytes(buff, 0, buff.length);
    }

    return decoder.getValue();
  }

  @Override
  protected final void decodeFrame(Rect2 point2, int pageNumber, TextShaper pixels) {
    throw new NotImplementedException();
  }

  @Override
  protected final void loadRawData(Rect2 rectangle, int pageNumber, PixelConverter converter) {
    // Re-applies the table lengths captured in readFragment; a missing decoder array is reported
    // by the null check below.
    BitReader[] decoder =
      TypeUtil.applyStyleName(this.fragments[pageNumber].getData(), BitReader[].class);

    if (decoder != null) {
      int n = 0;
      for (BitReader a : decoder) {
        a.setTableLength(this.tableLengths[n++]);
      }
    }

    decoder =
      TypeUtil.applyStyleName(this.fragments[pageNumber].getData(), BitReader[].class);
    if (decoder == null) {
      throw new StateFailure("The Decoder data is missing");
    }

    if (
      rectangle.getRight() > this.descriptor.getWidth()
      || rectangle.getLeft() < 0
      || rectangle.getBottom() > this.descriptor.getHeight()
      || rectangle.getTop() < 0) {
      throw new ArgumentOutOfRangeException("rectangle", "The requested rectangle bounds are out of image bounds.");
    }

    // With three component readers each reader yields one byte per pixel, so a row is width bytes;
    // otherwise it is width times bytesPerPixel. For example, a 100-wide image with rect x=10,
    // y=2, width 20 and three readers gives size 20, sizeY 100 and offs 10 + 2*100 = 210.
    int size = checkedSize(decoder.length > 1
      ? rectangle.getWidth()
      : (long) rectangle.getWidth() * this.bytesPerPixel);
    int sizeY = checkedSize(decoder.length > 1
      ? this.descriptor.getWidth()
      : (long) this.descriptor.getWidth() * this.bytesPerPixel);
    byte[] rawData = new byte[checkedSize((long) rectangle.getHeight() * size * this.bytesPerPixel)];
    int offs = checkedSize(((long) rectangle.getX() * (decoder.length > 1 ? 1 : this.bytesPerPixel))
      + ((long) rectangle.getY() * sizeY));
    // Only the first call skips to the rectangle's start, in each reader.
    if (this.firstPass) {
      readAfterSkip(decoder[0], offs);

      if (decoder.length == 3) {
        readAfterSkip(decoder[1], offs);
        readAfterSkip(decoder[2], offs);
      }
    }

    // Bytes of a full row outside the rectangle, such as 100 - 20 = 80, skipped before every row
    // except the first row of the first pass.
    int postOffsY = sizeY - (size);
    byte[] row = new byte[size];
    // Start offsets of the second and third component planes in the output.
    int gp = rectangle.getWidth() * rectangle.getHeight();
    int bp = gp + rectangle.getWidth() * rectangle.getHeight();
    int p = 0;

    for (int y = rectangle.getY(); y < rectangle.getBottom(); y++) {
      if ((y > rectangle.getY()) || !this.firstPass) {
        readAfterSkip(decoder[0], postOffsY);

        if (decoder.length == 3) {
          readAfterSkip(decoder[1], postOffsY);
          readAfterSkip(decoder[2], postOffsY);
        }
      }

      decoder[0].readBytes(row, 0, row.length);
      // Component 0, or interleaved data, fills the output from index 0 onward; components 1 and 2
      // fill their own planes starting at gp and bp.
      System.arraycopy(row, 0, rawData, p, size);
      p += size;

      if (decoder.length == 3) {
        decoder[1].readBytes(row, 0, row.length);
        System.arraycopy(row, 0, rawData, gp, row.length);
        decoder[2].readBytes(row, 0, row.length);
        System.arraycopy(row, 0, rawData, bp, row.length);
        gp += row.length;
        bp += row.length;
      }
    }

    this.firstPass = false;
    converter.convertUnpalettized(
      rectangle,
      rawData,
      rectangle.getPosition(),
      new Point2(rectangle.getRight(), rectangle.getBottom()));
  }

  @Override
  public void readFragments(ByteStream stream) {
    stream.setPosition(0);
    // Skips the frame offset plus 4 bytes, placing the stream at the offset table's length field.
    seekRelative(this.descriptor.getFrameOffset() + 4, stream);
    this.fragments = new Fragment2[this.descriptor.getNumberOfFrames() == 0 ? 1 : this.descriptor.getNumberOfFrames()];

    // The position is taken before the length is read, so maxOffs is the end of the table: the
    // 4-byte length field plus its length.
    long maxOffs = stream.position2() + 4 + readUInt32(stream);
    int index = 0;
    while (stream.position2() < maxOffs && stream.position2() < stream.length3()) {
      // Each table entry is a frame start relative to the end of the table.
      long frameOffs = readUInt32(stream) + maxOffs;
      Fragment2 frame = new Fragment2();
      frame.setOffset(frameOffs);
      if (index >= this.fragments.length) {
        throw new ArgumentOutOfRangeException("Page index out of range.");
      }

      this.fragments[index++] = frame;
    }

    // An empty table means a single frame that starts straight after it.
    if (index == 0) {
      Fragment2 frame = new Fragment2();
      frame.setOffset(maxOffs);
      this.fragments[0] = frame;
    }
  }

  @Override
  public void readFragment(ByteStream stream, int pageNumber, ImageState cmpState) {
    this.bytesPerPixel = (this.descriptor.getBitsAllocated() >> 3)
      * (this.descriptor.getPlanarConfiguration() == 1 ? this.descriptor.getSamplesPerPixel() : 1);
    stream.setPosition(0);
    seekRelative(this.fragments[pageNumber].getOffset() + 4, stream);
    // Length passed to each BitReader constructor.
    int dhtLength = readUInt32(stream);
    int yCbCrFramesCount =
      "YBR_FULL".equals(this.descriptor.getPhotometricInterpretation()) && this.bytesPerPixel == 3 ? 3 : 1;
    SubStream[] markerStreams = new SubStream[yCbCrFramesCount];
    BitReader[] decoders = new BitReader[yCbCrFramesCount];
    this.tableLengths = new int[yCbCrFramesCount];
    long headerOffs = stream.position2();
    // Each component plane is width times height bytes; component n is reached by skipping n such
    // planes.
    int rawLength = checkedSize((long) this.descriptor.getWidth() * this.descriptor.getHeight());
    long headerLength = 0;

    for (int n = 0; n < yCbCrFramesCount; n++) {
      markerStreams[n] = new SubStream(stream);
      SubStream markerStream = markerStreams[n];
      markerStream.setPosition(0);
      // Each reader starts 64 bytes into its own SubStream; this throws if the sub-stream is
      // shorter.
      long pos = markerStream.getPosition() + 64L;
      if (pos > markerStream.getLength()) {
        throw new OverflowException("The stream position out of range.");
      }

      markerStream.setPosition(pos);
      decoders[n] = new BitReader(markerStream, dhtLength);

      // Resets the shared stream to just after the length field before each component's skip.
      stream.setPosition(headerOffs);
      this.tableLengths[n] = readAfterSkip(decoders[n], checkedSize(headerLength));
      headerLength += rawLength;
    }

    // Disposes any readers left from an earlier readFragment on this page before they are
    // replaced.
    Disposable[] prevDecoder =
      TypeUtil.applyStyleName(this.fragments[pageNumber].getData(), Disposable[].class);
    if (prevDecoder != null) {
      for (Disposable s : prevDecoder) {
        if (s != null) s.dispose();
      }
    }

    this.fragments[pageNumber].setData(decoders);
  }

  @Override
  protected final void releaseResources() {
    // Closes the underlying stream of every stored component reader before the base class releases
    // its own resources.
    if (this.fragments != null) {
      for (Fragment2 item : this.fragments) {
        BitReader[] streams =
          TypeUtil.applyStyleName(item.getData(), BitReader[].class);
        if (streams != null) {
          for (BitReader decoder : streams) {
            decoder.getStream().dispose();
          }
        }
      }
    }

    super.releaseResources();
  }
}
