/*
 * Packs strip rows with PackBits-style run-length headers and emits one packed chunk per block of
 * rows. The first decodeRegion call builds a StripPipeline, a PackBitsBuffer and a ChunkSink, and
 * every call then routes its samples through them. The sink passes row bytes to packBytes and
 * counts rows. When a block is complete, the buffer writes its packed bytes and row count to the
 * RowWriter and gets a new array. Each row is packed on its own, so no run crosses a row boundary.
 */
package image.codec.strip;

import image.codec.core.api.internal.impl.strip.DictLookup;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RowWriter;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;
import app.array2.MathOps;
import app.document.api.Refreshable;
import app.errors2.SizeException;
import psd.error.NotImplementedException;

public class PackBitsStripDecoder extends DictLookup {

  private DictLookup.RasterWriter pipeline;
  private ChunkSink sink;

  public PackBitsStripDecoder(final TiffDirectory dir, final int width,
      final int height) {
    super(dir, width, height);
  }

  @Override
  public void decodeRegion(final int[] samples, final Rect2 rect,
      final RowWriter writer) {
    // Built only on the first call, so only that call's writer ever receives chunks.
    if (this.pipeline == null) {
      final int samplesPerRow = this.getPaletteSize();
      this.pipeline = DictLookup.createWriter(this.getDecodingOptions(),
          this.getRowBytes(), this.getFillColor(), samplesPerRow);
      // PackBitsBuffer takes samplesPerRow as its row count, and takes bits per pixel and row
      // bytes to size a row; ChunkSink takes the fill color as its total rows and samplesPerRow as
      // its block size.
      final PackBitsBuffer codec = new PackBitsBuffer(writer, samplesPerRow,
          this.getDecodingOptions().getBitsPerPixel(), this.getRowBytes());
      codec.reset();
      this.sink = new ChunkSink(codec, this.getFillColor(), samplesPerRow);
    }

    this.pipeline.convertInts(samples, this.sink);
  }

  static final class PackBitsBuffer {

    private byte[] out;
    private final RowWriter writer;
    private final int length;
    private final int outSize;
    private int outIdx;

    public PackBitsBuffer(final RowWriter dest, final int rows,
        final int samples, final int rowBytes) {
      this.writer = dest;
      // Rounds bits up to whole bytes: samples 8 and rowBytes 100 give (800 + 7) / 8 = 100 bytes
      // per row, so outSize is (1 + 100) * rows = 101 * rows.
      final int bytesPerRow = (samples * rowBytes + 7) / 8;
      // worst case per row: one header byte for every 128 literal bytes
      this.outSize = ((bytesPerRow + 127) / 128 + bytesPerRow) * rows;
      this.length = bytesPerRow;
    }

