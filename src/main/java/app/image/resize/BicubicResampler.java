/*
 * Resizes an ARGB image with a 7×7 Lanczos (a = 3) filter, taking the input as tiles through shape
 * and pushing resized pixels to the sink in chunks. The constructor computes one weight table from
 * the scale factors, and both kernel classes share it. A tile that covers the whole image is
 * sampled in place. Partial tiles are copied row by row into a seven-row ring buffer, held in
 * memory or, if that allocation runs out of memory, in a spill stream. A source row can be
 * filtered only after the three rows below it have arrived, so output lags three rows and is
 * flushed at the last row; rows must arrive from top to bottom.
 */
package app.image.resize;

import app.array2.DoubleOps;
import app.array2.MathOps;
import app.cache.array.Allocators;
import app.cache.array.ArrayChunk;
import app.cache.array.MemoryScope;
import app.geometry.ScanlineBuffer;
import app.geometry.SpillBufferManager;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;

public class BicubicResampler extends Resizer {
   /**
    * Tap weights indexed [dx + 3][dy + 3] for offsets −3..3. They are not normalised here, since
    * sample divides by the sum of the taps it actually uses.
    */
   private final double[][] weights;
   /**
    * Created on the first partial tile and reused for later tiles until releaseResources disposes
    * it.
    */
   private BicubicKernelBase kernel;
   /**
    * Unscaled image size, used to test whether a tile is the whole image and to count rows.
    */
   private final int width;
   private final int height;

   public BicubicResampler(int width, int height, int scaledWidth, int scaledHeight, TextShaper sink, MemoryScope scope) {
      super(width, height, scaledWidth, scaledHeight, sink, scope);
      this.width = width;
      this.height = height;
      double scaleX = this.getScaleX();
      double scaleY = this.getScaleY();
      this.weights = new double[7][7];

      // Lanczos weights (a = 3); the NaN at zero distance is taken as 1
      for(int dy = -3; dy <= 3; ++dy) {
         // The distance is the offset times the scale, so the kernel stretches or shrinks with it.
         // For example, scaleY 0.5 and dy = 1 give 0.5, so 3·sin(π/2)·sin(π/6)/(π²·0.25) ≈ 0.61.
         double distanceY = (double)dy * scaleY;
         double piY = 3.141592653589793D * distanceY;
         double weightY = 3.0D * MathOps.sin(piY) * MathOps.sin(piY / 3.0D) / (9.869604401089358D * distanceY * distanceY);
         if (DoubleOps.isNaN(weightY)) {
            weightY = 1.0D;
         }

         for(int dx = -3; dx <= 3; ++dx) {
            double distanceX = (double)dx * scaleX;
            double piX = 3.141592653589793D * distanceX;
            double weightX = 3.0D * MathOps.sin(piX) * MathOps.sin(piX / 3.0D) / (9.869604401089358D * distanceX * distanceX);
            if (DoubleOps.isNaN(weightX)) {
               weightX = 1.0D;
            }

            // The 2-D weight is the product of the column and row weights, so the centre tap is
            // always 1.
            double weight = weightX * weightY;
            this.weights[3 + dx][3 + dy] = weight;
         }
      }

   }

