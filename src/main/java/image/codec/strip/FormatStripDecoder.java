/*
 * Encodes strip rows with an LzwEncoder, taking either int samples or raw bytes with metadata.
 * Both entry points build the shared pipeline, encoder and RawChunkSink on the first call, and
 * whichever runs first fixes the pipeline that later calls reuse: decodeRegion builds the standard
 * StripPipeline, and decodeWithMetadata builds a CmykRasterDecoder after a format check. At each
 * block end the sink calls flushPrefix with the block's row count and starts the encoder again.
 */
package image.codec.strip;

import image.codec.core.api.internal.impl.strip.DictLookup;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RowWriter;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;
import app.array2.MathOps;
import app.codec.bitio.LzwEncoder;
import app.document.api.Refreshable;
import app.image.codec.CmykRasterDecoder;
import psd.error.NotSupportedException;

/**
 * The <code>FormatStripDecoder</code> passes strip rows through an {@link LzwEncoder}, one chunk
 * per block of rows.
 */
public class FormatStripDecoder extends DictLookup {

  private int planes;
  private int sampleCount;
  private int bitDepth;
  private int chunkCount;
  private int lineCount;
  private RawChunkSink sink;
  private DictLookup.RasterWriter pipeline;

  public FormatStripDecoder(final TiffDirectory dir, final int width,
      final int height) {
    super(dir, width, height);
  }

  /**
   * @param planes number of planes
   */
  public void setPlanes(final int planes) {
    this.planes = planes;
  }

  public void setSampleCount(final int sampleCount) {
    this.sampleCount = sampleCount;
  }

  public void setBitDepth(final int bitsPerPixel) {
    this.bitDepth = bitsPerPixel;
  }

  public void setChunkCount(final int chunkCount) {
    this.chunkCount = chunkCount;
  }

  public void setLineCount(final int lineCount) {
    this.lineCount = lineCount;
  }

  @Override
  public void decodeRegion(final int[] samples, final Rect2 rect,
      final RowWriter writer) {
    if (this.pipeline == null) {
      this.pipeline = DictLookup.createWriter(this.getDecodingOptions(),
          this.getRowBytes(), this.getFillColor(), this.getPaletteSize());
      // The encoder receives bitDepth here, so setBitDepth has an effect only if it is called
      // before the pipeline is built.
      final LzwEncoder codec = new LzwEncoder(writer, this.bitDepth);
      codec.start();
      // The fill color becomes the sink's total row count and the palette size its rows per chunk.
      this.sink = new RawChunkSink(codec, this.getFillColor(),
          this.getPaletteSize());
    }

    this.pipeline.convertInts(samples, this.sink);
  }

  @Override
  public void decodeWithMetadata(final byte[] bytes, final Rect2 rect,
      final RowWriter writer, final ImageMetadata meta) {
    // The format check runs only when this call builds the pipeline; if decodeRegion built it
    // first, the bytes go to that pipeline without the check.
    if (this.pipeline == null) {
      final TiffDirectory dir = this.getDecodingOptions();
      final int bytesPerRow = this.getRowBytes();
      final int fillColor = this.getFillColor();
      final int rowCount = this.getPaletteSize();
      // Only photometric interpretation 5 with a profile compatible with rgbIndexed4 or
      // rgbIndexed8 is accepted; anything else throws before any field is set, so pipeline stays
      // null.
      if (dir.getPhotometricInterpretation() != 5
          || (!PixelFormat.isCompatible(meta.getProfile(),
              PixelFormat.rgbIndexed4()) && !PixelFormat
              .isCompatible(meta.getProfile(), PixelFormat.rgbIndexed8()))) {
        throw new NotSupportedException(
            "Color format not supported of the raw loader");
      }
      this.pipeline = new CmykRasterDecoder(dir, bytesPerRow, fillColor,
          rowCount, meta);
      final LzwEncoder codec = new LzwEncoder(writer, this.bitDepth);
      codec.start();
      this.sink = new RawChunkSink(codec, this.getFillColor(),
          this.getPaletteSize());
    }

    this.pipeline.convertBytes(bytes, this.sink);
  }

  static final class RawChunkSink implements RowWriter, Refreshable {

    private final LzwEncoder out;
    private final int rowCount;
    private int remaining;
    private int chunkSize;
    private int chunkLeft;
    private final int totalRows;

    public RawChunkSink(final LzwEncoder encoder, final int rows,
        final int rowSize) {
      this.rowCount = rowSize;
      this.out = encoder;
      this.totalRows = rows;
      this.refresh();
    }

    @Override
    public final void write(final byte[] bytes, final int length) {
      this.out.encode(bytes, length);
    }

    // Emits one encoded chunk each time a block of rows is complete.
    @Override
    public final void writeRow(final int rowCount) {
      this.chunkLeft -= rowCount;
      if (this.chunkLeft == 0) {
        // Example: totalRows 10 and chunkSize 4 give prefixes of 4, 4 and 2 rows; remaining drops
        // by a full chunkSize each time, to 6, 2 and then -2, and start runs again only while
        // remaining is positive.
        this.out.flushPrefix(MathOps.minInt(this.chunkSize, this.remaining));
        this.remaining -= this.chunkSize;
        if (this.remaining > 0) {
          this.chunkLeft = MathOps.minInt(this.chunkSize, this.remaining);
          this.out.start();
        }
      }
    }

    @Override
    public final void flush() {
      // Counts a single row, so a chunk closes here only when chunkLeft was 1.
      this.writeRow(1);
    }

    @Override
    public final void refresh() {
      this.chunkSize = this.rowCount;
      this.remaining = this.totalRows;
      this.chunkLeft = MathOps.minInt(this.rowCount, this.totalRows);
      this.out.start();
    }
  }

}