    /**
     * Packs limit bytes from the start of srcData as consecutive rows of length bytes each,
     * appending at outIdx; the do-while packs at least one row before it checks limit.
     */
    public final void packBytes(final byte[] srcData, int limit) {
      final int rowBytes = this.length;
      int srcIndex = 0;
      do {
        final byte[] out = this.out;
        int out_index_i_i = this.outIdx;
        // max_index_src_i is the last byte of the current row and max_index_src_m1 the one before
        // it; the literal scan looks one or two bytes ahead and must stay within these bounds.
        final int max_index_src_i = srcIndex + rowBytes - 1;
        final int max_index_src_m1 = max_index_src_i - 1;
        for (int src_index_i = srcIndex; src_index_i <= max_index_src_i;) {
          final byte src_data_i = srcData[src_index_i];
          int size_rle = 1;
          // Counts equal neighbours, stopping at 127 repeats or at the row's last byte.
          while (size_rle < 127 && src_index_i < max_index_src_i) {
            if ((srcData[src_index_i] & 0xFF) == (srcData[src_index_i + 1]
                & 0xFF)) {
              ++src_index_i;
              ++size_rle;
            } else {
              break;
            }
          }
          // RLE
          if (size_rle > 1) {
            ++src_index_i;
            // A run of n equal bytes is stored as the header -(n - 1) followed by the byte, so AA
            // AA AA becomes -2, AA; the increment steps past the run's last byte.
            out[out_index_i_i++] = (byte) (-(size_rle - 1));
            out[out_index_i_i++] = src_data_i;
          }

          // RAW: header at out_index_i_i, literal bytes follow it
          int size_raw = 0;
          int out_index_m1 = out_index_i_i;
          // Copies a literal until the next two bytes both equal the current one, so a lone pair
          // of equal bytes stays inside the literal; at most 128 literals share one header, which
          // is written at out_index_i_i ahead of them.
          while (size_raw < 128
              && ((src_index_i < max_index_src_i && (srcData[src_index_i]
                  & 0xFF) != (srcData[src_index_i + 1] & 0xFF)
                  || (src_index_i < max_index_src_m1 && (srcData[src_index_i]
                      & 0xFF) != (srcData[src_index_i + 2] & 0xFF))))) {
            ++size_raw;
            ++out_index_m1;
            out[out_index_m1] = srcData[src_index_i];
            ++src_index_i;
          }
          if (size_raw > 0) {
            out[out_index_i_i] = (byte) (size_raw - 1);
            ++out_index_m1;
          }

          // The literal scan never takes the row's last byte, so it is handled here: it joins the
          // open literal if there is room, or else gets its own literal with header 0. Example: AA
          // AA BB packs to -1, AA, 0, BB.
          if (src_index_i == max_index_src_i) {
            if (size_raw > 0 && (size_raw < 128)) {
              ++out[out_index_i_i];
              out[out_index_m1] = srcData[src_index_i];
              ++out_index_m1;
              ++src_index_i;
            } else {
              out[out_index_m1] = 0;
              ++out_index_m1;
              out[out_index_m1] = srcData[src_index_i];
              ++out_index_m1;
              ++src_index_i;
            }
          }
          out_index_i_i = out_index_m1;
        }

        this.outIdx = out_index_i_i;
        srcIndex += rowBytes;
        limit -= rowBytes;
      } while (limit >= rowBytes);

      // limit now holds the bytes left after the whole rows, and anything but 0 means the input
      // was not a whole number of rows.
      if (limit != 0) {
        throw new SizeException(
            "The strip has corrupt data and cannot be decoded.");
      }
    }

    public final void reset() {
      // Allocates a new array for each chunk, sized for the worst case, so packed data from
      // different chunks never mix.
      this.out = new byte[this.outSize];
      this.outIdx = 0;
    }

    public final void flushChunk(final int rows) {
      // Only the first outIdx bytes hold packed data, and they are sent before the row count.
      this.writer.write(this.out, this.outIdx);
      this.writer.writeRow(rows);
    }
  }

  @Override
  public void decodeWithMetadata(final byte[] data, final Rect2 rect,
      final RowWriter dest, final ImageMetadata meta) {
    throw new NotImplementedException();
  }

  static final class ChunkSink implements Refreshable, RowWriter {

    private final PackBitsBuffer buffer;
    private int remaining;
    private final int rowCount;
    private int blockSize;
    private int chunkLeft;
    private final int totalRows;

    public ChunkSink(final PackBitsBuffer buffer, final int rows,
        final int rowSize) {
      this.rowCount = rowSize;
      this.buffer = buffer;
      this.totalRows = rows;
      this.refresh();
    }

    @Override
    public final void write(final byte[] bytes, final int length) {
      this.buffer.packBytes(bytes, length);
    }

    // Emits one packed chunk each time a block of rows is complete.
    @Override
    public final void writeRow(final int rowCount) {
      this.chunkLeft -= rowCount;
      if (this.chunkLeft == 0) {
        // Example: 10 total rows in blocks of 4 give chunks of 4, 4 and 2 rows; the buffer is
        // reset only while rows remain.
        final int rows = MathOps.minInt(this.blockSize, this.remaining);
        this.buffer.flushChunk(rows);
        this.remaining -= rows;
        if (this.remaining > 0) {
          final int out = MathOps.minInt(this.blockSize, this.remaining);
          this.chunkLeft = out;
          this.buffer.reset();
        }
      }
    }

    @Override
    public final void flush() {
      // Passing blockSize closes a chunk only when chunkLeft equals blockSize at the time of the
      // call.
      this.writeRow(this.blockSize);
    }

    @Override
    public final void refresh() {
      // Restarts counting at the first block and gives the buffer a new array.
      this.blockSize = this.rowCount;
      this.remaining = this.totalRows;
      this.chunkLeft = MathOps.minInt(this.rowCount, this.totalRows);
      this.buffer.reset();
    }
  }

}