   /**
    * Produces the output pixels for the rectangle that the given row maps to and passes them to
    * the sink. Negative rows, which arrive while fewer than three rows are buffered, are ignored.
    * Each cell is sampled from the kernel at its centre times the inverse scale; for example, cell
    * 5 with inverse scale 2 samples at 5.5 × 2 = 11.
    */
   private void filterColumn(BicubicKernelBase kernel, int row) {
      if (row >= 0) {
         int done = 0;
         Rect2 source = this.mapToSource(new Rect2(0, row, this.width, 1));
         int sourceWidth = source.getWidth();
         // An empty mapping, such as a row that lands on no output cell, writes nothing.
         if (sourceWidth > 0 && source.getHeight() > 0) {
            int left = source.getLeft();
            int top = source.getTop();
            // The chunk's own count and length, not the requested size, set the working tile size,
            // so the loop below also handles a block smaller than the mapped rectangle.
            ArrayChunk chunk = Allocators.getAllocator(0).allocateBlock(int.class, sourceWidth, source.getHeight());
            Rect2 chunkBounds = new Rect2(source.getX(), source.getY(), chunk.getCount(), chunk.getLength());
            ScanlineBuffer buffer = new ScanlineBuffer(chunkBounds, (int[])chunk.getArray());
            int stride = buffer.getBuffer().getWidth();
            int total = source.getHeight() * sourceWidth;
            int bufferHeight = buffer.getBuffer().getHeight();
            double inverseScaleX = this.getInverseScaleX();
            double inverseScaleY = this.getInverseScaleY();
            TextShaper sink = this.getSink();
            int offsetX = 0;
            int offsetY = 0;
            int chunkWidth = stride;
            int chunkHeight = bufferHeight;

            // Walks the rectangle in buffer-sized chunks until every cell has been counted; done
            // is the only exit condition, so each pass must add its area.
            while(done < total) {
               int chunkLeft = left + offsetX;
               int chunkRight = chunkLeft + chunkWidth;
               // Clips a chunk to the rectangle's right edge; the bottom edge is clipped the same
               // way below.
               if (chunkRight > source.getRight()) {
                  chunkWidth -= chunkRight - source.getRight();
               }

               int chunkTop = top + offsetY;
               int chunkBottom = chunkTop + chunkHeight;
               if (chunkBottom > source.getBottom()) {
                  chunkHeight -= chunkBottom - source.getBottom();
               }

               // One pixel array, with the buffer width as stride, is reused for every chunk, so
               // the sink receives the same array on each pass.
               int[] pixels = buffer.getIndices();

               for(int y = 0; y < chunkHeight; ++y) {
                  for(int x = 0; x < chunkWidth; ++x) {
                     pixels[y * stride + x] = kernel.sample(TypeUtil.getStringList(((double)(x + left + offsetX) + 0.5D) * inverseScaleX), TypeUtil.getStringList(((double)(y + top + offsetY) + 0.5D) * inverseScaleY));
                  }
               }

               Rect2 chunkRect = new Rect2(chunkLeft, chunkTop, chunkWidth, chunkHeight);
               sink.shape(chunkRect, pixels, chunkRect.getPosition(), new Point2(chunkRect.getRight(), chunkRect.getBottom()));
               done += chunkWidth * chunkHeight;
               // Multi-row chunks step down. A single-row chunk steps right instead and, at the
               // end of the row, returns to column 0 on the next row with the full width restored.
               if (chunkHeight > 1) {
                  offsetY += chunkHeight;
               } else {
                  offsetX += chunkWidth;
                  if (offsetX >= sourceWidth) {
                     offsetX = 0;
                     offsetY += 1;
                     chunkWidth = stride;
                  }
               }
            }

         }
      }
   }

   /**
    * Accepts one input tile of ARGB pixels in row-major order, with the tile width as stride.
    */
   @Override
   public void shape(Rect2 tile, int[] pixels, Point2 position, Point2 end) {
      int tileHeight = tile.getHeight();
      int tileWidth = tile.getWidth();
      int tileTop = tile.getTop();
      // Any tile other than the full image at the origin goes through the ring buffer; a
      // full-image tile is read directly in the else branch.
      if (tileWidth != this.width || tileHeight != this.height || tile.getLeft() != 0 || tileTop != 0) {
         if (this.kernel == null) {
            // room for the last seven source rows, used as a ring buffer
            int size = this.width * 7;
            this.kernel = new ArrayBackedBicubic(this.width, this.height, this.weights);
            boolean allocated = false;

            // Tries the in-memory ring first. An OutOfMemoryError during allocation leaves
            // allocated false and switches to the spill-backed kernel with the same size.
            try {
               this.kernel.allocate(size);
               allocated = true;
            } catch (OutOfMemoryError e) {
               // falls back to the file-backed buffer below
            }

            if (!allocated) {
               this.kernel = new FileBackedBicubic(this.width, this.height, this.weights);
               this.kernel.allocate(size);
            }
         }

         int tileBottom = tile.getBottom();

         // Each tile line is appended to the ring with its row number, which becomes the kernel's
         // newest row.
         for(int line = 0; line < tileHeight; ++line) {
            int row = tileTop + line;
            this.kernel.fillRow(pixels, line * tileWidth, tileWidth, row);
            // Filtering waits until the tile ends on a multiple of the image width, meaning the
            // ring holds a complete row; narrower tiles on the same rows only add pixels.
            if (tile.getRight() % this.width == 0) {
               // At the image's last row, the three pending rows and the current one are flushed;
               // for example, row 99 of 100 filters rows 96, 97, 98 and 99.
               boolean lastRow = tileBottom == this.height && line == tileHeight - 1;
               if (lastRow) {
                  for(int step = 0; step <= 3; ++step) {
                     this.filterColumn(this.kernel, row + step - 3);
                  }
               } else {
                  // Otherwise the row three above is filtered, because its window reaches three
                  // rows below it, and those rows are now buffered.
                  this.filterColumn(this.kernel, row - 3);
               }
            }
         }
      } else {
         // A fresh kernel reads the tile array itself, with no ring and no copy.
         ArrayBackedBicubic wholeImage = new ArrayBackedBicubic(this.width, this.height, this.weights);
         wholeImage.setSource(pixels);

         for(int row = 0; row < tileHeight; ++row) {
            this.filterColumn(wholeImage, row);
         }
      }

      this.getTileSource().collectIfLowMemory();
   }

