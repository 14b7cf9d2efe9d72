/*
 * Reads little-endian binary values and length-prefixed text from a ByteStream. Fixed-width reads
 * first fill the shared scratch array buffer through ensureBuffered, then build the value from its
 * bytes, low byte first. Character reads decode one byte at a time through decodeChars. readString
 * reads a 7-bit encoded length followed by that many encoded bytes. Closing or disposing closes
 * the stream and clears the fields, after which every read path throws ObjectDisposedException.
 * Calls share buffer and charBuffer without synchronization, so one reader must be used by one
 * caller at a time.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter;

import psd.error.ObjectDisposedException;
import app.array2.StringUtils2;
import app.arrays.Disposable;
import app.array2.DecimalValue;
import app.encoding.Decoder;
import app.encoding.TextBuilder;
import app.encoding.TextCodec;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.FormatException;
import app.errors.io.EndOfStreamException;
import app.errors.io.FontSet;
import app.file.ByteStream;

import java.util.Arrays;

public class BinaryReader implements Disposable {
   private ByteStream stream;
   /**
    * Created on the first non-empty readString and reused for its 128-byte chunks.
    */
   private byte[] byteBuffer;
   private Decoder decoder;
   private TextCodec encoding;
   private boolean isClosed;
   /**
    * Scratch array for fixed-width reads and for the bytes of the character being decoded;
    * ensureBuffered rejects counts larger than it.
    */
   private byte[] buffer;
   /**
    * Shared by readCodeUnit and readString, which each allocate it lazily and at different sizes.
    */
   private char[] charBuffer;
   private static boolean assertionsDisabled;

   public BinaryReader(ByteStream stream) {
      this(stream, TextCodec.getDefault());
   }

   /**
    * Rejects a null stream or encoding and a stream that cannot be read; the decoder is taken from
    * the encoding once and reused by readString.
    */
   public BinaryReader(ByteStream stream, TextCodec encoding) {
      super();
      if (stream != null && encoding != null) {
         if (!stream.canRead()) {
            throw new ArgumentException("The stream doesn't support reading.");
         } else {
            this.stream = stream;
            this.encoding = encoding;
            this.decoder = encoding.createDecoder();
            // At least 16 bytes so readGuid and readUInt64 fit; larger when a single character of
            // the encoding can need more bytes.
            this.buffer = new byte[Math.max(16, encoding.getMaxByteCount(1))];
         }
      } else {
         throw new ArgumentNullException("Input or Encoding is a null reference.");
      }
   }

   /**
    * Decodes count characters into chars starting at index, reading the stream one byte at a time
    * and adding each consumed byte to bytesRead[0]. For each character, the bytes read so far are
    * decoded as a prefix. A result of nothing, or of a lone U+FFFD replacement character, means
    * the sequence is incomplete, so another byte is appended. For a two-byte character the first
    * byte alone fails this test, so the second is read before the character is accepted. End of
    * stream returns the number of characters finished so far.
    */
   private int decodeChars(char[] chars, int index, int count, int[] bytesRead) {
      bytesRead[0] = 0;

      for(int charsRead = 0; charsRead < count; ++charsRead) {
         int byteCount = 0;

         // feed bytes one at a time until they decode to a complete character
         while(true) {
            int nextCount = byteCount + 1;
            // Grows the scratch array to nextCount when the next byte would not fit, keeping the
            // bytes already read for this character.
            if (this.buffer.length <= nextCount) {
               byte[] grown = new byte[nextCount];
               System.arraycopy(this.buffer, 0, grown, 0, this.buffer.length);
               this.buffer = grown;
            }

            int nextByte;
            if ((nextByte = this.stream.readByte()) == -1) {
               return charsRead;
            }

            this.buffer[byteCount] = (byte)nextByte;
            ++bytesRead[0];
            TextCodec codec = this.encoding;
            int charIndex = index + charsRead;
            int decoded;
            if (((decoded = codec.getChars(this.buffer, 0, nextCount, chars, charIndex)) != 1 || chars[charIndex] != '\uFFFD') && decoded > 0) {
               break;
            }

            byteCount = nextCount;
         }
      }

      return count;
   }

   /**
    * Fills buffer[0..count) from the stream, looping because one readBytes call may return fewer
    * bytes than asked; a zero-byte read means the data ended early and throws
    * EndOfStreamException. After close, buffer is null, so the size check is skipped and the
    * closed reader throws ObjectDisposedException instead.
    */
   private void ensureBuffered(int count) {
      if (this.buffer != null && count > this.buffer.length) {
         throw new ArgumentOutOfRangeException("numBytes");
      } else {
         if (this.isClosed) {
            throw new ObjectDisposedException("BinaryReader", "Cannot read from a closed BinaryReader.");
         } else if (this.stream == null) {
            throw new FontSet("Stream is invalid");
         } else {
            int read;
            for(int offset = 0; offset < count; offset += read) {
               read = this.stream.readBytes(this.buffer, offset, count - offset);
               if (read == 0) {
                  throw new EndOfStreamException();
               }
            }
         }
      }
   }

   public double readDouble() {
      return Double.longBitsToDouble(this.readInt64());
   }

   public short readInt16() {
      this.ensureBuffered(2);
      // Little-endian: bytes 0x34 then 0x12 give 0x1234; the cast keeps the sign, so 0xFF 0xFF
      // gives -1.
      return (short)(this.buffer[0] & 255 | (this.buffer[1] & 255) << 8);
   }

   /**
    * Performs a single stream read after the argument checks, so it can return fewer than count
    * bytes; callers loop if they need all of them.
    */
   public int readInto(byte[] bytes, int index, int count) {
      ByteStream source;
      if ((source = this.stream) == null) {
         if (this.isClosed) {
            throw new ObjectDisposedException("BinaryReader", "Cannot read from a closed BinaryReader.");
         } else {
            throw new FontSet("Stream is invalid");
         }
      } else if (bytes == null) {
         throw new ArgumentNullException("buffer is null");
      } else if (index < 0) {
         throw new ArgumentOutOfRangeException("index is less than 0");
      } else if (count < 0) {
         throw new ArgumentOutOfRangeException("count is less than 0");
      } else if (bytes.length - index < count) {
         throw new ArgumentException("buffer is too small");
      } else {
         return source.readBytes(bytes, index, count);
      }
   }

   public long readUInt32() {
      // Masking widens without sign extension: an Int32 of -1 becomes 4294967295.
      return (long)this.readInt32() & 4294967295L;
   }

   /**
    * Returns the next decoded character as a non-negative int, or -1 at end of stream.
    */
   public int readCodeUnit() {
      char[] chars;
      if ((chars = this.charBuffer) == null) {
         chars = new char[128];
         this.charBuffer = chars;
      }

      return this.readChars(this.charBuffer, 0, 1) == 0 ? -1 : chars[0];
   }

   public byte readSByte() {
      this.ensureBuffered(1);
      return this.buffer[0];
   }

   public int readChars(char[] chars, int index, int count) {
      if (this.stream == null) {
         if (this.isClosed) {
            throw new ObjectDisposedException("BinaryReader", "Cannot read from a closed BinaryReader.");
         } else {
            throw new FontSet("Stream is invalid");
         }
      } else if (chars == null) {
         throw new ArgumentNullException("buffer is null");
      } else if (index < 0) {
         throw new ArgumentOutOfRangeException("index is less than 0");
      } else if (count < 0) {
         throw new ArgumentOutOfRangeException("count is less than 0");
      } else if (chars.length - index < count) {
         throw new ArgumentException("buffer is too small");
      } else {
         return this.decodeChars(chars, index, count, new int[]{0});
      }
   }

   public int readInt32() {
      this.ensureBuffered(4);
      // Each byte is masked with 255 before shifting so a negative byte cannot set the upper bits;
      // bytes 0x01 0x00 0x00 0x80 give 0x80000001.
      return (this.buffer[0] & 255 | (this.buffer[1] & 255) << 8) | ((this.buffer[2] & 255) << 16) | ((this.buffer[3] & 255) << 24);
   }

   public char readChar() {
      char[] chars = this.readCharArray(1);
      // assertionsDisabled is set true in the static initializer and never changed, so this check
      // never throws; readCharArray already throws when no character was read.
      if (!assertionsDisabled && chars.length != 1) {
         throw new AssertionError();
      } else {
         return chars[0];
      }
   }

   /**
    * Reads 16 bytes as four little-endian ints in stream order and passes them to DecimalValue as
    * one array.
    */
   public DecimalValue readGuid() {
      this.ensureBuffered(16);
      int word0 = (this.buffer[0] & 255 | (this.buffer[1] & 255) << 8) | (this.buffer[2] & 255) << 16 | (this.buffer[3] & 255) << 24;
      int word1 = (this.buffer[4] & 255 | (this.buffer[5] & 255) << 8) | (this.buffer[6] & 255) << 16 | (this.buffer[7] & 255) << 24;
      int word2 = (this.buffer[8] & 255 | (this.buffer[9] & 255) << 8) | (this.buffer[10] & 255) << 16 | (this.buffer[11] & 255) << 24;
      int word3 = (this.buffer[12] & 255 | (this.buffer[13] & 255) << 8) | (this.buffer[14] & 255) << 16 | (this.buffer[15] & 255) << 24;
      return new DecimalValue(new int[]{word0, word1, word2, word3});
   }

   public boolean readBoolean() {
      return this.readByte() != 0;
   }

   public ByteStream getBaseStream() {
      return this.stream;
   }

   @Override
   public void dispose() {
      this.releaseResources(true);
   }

   public float readSingle() {
      return Float.intBitsToFloat(this.readInt32());
   }

   public long readUInt64() {
      this.ensureBuffered(8);
      // Each half is built as an int and then widened. The low half is masked back to 32 bits so
      // its sign extension cannot overwrite high, and the shift discards the sign extension of
      // high.
      long low = (long)(this.buffer[0] & 255 | (this.buffer[1] & 255) << 8 | (this.buffer[2] & 255) << 16 | (this.buffer[3] & 255) << 24);
      long high = (long)(this.buffer[4] & 255 | (this.buffer[5] & 255) << 8 | (this.buffer[6] & 255) << 16 | (this.buffer[7] & 255) << 24);
      return high << 32 | low & 4294967295L;
   }

   /**
    * Throws EndOfStreamException when no character is read. A partial read returns a shorter array
    * holding only the characters decoded.
    */
   public char[] readCharArray(int count) {
      if (count < 0) {
         throw new ArgumentOutOfRangeException("count is less than 0");
      } else if (count == 0) {
         return new char[0];
      } else {
         char[] chars = new char[count];
         int read;
         if ((read = this.readChars(chars, 0, count)) == 0) {
            throw new EndOfStreamException();
         } else if (read != count) {
            char[] trimmed = new char[read];
            System.arraycopy(chars, 0, trimmed, 0, read);
            return trimmed;
         } else {
            return chars;
         }
      }
   }

   public byte readByte() {
      this.ensureBuffered(1);
      return this.buffer[0];
   }

   public String readString() {
      int byteCount = 0;
      int length = 0;
      int shift = 0;

      // length prefix: 7-bit encoded Int32 of at most 5 bytes
      for(; byteCount < 5; ++byteCount) {
         int current = this.readByte() & 255;
         length |= (current & 127) << shift;
         shift += 7;
         if ((current & 128) == 0) {
            break;
         }
      }

      if (byteCount >= 5) {
         throw new FormatException("Too many bytes in what should have been a 7 bit encoded Int32.");
      } else if (length < 0) {
         throw new FontSet("Invalid binary file (string len < 0)");
      } else if (length == 0) {
          return StringUtils2.Empty;
      } else {
         if (this.byteBuffer == null) {
            this.charBuffer = new char[this.encoding.getMaxByteCount(128)];
            this.byteBuffer = new byte[128];
         }

         TextBuilder builder = null;

         do {
            // Reads up to 128 bytes per pass; when the whole string fits in the first pass, its
            // decoded characters are returned directly without a TextBuilder.
            int requested = Math.min(128, length);
            int read = this.stream.readBytes(this.byteBuffer, 0, requested);
            if (read == 0) {
               throw new EndOfStreamException();
            }

            int decodedCount = this.decoder.getChars(this.byteBuffer, 0, read, this.charBuffer, 0);
            if (builder == null && read == length) {
               return StringUtils2.fromCharRange(this.charBuffer, 0, decodedCount);
            }

            if (builder == null) {
               builder = new TextBuilder(length);
            }

            builder.appendCharRange(this.charBuffer, 0, decodedCount);
            length -= read;
         } while(length > 0);

         return builder.toString();
      }
   }

   public long readInt64() {
      // The low half comes from readUInt32 already masked, so OR-ing it with the shifted high half
      // cannot disturb bits 32 to 63.
      long low = this.readUInt32();
      long high = this.readUInt32();
      return low | high << 32;
   }

   // The same reads under the names the object codecs and page storage call them by.
   public float readFloat() {
      return this.readSingle();
   }

   public int readInt() {
      return this.readInt32();
   }

   public long readLong() {
      return this.readInt64();
   }

   /**
    * With disposing true the stream is also closed. Clearing stream and setting isClosed makes
    * later reads throw ObjectDisposedException.
    */
   protected void releaseResources(boolean disposing) {
      if (disposing) {
         ByteStream source;
         if ((source = this.stream) != null) {
            source.close();
         }
      }

      this.isClosed = true;
      this.buffer = null;
      this.encoding = null;
      this.stream = null;
      this.charBuffer = null;
   }

   public void close() {
      this.releaseResources(true);
      this.isClosed = true;
   }

   public int readUInt16() {
      this.ensureBuffered(2);
      return this.buffer[0] & 255 | (this.buffer[1] & 255) << 8;
   }

   /**
    * Loops until count bytes arrive or a read returns zero. On early end it returns a copy holding
    * only the bytes read, so the result can be shorter than count.
    */
   public byte[] readBytes(int count) {
      if (this.stream == null) {
         if (this.isClosed) {
            throw new ObjectDisposedException("BinaryReader", "Cannot read from a closed BinaryReader.");
         } else {
            throw new FontSet("Stream is invalid");
         }
      } else if (count < 0) {
         throw new ArgumentOutOfRangeException("count is less than 0");
      } else {
         byte[] bytes = new byte[count];
         int offset;
         int read;
         for(offset = 0; offset < count; offset += read) {
            read = this.stream.readBytes(bytes, offset, count - offset);
            if (read == 0) {
               break;
            }
         }

         if (offset != count) {
            return Arrays.copyOf(bytes, offset);
         }

         return bytes;
      }
   }

   static {
      assertionsDisabled = true;
   }
}
