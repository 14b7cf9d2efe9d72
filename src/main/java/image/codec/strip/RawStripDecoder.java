/*
 * Passes strip rows through unchanged. Each decodeRegion call wraps the given RowWriter in a
 * PassThroughSink and runs the samples through a StripPipeline built once in the constructor, so
 * bytes, row counts and flushes reach the writer directly with no packing or chunking.
 */
package image.codec.strip;

import image.codec.core.api.internal.impl.strip.DictLookup;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RowWriter;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;
import app.document.api.Refreshable;
import psd.error.NotImplementedException;

public class RawStripDecoder extends DictLookup {

  private final DictLookup.RasterWriter pipeline;
  private PassThroughSink sink;

  public RawStripDecoder(final TiffDirectory dir, final int width,
      final int height) {
    super(dir, width, height);
    // Built from width and height at construction, so every call reuses the same pipeline.
    this.pipeline = DictLookup.createWriter(this.getDecodingOptions(),
        width, height, this.getPaletteSize());
  }

  @Override
  public void decodeRegion(final int[] samples, final Rect2 rect,
      final RowWriter writer) {
    // A null sample array does nothing; otherwise each call gets a new sink, so each call may
    // target a different writer.
    if (samples != null) {
      this.sink = new PassThroughSink(writer);
      this.pipeline.convertInts(samples, this.sink);
    }
  }

  static final class PassThroughSink implements RowWriter, Refreshable {

    private final RowWriter filter;

    public PassThroughSink(final RowWriter wrappedWriter) {
      this.filter = wrappedWriter;
      this.refresh();
    }

    @Override
    public final void write(final byte[] data, final int count) {
      this.filter.write(data, count);
    }

    @Override
    public final void flush() {
      this.filter.flush();
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final void writeRow(final int rowCount) {
      this.filter.writeRow(rowCount);
    }
  }

  @Override
  public void decodeWithMetadata(final byte[] data, final Rect2 rect,
      final RowWriter dest, final ImageMetadata meta) {
    throw new NotImplementedException();
  }

}
