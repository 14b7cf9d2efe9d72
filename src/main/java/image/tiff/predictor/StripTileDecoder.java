/*
 * Base for strip and tile decoders. Construction rejects directories whose strip/tile offset and
 * byte-count arrays are missing or unequal in length. Subclasses implement decodeTile to push a
 * region's pixels to a sink. checkMemoryLimit lets them test an allocation size against the
 * decoding options' limit.
 */
package image.tiff.predictor;

import app.lib.core.internal.failures.TimedFailure;
import app.errors2.SizeException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import app.io.binary.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;
import app.array2.StringUtils2;
import app.geometry.MiscUtils;

/**
 * Tile level decoder base class for strip/tile codecs.
 */
public abstract class StripTileDecoder extends AbstractPixelDecoder {

 protected StripTileDecoder(TiffDirectory iFD, int width, int height) {
  super(iFD, width, height);
  // Both arrays are inherited fields checked right after super(); a null in either stops
  // construction with SizeException before any subclass code runs.
  if (pixelBuffer == null || pixelData == null)
   throw new SizeException("Cannot read image data. The strip/tile offset counts" +
                           " or strip/tile byte counts were undefined.");
  // Each strip or tile needs both entries, so the two arrays must pair up one to one.
  if (pixelBuffer.length != pixelData.length)
   throw new SizeException("Cannot read image data. The strip/tile offset counts and" +
                           " strip/tile byte counts array lengths are not equal.");
 }

 /**
  * Decodes given region from an image.
  *
  * @param dataBuffer input buffer.
  * @param window     area to decode.
  * @param coder      receives decoded pixel data.
  */
 public abstract void decodeTile(BinaryReader dataBuffer, Rect2 window, TextShaper coder);

 public void checkMemoryLimit(long byteCount) {
  // The quotient rounds up, so any size over the limit yields 2 or more. With a limit of 100, 100
  // bytes gives 1 and passes, while 101 gives 2 and throws TimedFailure carrying that quotient.
  long bytesToAllocate = MiscUtils.ceilDiv(byteCount, getDecodingOptions().getMemoryLimit());
  if (bytesToAllocate > 1) {
   throw new TimedFailure(
           StringUtils2.formatInvariant("The required amount of memory {0} exceeds memory allocation limit {1} for TIFF reader", byteCount,
                      getDecodingOptions().getMemoryLimit()), bytesToAllocate);
  }
 }
}
