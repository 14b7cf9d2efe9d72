/*
 * Hands strip rows to a DeflateTileDecoder and releases that decoder on dispose. The decoder is
 * created on the first decodeRegion call from the image size, that call's writer and the decoding
 * options.
 */
package image.codec.strip;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RowWriter;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;
import app.array2.Disposable;
import app.array2.ObjectSink;
import image.tiff.predictor.BaseRasterDecoder;
import psd.error.NotImplementedException;

public class SegmentedStripDecoder extends BaseRasterDecoder
    implements Disposable {

  private DeflateTileDecoder tileDecoder;
  private boolean disposed;
  private final int columns;
  private final int rows;

  public SegmentedStripDecoder(final TiffDirectory bmp, final int width,
      final int height) {
    super(bmp, width, height);
    this.columns = width;
    this.rows = height;
  }

  @Override
  public void decodeRegion(final int[] samples, final Rect2 rect,
      final RowWriter writer) {
    // Created only once, so all rows go to the writer of the first call.
    if (this.tileDecoder == null) {
      this.tileDecoder = new DeflateTileDecoder(this.columns, this.rows,
          writer, this.getDecodingOptions());
    }

    this.tileDecoder.addRows(samples, rect);
  }

  @Override
  public void decodeWithMetadata(final byte[] data, final Rect2 rect,
      final RowWriter dest, final ImageMetadata meta) {
    throw new NotImplementedException();
  }

  @Override
  public void dispose() {
    // The flag keeps the tile decoder from being disposed twice, and the finally block sets the
    // flag even if the decoder's dispose throws.
    if (!this.disposed) {
      try {
        if (this.tileDecoder != null) {
          this.tileDecoder.dispose();
          this.tileDecoder = null;
        }
      } finally {
        this.disposed = true;
      }
    }

    // Runs on every call, including calls made after the flag is already set.
    ObjectSink.discard(this);
  }

}
