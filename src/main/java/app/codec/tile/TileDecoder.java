/*
 * Takes pixel data for an image either as whole-image regions or as partial strips, and passes it
 * through BlockTransform instances into an ImageEncoderOutput sink. A whole region goes straight
 * to emitBlock, or is first split into seven pass blocks when the header's bits value is 1. A
 * partial region is copied into a scope-allocated rowBuffer at its offset. The running writeOffset
 * shows when the whole image has arrived, and rows or passes are then emitted. flush closes the
 * sink and disposal releases rowBuffer, so both belong after the last convertUnpalettized call.
 */
package app.codec.tile;

import app.net.interlace.BitMath;
import app.core.lib.common.threads.ThreadFlag;
import app.lib.core.internal.failures.IndexFailure;
import psd.error.NotImplementedException;
import app.buffer.proxy.BufferProxy;
import app.geometry.BufferOps;
import app.array.ByteArray;
import app.cache.array.MemoryScope;
import app.codec.header.StreamHeader;
import app.codec.header.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;

public class TileDecoder extends DisposableResource implements PixelConverter {
   /**
    * Bytes copied into rowBuffer across all partial-region calls; it is compared with the full
    * image size to decide when buffered data may be emitted.
    */
   private int writeOffset;
   /**
    * Created on the first partial region, sized for the full image, and released in
    * releaseResources.
    */
   private BufferProxy<Byte> rowBuffer;
   private final StreamHeader params;
   private final boolean direct;
   private final MemoryScope scope;
   private Rect2 dimensions;
   private final ImageEncoderOutput sink;

   public TileDecoder(ByteStream stream, StreamHeader header, boolean direct, MemoryScope scope) {
      this.params = header;
      this.direct = direct;
      this.scope = scope;
      // Width comes from the header's offset and height from its length, both narrowed to int.
      this.dimensions = new Rect2(new Point2(), new Size((int)header.getOffset(), (int)header.getLength()));
      this.sink = new ImageEncoderOutput(stream, header.getSize());
   }

   private void emitBlock(int width, int height, byte[] data) {
      // A new transform is built on each call, sized to the row bytes for width and to height
      // rows, so each emitted block is transformed on its own.
      BlockTransform transform = new BlockTransform(this.sink, this.params.frameBytes(width), height, this.params.getBlockBytes(), this.params.getCount());
      // Depths below 8 go through a BlockWriter wrapped around the transform; other depths feed
      // the transform directly.
      if ((this.params.getDepth() & 255) < 8) {
         (new BlockWriter(this.params, transform)).convertUnpalettized(new Rect2(new Point2(), new Size(width, height)), data, new Point2(), new Point2(width, height));
      } else {
         transform.convertUnpalettized(new Rect2(new Point2(), new Size(width, height)), data, new Point2(), new Point2(width, height));
      }

   }

   @Override
   public void convert(Rect2 region, byte[] data, Point2 offset, Point2 size, ImageState image) {
      // Only the unpalettized path is supported; this overload always throws.
      throw new NotImplementedException();
   }

   public void flush() {
      this.sink.close();
   }

