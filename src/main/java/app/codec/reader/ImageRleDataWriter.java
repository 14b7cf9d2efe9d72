/*
 * Compresses image rows channel by channel and writes the result to a stream. Each channel gets an
 * RleCompressor backed by two BlockBase buffers, which live in memory when possible and in spill
 * streams otherwise. decodeRow feeds rows in and counts down remainingBytes. When the count
 * reaches zero, decodeRow writes every channel's getRleProcessor buffer, then every channel's
 * getDataProcessor buffer, starting at getStartOffset. getDataOffset then reports where that
 * output ends. afterAllocate must run before decodeRow, and onDispose releases every buffer.
 */
package app.codec.reader;

import app.array2.Disposable;
import app.array2.StringUtils2;
import app.codec.bitio.RleCompressor;
import app.errors2.CacheException;
import app.geometry.SpillBufferManager;
import app.psd.document.PsdHeader;
import app.core.runtime.platform.system.lib.Contracts.Logger2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ByteWriter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public final class ImageRleDataWriter extends ChannelDecoder {
   public ImageRleDataWriter(SubStream stream, long offset, PsdHeader header, PixelCopier copier) {
      super(stream, offset, header, copier);
      // Total bytes expected across all decodeRow calls, e.g. getBytesPerPixel() 4, height 10 and
      // 3 channels give 120; the flush fires only when the countdown lands exactly on zero.
      this.remainingBytes = this.getBytesPerPixel() * header.getHeight() * header.getChannels();
   }

   // Prefers in-memory buffers and falls back to spill streams; on failure both are released.
   public static void allocateBuffers(int firstSize, int secondSize, BlockBase[] firstBlock, BlockBase[] secondBlock) {
      // The holders are cleared first so the catch block below never disposes an entry left over
      // from an earlier call.
      secondBlock[0] = null;
      firstBlock[0] = null;

      try {
         try {
            // An OutOfMemoryError from the array is swallowed, leaving the holder null, which
            // routes to the spill-stream fallback.
            firstBlock[0] = new ImageRleDataWriter.ByteArrayBlock(new byte[firstSize]);
         } catch (OutOfMemoryError ignored) {
         }

         if (firstBlock[0] == null) {
            try {
               firstBlock[0] = new ImageRleDataWriter.StreamBlock(SpillBufferManager.allocate(firstSize));
            } catch (OutOfMemoryError error) {
               // Only running out of memory for the spill stream as well is turned into a
               // CacheException.
               throw new CacheException("Fatal error. Cannot allocate data buffer to continue execution", error);
            }
         }

         try {
            secondBlock[0] = new ImageRleDataWriter.ByteArrayBlock(new byte[secondSize]);
         } catch (OutOfMemoryError ignored) {
         }

         if (secondBlock[0] == null) {
            try {
               secondBlock[0] = new ImageRleDataWriter.StreamBlock(SpillBufferManager.allocate(secondSize));
            } catch (OutOfMemoryError error) {
               throw new CacheException("Fatal error. Cannot allocate data buffer to continue execution", error);
            }
         }
      } catch (Throwable error) {
         // Any failure, including the CacheException above, releases whichever buffer already
         // exists before the error is rethrown.
         if (firstBlock[0] != null) {
            firstBlock[0].dispose();
         }

         if (secondBlock[0] != null) {
            secondBlock[0].dispose();
         }

         throw error;
      }

   }

   private RleCompressor[] blocks;
   /**
    * Zero until the final flush.
    */
   private long outputLength;
   private int remainingBytes;

   @Override
   public final long getDataOffset() {
      return this.outputLength;
   }

   @Override
   protected final void afterAllocate() {
      PsdHeader header = this.getPsdHeader();
      int height = header.getHeight();
      int tableSize = RleCompressor.tableBytes(this.getBytesPerPixel(), height);
      // Two bytes per row, doubled to four for version 2, e.g. height 100 gives 200 or 400 bytes.
      int countsSize = height << 1;
      if (this.getPsdHeader().getVersion() == 2) {
         countsSize <<= 1;
      }

      short channels = header.getChannels();
      this.blocks = new RleCompressor[channels];

      for(int channel = 0; channel < channels; ++channel) {
          BlockBase[] firstHolder = new BlockBase[]{null};
          BlockBase[] secondHolder = new BlockBase[]{null};
          // The holder arrays act as out parameters; the counts-sized buffer comes back in
          // firstHolder and the table-sized one in secondHolder.
          allocateBuffers(countsSize, tableSize, firstHolder, secondHolder);
          BlockBase first = firstHolder[0];
          BlockBase second = secondHolder[0];
          RleCompressor[] target = this.blocks;
          RleCompressor compressor;
          compressor = new RleCompressor(tableSize, this.getBytesPerPixel(), this.getPsdHeader().getHeight(),
                  this.getPsdHeader().getHeight(), second, first, this.getPsdHeader().getVersion() == 2);

          target[channel] = compressor;


      }

   }

   @Override
   protected final void decodeRow(int channel, long position, byte[] row, int length) {
      SubStream stream = this.getStreamContainer();
      // Locking on stream.value() serializes compression, the countdown and the flush with other
      // code that holds the same lock.
      synchronized (stream.value()) {
         this.blocks[channel].compress(row, 0, length);
         this.remainingBytes -= length;
         // Once every row is compressed, flush all channel buffers to the stream.
         if (this.remainingBytes == 0) {
            // Output always starts at getStartOffset, whatever position the stream had before.
            stream.seek(this.getStartOffset(), 0);
            int index = 0;
            short channels = this.getPsdHeader().getChannels();
            for (int i = 0; i < channels; ++i) {
               ((BlockBase)this.blocks[i].getRleProcessor()).flushTo(stream);
            }

            while (index < channels) {
               ((BlockBase)this.blocks[index].getDataProcessor()).flushTo(stream);
               ++index;
            }


            // Recorded after both passes, so it marks the end of all written channel data.
            this.outputLength = stream.getPosition();

         }
      }

   }

   @Override
   protected final void onDispose() {
      for(int channel = 0; channel < this.getPsdHeader().getChannels(); ++channel) {
         // Each dispose sits in its own try, so one failing buffer still lets the rest and
         // super.onDispose run.
         try {
            ((Disposable)this.blocks[channel].getDataProcessor()).dispose();
         } catch (RuntimeException error) {
            Logger2.log(StringUtils2.concatStrings("Exception on ImageRleDataWriter.ReleaseManagedResources: ", error.toString()));
         }

         try {
            ((Disposable)this.blocks[channel].getRleProcessor()).dispose();
         } catch (RuntimeException error) {
            Logger2.log(StringUtils2.concatStrings("Exception on ImageRleDataWriter.ReleaseManagedResources: ", error.toString()));
         }
      }

      super.onDispose();
   }

   public abstract static class BlockBase extends DisposableResource implements ByteWriter {
      public abstract void flushTo(SubStream target);
   }

   static final class ByteArrayBlock extends ImageRleDataWriter.BlockBase {
      private final byte[] data;

      ByteArrayBlock(byte[] data) {
         this.data = data;
      }

      private int position;

      @Override
      public final void write(byte[] source, int length) {
         // There is no growth; writing past the array's capacity makes System.arraycopy throw.
         System.arraycopy(source, 0, this.data, this.position, length);
         this.position += length;
      }

      @Override
      public final void flushTo(SubStream target) {
         // Writes only the bytes appended so far, not the whole array.
         target.writeRange(this.data, 0, this.position);
      }
   }

   static final class StreamBlock extends ImageRleDataWriter.BlockBase {
      private final SubStream sink;

      StreamBlock(SubStream sink) {
         this.sink = sink;
      }

      private long bytesWritten;

      @Override
      public final void write(byte[] source, int length) {
         this.sink.writeRange(source, 0, length);
         // The count limits flushTo to exactly the bytes written, however large the spill stream
         // is.
         this.bytesWritten += (long)length;
      }

      @Override
      public final void flushTo(SubStream target) {
         // The spill stream must be rewound before copying, because writing left its position at
         // the end.
         this.sink.rewind();
         this.sink.copyTo(target, this.bytesWritten);
      }

      @Override
      protected final void releaseResources() {
         // The spill stream is disposed before the base release runs.
         this.sink.dispose();
         super.releaseResources();
      }
   }
}
