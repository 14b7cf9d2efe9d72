/*
 * Encodes UTF-16 chars into UTF-8 bytes, with one path for counting bytes and another for writing
 * them through an EncodeBuffer. Both branch the same way on each char: below 128 takes one byte,
 * below 2048 two, any other non-surrogate three, and a valid high/low pair four. A surrogate that
 * is not part of a pair inside the range goes to the inherited surrogate handling, so the size and
 * the output for it depend on that handling.
 */
package codec.utf;

import app.arrays.CharCategories;
import app.encoding.EncoderFallback2;

import java.util.ArrayList;
import java.util.List;

public class Utf8Encoder extends SurrogateAwareEncoder {
   public Utf8Encoder(EncoderFallback2 fallback) {
      super(fallback);
   }

   private static boolean isAscii(char ch) {
      return ch < 128;
   }

   /**
    * Splits an 11-bit value over a lead byte and one continuation byte, e.g. 233 gives 233>>6|192
    * = 195 and 233&63|128 = 169.
    */
   private static void writeTwoBytes(EncodeBuffer buffer, char ch) {
      buffer.writeByte((byte)(ch >> 6 | 192));
      buffer.writeByte((byte)(ch & 63 | 128));
   }

   private static boolean isBmpChar(char ch) {
      return !CharCategories.isSurrogate(ch);
   }

   /**
    * For values from 2048 through the BMP, e.g. 8364 gives 226, 130, 172: the top 4 bits, then two
    * 6-bit groups, each marked as a continuation byte.
    */
   private static void writeThreeBytes(EncodeBuffer buffer, char ch) {
      buffer.writeByte((byte)(ch >> 12 | 224));
      buffer.writeByte((byte)(ch >> 6 & 63 | 128));
      buffer.writeByte((byte)(ch & 63 | 128));
   }

   private static boolean isTwoByteChar(char ch) {
      return ch < 2048;
   }

   @Override
   public int getByteCount(char[] chars, int index, int count, boolean flush) {
      // The flush flag is accepted but the cursor keeps only the array, the position and the
      // exclusive end.
      Utf8Encoder.CharCursor cur = new Utf8Encoder.CharCursor(chars, index, count, flush);
      int total = 0;

      while (cur.pos < cur.end) {
         char ch = cur.chars[cur.pos++];
         int bytes = 0;
         if (isAscii(ch)) {
            bytes = 1;
         } else if (isTwoByteChar(ch)) {
            bytes = 2;
         } else if (isBmpChar(ch)) {
            bytes = 3;
         } else if (cur.pos < cur.end && CharCategories.isSurrogatePair(ch, cur.chars[cur.pos])) {
            cur.pos++;
            bytes = 4;
         } else {
            int trailCount = 0;
            int startPos = cur.pos;
            List trailing = new ArrayList<>();
            // Only chars drained from the fallback buffer after a successful fallback are counted, so a
            // surrogate the fallback rejects adds zero bytes.
            if (this.state.fallback(ch, startPos)) {
               while (this.state.getRemaining() > 0) {
                  trailing.add(Character.valueOf(this.state.getNextChar()));
               }

               this.state.reset();
            }

            for (Character ch2 : (List<Character>) trailing) {
               if (isAscii(ch2)) {
                  trailCount++;
               } else if (isTwoByteChar(ch2)) {
                  trailCount += 2;
               } else if (isBmpChar(ch2)) {
                  trailCount += 3;
               } else {
                  trailCount += 4;
               }
            }

            bytes = trailCount;
         }

         total += bytes;
      }

      return total;
   }

   @Override
   protected int getMaxByteCount(int charCount) {
      // Three bytes per char covers every case, since a pair takes four bytes for two chars; the
      // extra char's worth leaves headroom.
      return (charCount + 1) * 3;
   }

   @Override
   protected final void encodeSurrogatePair(EncodeBuffer buffer, char ch1, char ch2) {
      // E.g. code point 0x1F600 yields 240, 159, 152, 128: 3 bits after the lead prefix, then
      // three 6-bit groups.
      int codePoint = Character.toCodePoint(ch1, ch2);
      buffer.writeByte((byte)(codePoint >> 18 | 240));
      buffer.writeByte((byte)(codePoint >> 12 & 63 | 128));
      buffer.writeByte((byte)(codePoint >> 6 & 63 | 128));
      buffer.writeByte((byte)(codePoint & 63 | 128));
   }

   @Override
   protected final void encodeUnit(EncodeBuffer buffer, int codeUnit) {
      char ch = (char)codeUnit;
      if (isAscii(ch)) {
         buffer.writeByte((byte)ch);
      } else if (isTwoByteChar(ch)) {
         writeTwoBytes(buffer, ch);
      } else if (isBmpChar(ch)) {
         writeThreeBytes(buffer, ch);
      } else {
         this.encodeSurrogateChar(buffer, ch);
      }
   }

   @Override
   protected final void encodeStep(EncodeBuffer buffer) {
      // Same branches as encodeUnit, but reads the next char from the buffer and advances charPos
      // itself.
      char ch = buffer.chars[buffer.charPos++];
      if (isAscii(ch)) {
         buffer.writeByte((byte)ch);
      } else if (isTwoByteChar(ch)) {
         writeTwoBytes(buffer, ch);
      } else if (isBmpChar(ch)) {
         writeThreeBytes(buffer, ch);
      } else {
         this.encodeSurrogateChar(buffer, ch);
      }
   }

   static final class CharCursor {
      public char[] chars;
      public int pos;
      public int end;

      public CharCursor(char[] chars, int start, int count, boolean flush) {
         this.chars = chars;
         this.pos = start;
         this.end = start + count;
      }
   }
}
