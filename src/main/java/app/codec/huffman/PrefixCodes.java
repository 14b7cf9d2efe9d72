/*
 * Maps an integer to a prefix-code symbol and a count of extra bits (splitCode also returns the
 * extra bits), using tables below 512 and arithmetic above that. It also provides two pixel
 * helpers. Results come back through one-element int arrays that the caller allocates.
 */
package app.codec.huffman;

import app.numeric.MathUtil;

public final class PrefixCodes {
   private static BytePair pairAt(int i) {
      byte[] pair = HuffmanConstants.pairTable[i];
      return new BytePair(pair[0], pair[1]);
   }

   // Small values come from the table; larger ones are derived from log2(value - 1).
   static void encode(int value, int[] huffmanCode, int[] extraBitCount) {
      if (value < 512) {
         BytePair pair = pairAt(value);
         // Masking with 255 reads the signed table bytes as unsigned values 0 to 255.
         huffmanCode[0] = pair.firstValue & 255;
         extraBitCount[0] = pair.secondValue & 255;
      } else {
         // With v = value - 1, the code is 2 * log2(v) plus the bit just below v's top bit. For
         // example, if log2 gives 10 for v = 1536, extraBitCount is 9 and the code is 20 + ((1536
         // >> 9) & 1) = 21.
         int v = value - 1;
         int l = MathUtil.log2(v);
         extraBitCount[0] = l - 1;
         huffmanCode[0] = 2 * l + (v >> extraBitCount[0] & 1);
      }
   }

   static void splitCode(int value, int[] huffmanCode, int[] extraBitCount, int[] extraBits) {
      if (value < 512) {
         BytePair pair = pairAt(value);
         huffmanCode[0] = pair.firstValue & 255;
         extraBitCount[0] = pair.secondValue & 255;
         byte extra = HuffmanConstants.extraBitsTable[value];
         extraBits[0] = extra & 255;
      } else {
         int v = value - 1;
         int l = MathUtil.log2(v);
         extraBitCount[0] = l - 1;
         // Keeps the low extraBitCount bits of v, so for v = 1536 with 9 extra bits this is 1536 &
         // 511 = 0.
         extraBits[0] = v & (1 << extraBitCount[0]) - 1;
         huffmanCode[0] = 2 * l + (v >> extraBitCount[0] & 1);
      }
   }

   // Per-channel subtraction of two ARGB pixels, each channel modulo 256.
   static int subtractPixels(int pixel, int prediction) {
      // The added constants fill the gaps between channels with ones, so a borrow stops in the gap
      // instead of reaching the next channel. For example, blue 1 minus blue 2 gives 0xff00feff &
      // 0x00ff00ff = 0xff with red untouched.
      return (int) ((pixel & 0xff00ff00L) + 16711935L - (prediction & 0xff00ff00L) & 0xff00ff00L
              | ((pixel & 0xff00ff) + 4278255360L & 0xffffffffL) - (prediction & 0xff00ff) & 0xff00ffL);
   }

   // Divides by 2^bits, rounding up.
   static int ceilDivPow2(int value, int bits) {
      // For value 5 and bits 2 this is (5 + 3) >> 2 = 2; a value near Integer.MAX_VALUE overflows
      // before the shift.
      return value + (1 << bits) - 1 >> bits;
   }
}
