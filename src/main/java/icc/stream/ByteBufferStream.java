/*
 * Presents a ByteBuffer as a seekable ByteStream. The buffer's position is the stream position and
 * its limit is the stream length, so reads, writes and seeks all move the same shared position.
 */
package icc.stream;

import app.file.ByteStream;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferStream extends ByteStream {
   private ByteBuffer buffer;

   public ByteBufferStream(ByteBuffer buffer) {
      this.buffer = buffer;
   }

   /**
    * Moving the limit changes what getLength reports and how far readBytes and write may go. A
    * position beyond the new limit is pulled back to it by Buffer.limit.
    */
   @Override
   public void setLength(long length) {
      ((Buffer)this.buffer).limit((int)length);
   }

   /**
    * Writes go straight into the buffer, so there is nothing held back to push out.
    */
   @Override
   public void flush() {
   }

   @Override
   public boolean canWrite() {
      return !this.buffer.isReadOnly();
   }

   @Override
   public long getLength() {
      return this.buffer.limit();
   }

   @Override
   public void write(byte[] data, int offset, int count) {
      this.buffer.put(data, offset, count);
   }

   @Override
   public long seek(long offset, int origin) {
      // origin 0 = from start, 1 = from current position, otherwise from the limit
      switch(origin) {
         case 0:
            ((Buffer)this.buffer).position((int)offset);
            break;
         case 1:
            ((Buffer)this.buffer).position((int)offset + this.buffer.position());
            break;
         // Offsets here are measured from the limit, so they are zero or negative in practice; for
         // example seek(-4, 2) with a limit of 100 lands at 96.
         default:
            ((Buffer)this.buffer).position((int)offset + this.buffer.limit());
      }

      return this.buffer.position();
   }

   @Override
   public boolean canSeek() {
      return true;
   }

   /**
    * Reads at most what lies between the position and the limit. At the limit it returns 0 rather
    * than -1.
    */
   @Override
   public int readBytes(byte[] data, int offset, int count) {
      int remaining = this.buffer.remaining();
      if (remaining <= count) {
         count = remaining;
      }

      this.buffer.get(data, offset, count);
      return count;
   }

   @Override
   public long getPosition() {
      return this.buffer.position();
   }

   @Override
   public boolean canRead() {
      return true;
   }

   @Override
   public void setPosition(long position) {
      ((Buffer)this.buffer).position((int)position);
   }
}
