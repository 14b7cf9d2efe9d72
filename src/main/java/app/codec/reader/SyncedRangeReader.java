/*
 * Loads raster bytes for a rectangle of the image straight from a shared stream. Each call works
 * out a byte range from the header's bit depth and the stride returned by getBytesPerPixel, moves
 * forward by whole blocks for the index, then seeks and reads under a lock so concurrent readers
 * do not disturb each other's position.
 */
package app.codec.reader;

import image.resource.buffer.BufferedResource;
import app.psd.document.PsdHeader;
import app.array2.MathOps;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public final class SyncedRangeReader extends AbstractRasterLoader {
   // Distance in bytes between consecutive blocks selected by the index argument of decodeRow.
   private final long blockStride;

   public SyncedRangeReader(SubStream streamContainer, long offset, PsdHeader header, BlockDecoder decoder, BufferedResource firstResource, BufferedResource secondResource, ImageState image) {
      super(streamContainer, offset, header, decoder, firstResource, secondResource, image);
      // With a stride of 100 and a height of 50, blocks lie 5000 bytes apart.
      this.blockStride = (long)this.getBytesPerPixel() * this.getPsdHeader().getHeight();
   }

   @Override
   protected final void decodeRow(Point2 start, Point2 end, int index, byte[] buffer, int maxLength, int[] offsetOut, int[] bytesReadOut) {
      // Seek and read must happen as one unit on the shared stream, so both run while holding this
      // lock.
      synchronized (this.getStreamContainer().value()) {
         // With 8 bits per channel, a stride of 100 and start (4, 2), this is 4 + 200 = 204.
         long startPosition = start.getX() * this.getPsdHeader().getBitsPerChannel() / 8L + (long)this.getBytesPerPixel() * start.getY();
         long length;
         // When the range reaches the full width, it runs up to the start of row end.Y, so end
         // (width, 3) gives 300 - 204 = 96 bytes.
         if (end.getX() == this.getPsdHeader().getWidth()) {
            length = (long)this.getBytesPerPixel() * end.getY() - startPosition;
         } else {
            // Byte holding the last bit of the end point, inclusive.
            long lastByte = ((long)this.getPsdHeader().getBitsPerChannel() + (end.getX() - (long)1) * (long)this.getPsdHeader().getBitsPerChannel() - (long)1) / (long)8;
            // For end (10, 3), the last byte is (8 + 72 - 1) / 8 = 9 in row 2, so the length is 9
            // + 200 - 204 + 1 = 6, which covers bytes 204 to 209.
            length = lastByte + (long)this.getBytesPerPixel() * (end.getY() - (long)1) - startPosition + (long)1;
         }

         // The read never asks for more bytes than the caller's buffer limit.
         int count = MathOps.minInt((int)length, maxLength);
         ByteStream stream = this.getStreamContainer().getStream();
         long position = this.getBaseOffset() + startPosition;
         long blockIndex = (long)index;
         long stride = this.blockStride;

         try {
            Long.signum(blockIndex);
         } catch (Throwable e) {
            throw new IllegalMonitorStateException();
         }

         // Seeks to the range start inside block number index, relative to the loader's base
         // offset.
         stream.seek(position + blockIndex * stride, 0);
         // Reports the count the read actually returned, which can be below count.
         bytesReadOut[0] = this.getStreamContainer().read(buffer, 0, count);
         // Data always lands at the start of the buffer.
         offsetOut[0] = 0;
      }
   }
}
