/*
 * Encodes chars as UTF-7 bytes: chars in the direct table are written as-is, and the others go
 * into a shifted run of base64 digits taken 6 bits at a time from 16-bit units. bitBuffer and
 * bitCount carry a half-written run across encodeStep calls, and finish closes it only at end of
 * input.
 */
package codec.utf;

import app.encoding.EncoderFallback2;
import psd.error.ArgumentOutOfRangeException;

public class Utf7Encoder extends ByteEncoder {
   public int bitBuffer = 0;
   /**
    * -1 means no shifted run is open; 0 or more is the number of pending bits in bitBuffer not yet
    * written.
    */
   public int bitCount = -1;
   private byte[] alphabet;
   private boolean[] directChars;
   private boolean optionalDirect;

   public Utf7Encoder(boolean allowOptional, EncoderFallback2 fallback) {
      super(fallback);
      this.optionalDirect = allowOptional;
      this.alphabet = new byte[64];

      for (int i = 0; i < 64; i++) {
         this.alphabet[i] = (byte)"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(i);
      }

      this.directChars = new boolean[128];

      for (int i = 0; i < 75; i++) {
         this.directChars["\t\n\r '(),-./0123456789:?ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".charAt(i)] = true;
      }

      // With allowOptional, these punctuation chars are also written directly instead of being
      // base64-encoded.
      if (allowOptional) {
         for (int i = 0; i < 20; i++) {
            this.directChars["!\"#$%&*;<=>@[]^_`{|}".charAt(i)] = true;
         }
      }
   }

   private void flushBits(EncodeBuffer buffer) {
      if (this.bitCount > 0) {
         // Pads the leftover bits with zeros on the right, e.g. 4 pending bits abcd become the
         // digit abcd00.
         buffer.writeByte(this.alphabet[this.bitBuffer << 6 - this.bitCount & 63]);
         this.bitCount = 0;
      }

      this.closeShift(buffer);
   }

   private void openShift(EncodeBuffer buffer) {
      buffer.writeByte((byte)43);
      this.bitCount = 0;
   }

   private void closeShift(EncodeBuffer buffer) {
      buffer.writeByte((byte)45);
      this.bitCount = -1;
   }

   @Override
   public int getByteCount(char[] chars, int index, int count, boolean flush) {
      // Runs a full encode into a scratch array of worst-case size and returns the count that
      // encode reports.
      byte[] intermediate = new byte[this.getMaxByteCount(count)];
      int savedBuffer = this.bitBuffer;
      int savedCount = this.bitCount;
      try {
         return this.encode(chars, index, count, intermediate, 0, flush);
      } finally {
         this.bitBuffer = savedBuffer;
         this.bitCount = savedCount;
      }
   }

   @Override
   public int getMaxByteCount(int charCount) {
      if (charCount < 0) {
         throw new ArgumentOutOfRangeException("charCount", "Non-negative number required.");
      } else {
         // Each char adds at most three bytes (open plus two digits, or flush, close and the char
         // itself), and the final flush plus close add at most two.
         return 3 * charCount + 2;
      }
   }

   @Override
   protected final void finish(EncodeBuffer buffer) {
      // Without end of input the open run and its pending bits stay in the fields for the next
      // call.
      if (this.bitCount >= 0 && buffer.endOfInput) {
         this.flushBits(buffer);
         this.bitBuffer = 0;
      }
   }

   @Override
   protected final void encodeStep(EncodeBuffer buffer) {
      char ch = buffer.chars[buffer.charPos++];
      boolean isDirect = ch < 128 && this.directChars[ch];
      if (isDirect) {
         if (this.bitCount >= 0) {
            this.flushBits(buffer);
         }

         buffer.writeByte((byte)ch);
      } else if (this.bitCount < 0 && ch == '+') {
         this.openShift(buffer);
         this.closeShift(buffer);
      } else {
         if (this.bitCount < 0) {
            this.openShift(buffer);
         }

         this.bitBuffer = this.bitBuffer << 16 | ch;

         // bitCount stays below 22, so the needed bits survive in the int. E.g. from 0 pending
         // bits, a char gives 16 bits, writes two digits and keeps 4; the next char gives 20,
         // writes three and keeps 2.
         for (this.bitCount += 16; this.bitCount >= 6; this.bitCount -= 6) {
            buffer.writeByte(this.alphabet[this.bitBuffer >> this.bitCount - 6 & 63]);
         }
      }
   }
}