   @Override
   public void convertUnpalettized(Rect2 region, byte[] data, Point2 offset, Point2 size) {
      int blockBytes = this.params.getBlockBytes();
      int rowBytes = this.params.frameBytes(this.dimensions.getWidth());
      // Example: if frameBytes returns 30 for the width and the height is 4, fullSize is 120
      // bytes.
      int fullSize = this.dimensions.getHeight() * rowBytes;
      // Partial regions are collected in rowBuffer until complete rows or the whole image are available
      if (region.getWidth() != this.dimensions.getWidth() || region.getHeight() != this.dimensions.getHeight()) {
         if (this.rowBuffer == null) {
            this.rowBuffer = this.scope.createCountedBuffer(Byte.class, fullSize, true);
         }

         int plane = this.dimensions.getWidth();
         int planes = this.dimensions.getHeight();
         int bits = this.params.getBits() & 255;
         int len = region.getWidth() * blockBytes;
         int w = this.writeOffset;
         // Byte offset of the region's top-left corner in rowBuffer; for example x 2, y 1,
         // blockBytes 3 and rowBytes 30 give 6 + 30 = 36.
         int ofs = region.getX() * blockBytes + region.getY() * rowBytes;
         // True when the region reaches the image's right edge, so each copied row completes a
         // full image row.
         boolean tileBuf = (region.getX() + region.getWidth()) * blockBytes >= rowBytes;
         byte[] tileTmp = null;
         ByteArray row = null;
         // One scratch row is reused for every row that is emitted as soon as it completes.
         if (tileBuf && bits == 0 && !this.direct) {
            row = new ByteArray<>(tileTmp = new byte[rowBytes]);
         }

         ThreadFlag threadFlag = ThreadFlag.current();
         int bottom = region.getBottom();
         int dofs = 0;

         for(int i = region.getY(); i < bottom; ++i) {
            // Checked once per source row; a set flag aborts with IndexFailure before writeOffset
            // is stored for this call.
            if (threadFlag != null && threadFlag.isFlag()) {
               throw new IndexFailure("The operation has been interrupted.");
            }

            // dofs walks the packed input by len, while ofs jumps a whole image row in the buffer.
            BufferOps.copyBytes(new ByteArray<>(data), dofs, this.rowBuffer, ofs, len);
            dofs += len;
            ofs += rowBytes;
            w += len;
            switch (bits) {
               case 0:
                  if (this.direct) {
                     // Direct mode waits until every byte has arrived, then emits the image from
                     // rowBuffer one row at a time.
                     if (w == fullSize) {
                        ThreadFlag rowFlag = ThreadFlag.current();
                        byte[] bytes = new byte[rowBytes];

                        for(int y = 0; y < planes; ++y) {
                           if (rowFlag != null && rowFlag.isFlag()) {
                              throw new IndexFailure("The operation has been interrupted.");
                           }

                           BufferOps.copyBytes(this.rowBuffer, y * rowBytes, new ByteArray<>(bytes), 0, rowBytes);
                           this.emitBlock(plane, 1, bytes);
                        }
                     }
                  } else if (tileBuf) {
                     // Emits image row i once the region covering its right edge has been copied;
                     // regions that stop short of the edge emit nothing here.
                     BufferOps.copyBytes(this.rowBuffer, i * rowBytes, row, 0, rowBytes);
                     this.emitBlock(plane, 1, tileTmp);
                  }
                  break;
               case 1:
                  // A pass samples rows from the whole image, so nothing is emitted until the
                  // buffer is full.
                  if (w == fullSize) {
                     // Seven interlace passes, each filtered and sent to the sink row by row
                     for(int pass = 0; pass < 7; ++pass) {
                        ThreadFlag passFlag = ThreadFlag.current();
                        int width = BitMath.roundShift(plane, pass);
                        int height = BitMath.roundShiftCeil(planes, pass);
                        int ystep = BitMath.unitWidth(pass);
                        int xstep = BitMath.unitCount(pass);
                        int y0 = BitMath.bitOffsetB(pass);
                        int x0 = BitMath.bitOffsetA(pass);
                        int xofs = blockBytes * xstep;
                        int xstart = blockBytes * x0;
                        BlockTransform transform = new BlockTransform(this.sink, this.params.frameBytes(width), height, this.params.getBlockBytes(), this.params.getCount());
                        byte[] passRow = new byte[rowBytes];

                        while(y0 < planes) {
                           if (passFlag != null && passFlag.isFlag()) {
                              throw new IndexFailure("The operation has been interrupted.");
                           }

                           ByteArray passView = new ByteArray<>(passRow);
                           int srcOfs = xstart;
                           int dstOfs = 0;

                           // Takes every xstep-th block from row y0, starting at block x0, and
                           // packs them at the front of passRow.
                           for(int i3 = x0; i3 < plane; i3 += xstep) {
                              BufferOps.copyBytes(this.rowBuffer, y0 * rowBytes + srcOfs, passView, dstOfs, blockBytes);
                              srcOfs += xofs;
                              dstOfs += blockBytes;
                           }

                           // The row returned by the transform is the one sent, and it replaces
                           // passRow for the next row.
                           passRow = transform.transform(passRow, 0);
                           Rect2 rect2 = new Rect2(0, y0, plane, 1);
                           this.sink.convertUnpalettized(new Rect2(0, y0, plane, 1), passRow, rect2.getPosition(), new Point2(rect2.getRight(), rect2.getBottom()));
                           y0 += ystep;
                        }
                     }
                  }
            }
         }

         // Stored only after every row succeeds, so the count builds up across calls.
         this.writeOffset = w;
      } else {
         if ((this.params.getBits() & 255) == 1) {
            // Gather each of the seven interlace passes into its own block
            for(int pass = 0; pass < 7; ++pass) {
               int plane = this.dimensions.getWidth();
               int planes = this.dimensions.getHeight();
               int width = BitMath.roundShift(plane, pass);
               int height = BitMath.roundShiftCeil(planes, pass);
               int ystep = BitMath.unitWidth(pass);
               int xstep = BitMath.unitCount(pass);
               int y0 = BitMath.bitOffsetB(pass);
               int x0 = BitMath.bitOffsetA(pass);
               int xofs = blockBytes * xstep;
               int xstart = blockBytes * x0;
               // Buffer size for one pass: blocks across times rows down.
               int imgdata = blockBytes * width * height;
               byte[] tileTmp = new byte[imgdata];
               int dofs = 0;

               while(y0 < planes) {
                  int ofs = y0 * rowBytes + xstart;
                  int i3 = x0;

                  while(i3 < plane) {
                     // Reads data at the full-image row stride, so data must hold the whole image
                     // in rowBytes-wide rows.
                     System.arraycopy(data, ofs, tileTmp, dofs, blockBytes);
                     dofs += blockBytes;
                     ofs += xofs;
                     i3 += xstep;
                  }

                  y0 += ystep;
               }

               this.emitBlock(width, height, tileTmp);
            }
         } else {
            // A full region with any other bits value is emitted as a single block.
            this.emitBlock(region.getWidth(), region.getHeight(), data);
         }
      }

   }

   @Override
   protected final void releaseResources() {
      // Disposes the row buffer only if a partial region created it, then lets the base class
      // release its own resources.
      DisposableResource releasable = this.rowBuffer;
      if (releasable != null) {
         releasable.dispose();
      }

      super.releaseResources();
   }
}
