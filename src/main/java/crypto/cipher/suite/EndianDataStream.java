/*
 * Wraps a ByteSink and turns its raw byte reads and writes into big-endian 8, 16, 24 and 32-bit
 * values. Every fixed-width write passes through write, and every read through readBytes, so the
 * readable and writable flags set by the constructor are checked in one place each. Seeking,
 * position, length and flush go straight to the sink without any flag check. The fixed-width
 * methods share one lazily created 4-byte scratch buffer, so an instance must not be used from
 * several threads at once.
 */
package crypto.cipher.suite;

import app.array2.StringUtils2;
import app.file.ByteSink;
import app.file.ByteStream;
import app.arrays.TypeUtil;
import psd.error.ArgumentException;
import psd.error.InvalidOperationException;
import app.crypto.hmac.TruncatedRecordException;

// Big-endian reader/writer over an in-memory byte sink; read-only when built from bytes, write-only otherwise.
public class EndianDataStream extends ByteStream {
   /**
    * Scratch space reused by every fixed-width read and write; a later call overwrites what an
    * earlier one left here.
    */
   private byte[] buffer;
   private ByteSink stream;
   /**
    * Set only by the constructors and never changed afterwards.
    */
   private boolean readable;
   private boolean writable;

   public EndianDataStream() {
      this.stream = new ByteSink(0);
      this.readable = false;
      this.writable = true;
   }

   public EndianDataStream(byte[] buffer) {
      // A null array gives an empty sink, so the first read of any width throws the underrun
      // error.
      if (buffer != null) {
         this.stream = new ByteSink(buffer);
      } else {
         this.stream = new ByteSink();
      }

      this.readable = true;
      this.writable = false;
   }

   private byte[] readBuffer(int count) {
      // The scratch buffer holds only four bytes, so any larger count is rejected before reading.
      if (count > 4) {
         throw new ArgumentException("8 bytes maximum");
      } else {
         if (this.buffer == null) {
            this.buffer = new byte[4];
         }

         // A short read, such as two bytes wanted with one left, throws instead of returning stale
         // scratch bytes.
         if (this.readBytes(this.buffer, 0, count) != count) {
            throw new TruncatedRecordException(StringUtils2.formatInvariant("buffer underrun"));
         } else {
            // Returns the shared buffer itself, so callers must take the bytes out before the next
            // read.
            return this.buffer;
         }
      }
   }

   @Override
   public void setLength(long value) {
      this.stream.setLength(value);
   }

   public byte[] toByteArray() {
      return this.stream.toByteArray();
   }

   @Override
   public void flush() {
      this.stream.flush();
   }

   @Override
   public boolean canWrite() {
      return this.writable;
   }

   public void writeShort(short value) {
      if (this.buffer == null) {
         this.buffer = new byte[4];
      }

      // High byte first: 0x1234 is written as 0x12 then 0x34.
      this.buffer[0] = TypeUtil.toByte(value >> 8, 9);
      this.buffer[1] = TypeUtil.toByte(value, 7);
      this.write(this.buffer, 0, 2);
   }

   public short readShort() {
      byte[] buf = this.readBuffer(2);
      // Each byte is widened as unsigned before shifting; bytes 0xFF, 0xFE give 0xFF00 | 0xFE =
      // 0xFFFE before narrowing to short.
      int n = TypeUtil.toUnsigned(buf[0], 6) << 8;
      return TypeUtil.toShort(n | TypeUtil.toUnsigned(buf[1], 6), 9);
   }

   public void writeByte3(byte value) {
      if (this.buffer == null) {
         this.buffer = new byte[4];
      }

      this.buffer[0] = value;
      this.write(this.buffer, 0, 1);
   }

   public void clear() {
      // Truncates and then rewinds, so the next write starts at offset zero; neither flag is
      // consulted here.
      this.stream.setLength(0L);
      this.stream.setPosition(0L);
   }

   @Override
   public long length3() {
      return this.stream.length3();
   }

   public byte readByte4() {
      return this.readBuffer(1)[0];
   }

   @Override
   public void write(byte[] dbf, int value, int count) {
      if (this.writable) {
         this.stream.write(dbf, value, count);
      } else {
         throw new InvalidOperationException("Write operations are not allowed by this stream");
      }
   }

   @Override
   public long seek(long value, int index) {
      return this.stream.seek(value, index);
   }

   @Override
   public boolean canSeek() {
      return this.stream.canSeek();
   }

   public void writeInt(int value) {
      if (this.buffer == null) {
         this.buffer = new byte[4];
      }

      this.buffer[0] = TypeUtil.toByte(value >> 24, 9);
      this.buffer[1] = TypeUtil.toByte(value >> 16, 9);
      this.buffer[2] = TypeUtil.toByte(value >> 8, 9);
      this.buffer[3] = TypeUtil.toByte(value, 9);
      this.write(this.buffer, 0, 4);
   }

   public byte[] readBytes(int count) {
      // Unlike readBuffer, this allocates a fresh array of exactly count bytes, so any length
      // works and count 0 returns an empty array.
      byte[] buf = new byte[count];
      if (this.readBytes(buf, 0, count) != count) {
         throw new TruncatedRecordException("buffer underrun");
      } else {
         return buf;
      }
   }

   @Override
   public int readBytes(byte[] buf, int count, int value) {
      if (this.readable) {
         return this.stream.readBytes(buf, count, value);
      } else {
         throw new InvalidOperationException("Read operations are not allowed by this stream");
      }
   }

   @Override
   public long position2() {
      return this.stream.position2();
   }

   @Override
   public boolean canRead() {
      return this.readable;
   }

   // Writes the low 24 bits of the value.
   public void writeMedium(int value) {
      if (this.buffer == null) {
         this.buffer = new byte[4];
      }

      // Bits 24 to 31 are dropped; 0x12345678 is written as 0x34, 0x56, 0x78.
      this.buffer[0] = TypeUtil.toByte(value >> 16, 9);
      this.buffer[1] = TypeUtil.toByte(value >> 8, 9);
      this.buffer[2] = TypeUtil.toByte(value, 9);
      this.write(this.buffer, 0, 3);
   }

   @Override
   public void setPosition(long value) {
      this.stream.setPosition(value);
   }

   public boolean isAtEnd() {
      // Also true for an empty stream, where position and length are both zero.
      return this.position2() >= this.length3();
   }

   public void writeBytes(byte[] value) {
      this.write(value, 0, value.length);
   }

   public int readMedium() {
      byte[] buf = this.readBuffer(3);
      // The result is always unsigned in 0 to 0xFFFFFF; bytes 0x01, 0x02, 0x03 give 0x010203.
      int n = TypeUtil.toUnsigned(buf[0], 6) << 16 | TypeUtil.toUnsigned(buf[1], 6) << 8;
      return n | TypeUtil.toUnsigned(buf[2], 6);
   }
}
