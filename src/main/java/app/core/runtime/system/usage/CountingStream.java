/*
 * Wraps another AsyncStream and forwards reads, writes, seeks and length calls to it. Along the
 * way it keeps its own position and a high-water mark, maxPosition, of the bytes read or written.
 * captureMark copies that mark into mark for later retrieval. A single ThresholdListener is
 * registered by passing it to equals. flush then triggers onThreshold, while closeStream, or
 * equals with a DocumentSaver or StreamTokenReader, triggers onClose.
 */
package app.core.runtime.system.usage;

import app.bitstream.DocumentSaver;
import app.stream.lexer.StreamTokenReader;
import app.core.runtime.system.lib.base.BitReader2;
import app.arrays.ObjectHelper;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import app.collect.Types;

public class CountingStream extends AsyncStream implements BitReader2 {
   private long maxPosition = 0L;
   private long position = 0L;
   private long mark = 0L;
   private ThresholdListener[] listeners = null;
   private AsyncStream delegate;
   private long limit;

   public CountingStream(AsyncStream delegate, long limit) {
      this.delegate = delegate;
      this.limit = limit;
   }

   private ThresholdListener getListener() {
      // Returns null until a listener has been registered through equals.
      return this.listeners == null ? null : this.listeners[5];
   }

   @Override
   public void setLength(long length) {
      // This overwrites the high-water mark even when the new length is smaller, and later
      // end-relative seeks count from it.
      this.maxPosition = length;
      this.delegate.setLength(length);
   }

   @Override
   public void flush() {
      this.delegate.flush();
      if (this.getListener() != null) {
         // The listener is notified only after the delegate has flushed.
         this.getListener().onThreshold();
      }

   }

   @Override
   public boolean canWrite() {
      return this.delegate.canWrite();
   }

   public final long getMark() {
      return this.mark;
   }

   public final void captureMark() {
      this.mark = this.maxPosition;
   }

   @Override
   public void closeStream() {
      if (this.getListener() != null) {
         // onClose runs before the delegate closes, while the stream is still usable.
         this.getListener().onClose();
      }

      this.delegate.closeStream();
   }

   @Override
   public void dispose() {
      this.delegate.dispose();
      // After dispose the delegate is null, so dispose must be the last call on this stream.
      this.delegate = null;
   }

   // Also serves as a hook: a listener argument gets registered, a document saver or token reader closes it.
   @Override
   public boolean equals(Object other) {
      boolean result = false;
      if (Types.isInstance(other, AsyncStream.class)) {
         result = ObjectHelper.referenceEquals(other, this) || ObjectHelper.referenceEquals(other, this.delegate);
      } else if (Types.isInstance(other, ThresholdListener.class)) {
         byte capacity = 16;
         // Each registration replaces the whole array, so only the most recently passed listener
         // is kept.
         this.listeners = new ThresholdListener[capacity];
         result = true;
         this.listeners[5] = (ThresholdListener)other;
      } else if ((Types.isInstance(other, DocumentSaver.class) || Types.isInstance(other, StreamTokenReader.class)) && this.getListener() != null) {
         this.getListener().onClose();
      }

      return result;
   }

   @Override
   public int hashCode() {
      return super.hashCode();
   }

   @Override
   public int read(byte[] buffer, int offset, int count) {
      // position advances by whatever count the delegate returns, and maxPosition keeps the
      // largest position reached.
      int read = this.delegate.read(buffer, offset, count);
      this.position += (long)read;
      if (this.position > this.maxPosition) {
         this.maxPosition = this.position;
      }

      return read;
   }

   @Override
   public int readByte() {
      // Single-byte reads are forwarded without moving the tracked position.
      return this.delegate.readByte();
   }

   @Override
   public boolean canSeek() {
      return this.delegate.canSeek();
   }

   public final long getMaxPosition() {
      return this.maxPosition;
   }

   @Override
   public long getLength() {
      return this.delegate.getLength();
   }

   @Override
   public long getPosition() {
      // This reports the delegate's position, not the tracked one.
      return this.delegate.getPosition();
   }

   @Override
   public boolean canRead() {
      return this.delegate.canRead();
   }

   @Override
   public void write(byte[] buffer, int offset, int count) {
      // The count is added before the write is forwarded.
      this.position += (long)count;
      if (this.position > this.maxPosition) {
         this.maxPosition = this.position;
      }

      this.delegate.write(buffer, offset, count);
   }

   @Override
   public long seek(long offset, int origin) {
      // Origin 0 sets, 1 shifts and 2 counts back from maxPosition; a negative result leaves
      // position unchanged. Example: with maxPosition 100, origin 2 and offset 30 give 70. The
      // delegate always receives the original arguments.
      switch (origin) {
         case 0:
            if (offset >= 0L) {
               this.position = offset;
            }
            break;
         case 1:
            if (this.position + offset >= 0L) {
               this.position += offset;
            }
            break;
         case 2:
            if (this.maxPosition - offset >= 0L) {
               this.position = this.maxPosition - offset;
            }
            break;
      }
      return this.delegate.seek(offset, origin);
   }

   @Override
   public void setPosition(long position) {
      // Only the delegate moves here; the tracked position stays as it was.
      this.delegate.setPosition(position);
   }
}
