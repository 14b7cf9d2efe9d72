/*
 * Compresses strip rows into separate deflate streams, one per block of rows, and passes each
 * finished stream to a RowWriter. The first decodeRegion call builds a StripPipeline, a
 * DeflateEncoder and a RowSink, and every call then runs its samples through that pipeline into
 * the sink. The sink counts the rows the pipeline reports. When a block is full, the encoder
 * closes its stream, sends the bytes and the row count on, and opens a new stream.
 */
package image.codec.strip;

import image.codec.core.api.internal.impl.strip.DictLookup;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RowWriter;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;
import app.array2.MathOps;
import app.codec.bitio.CompressingOutputStream;
import app.document.api.Refreshable;
import app.file.ByteSink;
import psd.error.NotImplementedException;

public class DeflateStripEncoder extends DictLookup {

  private DictLookup.RasterWriter pipeline;
  private RowSink rowSink;
  private int compressionLevel = 6;
  private int rowHint;
  private int sampleHint;
  private final boolean useChecksum;
  private int bufferLimit;

  public DeflateStripEncoder(final TiffDirectory dir, final int width,
      final int height, final boolean hasPlanes) {
    super(dir, width, height);
    this.useChecksum = hasPlanes;
  }

  public void setRowHint(final int rowHint) {
    this.rowHint = rowHint;
  }

  public void setBufferLimit(final int bufferLimit) {
    this.bufferLimit = bufferLimit;
  }

  public void setSampleHint(final int sampleHint) {
    this.sampleHint = sampleHint;
  }

  @Override
  public void decodeRegion(final int[] samples, final Rect2 rect,
      final RowWriter writer) {
    // Pipeline, encoder and sink are built only on the first call, so all chunks go to the writer
    // passed then and writers passed on later calls are not used.
    if (pipeline == null) {
      final int samplesPerRow = this.getPaletteSize();
      pipeline = DictLookup.createWriter(this.getDecodingOptions(),
          this.getRowBytes(), this.getFillColor(), samplesPerRow);

      // samplesPerRow is the palette size, and RowSink uses it as the number of rows per
      // compressed chunk.
      final DeflateEncoder codec = new DeflateEncoder(samplesPerRow, writer,
          this.compressionLevel, this.useChecksum);
      codec.reset();
      // RowSink takes the fill color as its total row count and samplesPerRow as its block size;
      // its constructor resets the encoder again, replacing the stream opened just above.
      rowSink = new RowSink(codec, this.getFillColor(), samplesPerRow);
    }

    this.pipeline.convertInts(samples, this.rowSink);
  }

  /**
   * Holds one compressed stream at a time: reset opens it over a new in-memory ByteSink, write
   * feeds it, and flushChunk closes it, so every chunk is a standalone stream.
   */
  static final class DeflateEncoder {

    private final RowWriter writer;
    private CompressingOutputStream out;
    private final int level;
    private ByteSink buffer;
    private final boolean useChecksum;

    public DeflateEncoder(final int samplesPerRow, final RowWriter dest,
        final int level, final boolean useChecksum) {
      this.writer = dest;
      this.level = level;
      this.useChecksum = useChecksum;
    }

    public final void write(final byte[] bytes, final int length) {
      this.out.write(bytes, 0, length);
    }

    /**
     * Replaces both the buffer and the stream, so bytes from an earlier chunk never reach the next
     * one; out is null until the first call, so write must not come before it.
     */
    public final void reset() {
      this.buffer = new ByteSink();
      this.out = new CompressingOutputStream(this.buffer, this.level,
          this.useChecksum, false);

    }

    public final void flushChunk(final int rowCount) {
      // The stream is flushed and disposed before the buffer is read, and a disposed stream is not
      // used again, so reset must run before the next write.
      this.out.flush();
      this.out.dispose();
      final byte[] data = this.buffer.toByteArray();
      this.writer.write(data, data.length);
      this.writer.writeRow(rowCount);
    }
  }

  @Override
  public void decodeWithMetadata(final byte[] data, final Rect2 rect,
      final RowWriter dest, final ImageMetadata meta) {
    throw new NotImplementedException();
  }

  /**
   * Tracks blocks with three counters: blockSize rows per chunk, remaining rows still to emit, and
   * chunkLeft rows left in the current chunk.
   */
  static final class RowSink implements RowWriter, Refreshable {

    private final DeflateEncoder encoder;
    private int remaining;
    private final int rowCount;
    private int blockSize;
    private int chunkLeft;
    private final int totalRows;

    public RowSink(final DeflateEncoder encoder, final int rows,
        final int rowSize) {
      this.rowCount = rowSize;
      this.encoder = encoder;
      this.totalRows = rows;
      this.refresh();
    }

    @Override
    public final void write(final byte[] bytes, final int length) {
      this.encoder.write(bytes, length);
    }

    // Emits one compressed chunk each time a block of rows is complete.
    @Override
    public final void writeRow(final int rowCount) {
      this.chunkLeft -= rowCount;
      if (this.chunkLeft == 0) {
        // Example: totalRows 10 and blockSize 4 give chunks of 4, 4 and 2 rows; after the second
        // chunk remaining is 2, so chunkLeft becomes 2, and after the last chunk no new stream is
        // opened.
        final int rows = MathOps.minInt(this.blockSize, this.remaining);
        this.encoder.flushChunk(rows);
        this.remaining -= rows;
        if (this.remaining > 0) {
          final int out = MathOps.minInt(this.blockSize, this.remaining);
          this.chunkLeft = out;
          this.encoder.reset();
        }
      }
    }

    @Override
    public final void flush() {
      // Subtracts a whole block, so a chunk is emitted here only when chunkLeft equals blockSize
      // at the time of the call.
      this.writeRow(this.blockSize);
    }

    @Override
    public final void refresh() {
      // Puts the counters back to the first block and opens a new stream.
      this.blockSize = this.rowCount;
      this.remaining = this.totalRows;
      this.chunkLeft = MathOps.minInt(this.rowCount, this.totalRows);
      this.encoder.reset();
    }
  }

}