   /**
    * Disposes the kernel only if a partial tile created one, then lets the base class release its
    * own resources.
    */
   @Override
   protected final void releaseResources() {
      if (this.kernel != null) {
         this.kernel.dispose();
      }

      super.releaseResources();
   }

   /**
    * Kernel over an int array: either the whole image set through setSource, or a ring of row
    * slots filled by fillRow.
    */
   static final class ArrayBackedBicubic extends BicubicKernelBase {
      private int[] source;
      /**
       * rowIndex is the newest row written, and writePos is the slot just past it, from which
       * sample counts back.
       */
      private int rowIndex;
      private int writePos;

      public ArrayBackedBicubic(int width, int height, double[][] weights) {
         super(width, height, weights);
      }

      public final void setSource(int[] pixels) {
         this.source = pixels;
         // Treats the array as fully written: the newest row is the last image row and writePos
         // sits at its end. For example, 20 pixels of width 4 give rowIndex 4 and writePos 20.
         this.rowIndex = pixels.length / this.kernelWidth - 1;
         this.writePos = pixels.length;
      }

      @Override
      public final void fillRow(int[] pixels, int offset, int count, int row) {
         // Wraps to slot 0 only when the array is full, so rows must be written whole for the
         // slots to stay aligned to the width.
         if (this.writePos == this.source.length) {
            this.writePos = 0;
         }

         int written = 0;

         for(; written < count; ++offset) {
            this.source[this.writePos++] = pixels[offset];
            ++written;
         }

         this.rowIndex = row;
      }

      @Override
      public final void allocate(int size) {
         this.source = new int[size];
      }

      /**
       * Returns the weighted average of the window within three pixels of (x, y), clipped to the
       * image.
       */
      @Override
      public final int sample(int x, int y) {
         // Edge pixels get fewer taps, and dividing by weightSum rescales them; for example, x = 0
         // uses columns 0..3 only.
         int minX = MathOps.maxInt(0, x - 3);
         int maxX = MathOps.minInt(this.kernelWidth - 1, x + 3);
         int minY = MathOps.maxInt(0, y - 3);
         int maxY = MathOps.minInt(this.kernelHeight - 1, y + 3);
         // Start of row maxY + 1, counted back from writePos; the loop steps back one width before
         // reading. With width 4, writePos 20 and rowIndex 4, maxY 2 gives 12, so the first read
         // starts at 8, which is row 2.
         int rowStart = this.writePos - (this.rowIndex - maxY) * this.kernelWidth;
         int[] data = this.source;
         double alphaSum = 0.0D;
         double redSum = 0.0D;
         double greenSum = 0.0D;
         double blueSum = 0.0D;
         double weightSum = 0.0D;

         for(int row = maxY; row >= minY; --row) {
            rowStart -= this.kernelWidth;
            // Stepping back past slot 0 wraps to the last slot of the ring.
            if (rowStart < 0) {
               rowStart = data.length - this.kernelWidth;
            }

            for(int column = minX; column <= maxX; ++column) {
               double weight = weights[column - x + 3][row - y + 3];
               int pixel = data[column + rowStart];
               // Channels are unpacked from the int as alpha, red, green and blue bytes, from high
               // to low.
               alphaSum += (double)(pixel >> 24 & 255) * weight;
               redSum += (double)(pixel >> 16 & 255) * weight;
               greenSum += (double)(pixel >> 8 & 255) * weight;
               blueSum += (double)(pixel & 255) * weight;
               weightSum += weight;
            }
         }

         // Adding 0.5 before the int conversion rounds the average. The kernel's negative lobes
         // can push the result outside 0..255, hence the clamps below.
         int red = TypeUtil.getStringList(redSum / weightSum + 0.5D);
         int green = TypeUtil.getStringList(greenSum / weightSum + 0.5D);
         int blue = TypeUtil.getStringList(blueSum / weightSum + 0.5D);
         int alpha = TypeUtil.getStringList(alphaSum / weightSum + 0.5D);
         if (red < 0) {
            red = 0;
         }

         if (green < 0) {
            green = 0;
         }

         if (blue < 0) {
            blue = 0;
         }

         if (alpha < 0) {
            alpha = 0;
         }

         if (alpha > 255) {
            alpha = 255;
         }

         if (red > 255) {
            red = 255;
         }

         if (green > 255) {
            green = 255;
         }

         if (blue > 255) {
            blue = 255;
         }

         // Repacks the four clamped channels in the same layout they were read from.
         red = alpha << 24 | red << 16 | green << 8 | blue;
         return red;
      }
   }

   /**
    * Same ring and sampling as the array kernel, but each pixel is stored as four bytes in alpha,
    * red, green, blue order in a spill stream. Pixel positions are shifted left by two to give
    * byte offsets.
    */
   static final class FileBackedBicubic extends BicubicKernelBase {
      private SubStream store;
      private int rowIndex;
      private int writePos;

      public FileBackedBicubic(int width, int height, double[][] weights) {
         super(width, height, weights);
      }

      @Override
      public final void fillRow(int[] pixels, int offset, int count, int row) {
         if (this.writePos == this.store.getLength() >> 2) {
            this.writePos = 0;
         }

         // Seeks to the byte offset of the current slot; each write then advances both the stream
         // and writePos.
         this.store.seek(this.writePos << 2, 0);
         byte[] bytes = new byte[4];

         for(int written = 0; written < count; ++offset) {
            int pixel = pixels[offset];
            bytes[0] = (byte)(pixel >> 24);
            bytes[1] = (byte)(pixel >> 16);
            bytes[2] = (byte)(pixel >> 8);
            bytes[3] = (byte)pixel;
            this.store.writeAll(bytes);
            ++this.writePos;
            ++written;
         }

         this.rowIndex = row;
      }

      @Override
      public final void allocate(int size) {
         // Four bytes per pixel.
         this.store = SpillBufferManager.allocate(size << 2);
      }

      @Override
      public final int sample(int x, int y) {
         int minX = MathOps.maxInt(0, x - 3);
         int maxX = MathOps.minInt(this.kernelWidth - 1, x + 3);
         int minY = MathOps.maxInt(0, y - 3);
         int maxY = MathOps.minInt(this.kernelHeight - 1, y + 3);
         long rowStart = (long)(this.writePos - (this.rowIndex - maxY) * this.kernelWidth);
         double alphaSum = 0.0D;
         double redSum = 0.0D;
         double greenSum = 0.0D;
         double blueSum = 0.0D;
         double weightSum = 0.0D;

         for(int row = maxY; row >= minY; --row) {
            rowStart -= (long)this.kernelWidth;
            if (rowStart < 0L) {
               rowStart = (this.store.getLength() >> 2) - this.kernelWidth;
            }

            // One seek per row; the reads then run in sequence across columns minX..maxX.
            this.store.seek(minX + rowStart << 2, 0);
            byte[] bytes = new byte[4];

            for(int column = minX; column <= maxX; ++column) {
               double weight = weights[column - x + 3][row - y + 3];
               this.store.read(bytes);
               // Java bytes are signed, so each value is masked with 255 below to give 0..255.
               int alphaByte = bytes[0];
               int redByte = bytes[1];
               int greenByte = bytes[2];
               int blueByte = bytes[3];
               alphaSum += (double)(alphaByte & 255) * weight;
               redSum += (double)(redByte & 255) * weight;
               greenSum += (double)(greenByte & 255) * weight;
               blueSum += (double)(blueByte & 255) * weight;
               weightSum += weight;
            }
         }

         int red = TypeUtil.getStringList(redSum / weightSum + 0.5D);
         int green = TypeUtil.getStringList(greenSum / weightSum + 0.5D);
         int blue = TypeUtil.getStringList(blueSum / weightSum + 0.5D);
         int alpha = TypeUtil.getStringList(alphaSum / weightSum + 0.5D);
         if (red < 0) {
            red = 0;
         }

         if (green < 0) {
            green = 0;
         }

         if (blue < 0) {
            blue = 0;
         }

         if (alpha < 0) {
            alpha = 0;
         }

         if (alpha > 255) {
            alpha = 255;
         }

         if (red > 255) {
            red = 255;
         }

         if (green > 255) {
            green = 255;
         }

         if (blue > 255) {
            blue = 255;
         }

         red = alpha << 24 | red << 16 | green << 8 | blue;
         return red;
      }

      /**
       * Disposes the spill stream before the base class releases its own resources.
       */
      @Override
      protected final void releaseResources() {
         this.store.dispose();
         super.releaseResources();
      }
   }

   /**
    * Shared contract: allocate sizes the storage in pixels, fillRow appends count pixels of the
    * given row, and sample returns a packed ARGB pixel. The weights field refers to the
    * resampler's own table.
    */
   abstract static class BicubicKernelBase extends DisposableResource {
      protected final double[][] weights;
      protected final int kernelWidth;
      protected final int kernelHeight;

      protected BicubicKernelBase(int width, int height, double[][] weights) {
         this.weights = weights;
         this.kernelWidth = width;
         this.kernelHeight = height;
      }

      public abstract void fillRow(int[] pixels, int offset, int count, int row);

      public abstract void allocate(int size);

      public abstract int sample(int x, int y);
   }
}
