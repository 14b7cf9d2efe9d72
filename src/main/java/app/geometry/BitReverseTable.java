/*
 * Lookup tables for bit-level coding: REVERSED gives each byte with its bit order reversed (0x01
 * becomes 0x80, 0x0F becomes 0xF0), and reversed[n] is the mask of the low n bits (reversed[3] is
 * 0x07), for n from 0 to 32.
 */
package app.geometry;

public final class BitReverseTable {

   /**
    * Byte value to the byte with its eight bits in the opposite order.
    */
   public static final byte[] REVERSED = new byte[256];

   /**
    * Bit count to the mask that keeps that many low bits.
    */
   public static final int[] reversed = new int[33];

   static {
      for (int value = 0; value < 256; value++) {
         int result = 0;
         for (int bit = 0; bit < 8; bit++) {
            if ((value & (1 << bit)) != 0) {
               result |= 0x80 >> bit;
            }
         }
         REVERSED[value] = (byte) result;
      }
      for (int bits = 0; bits < 32; bits++) {
         reversed[bits] = (1 << bits) - 1;
      }
      reversed[32] = -1;
   }

   private BitReverseTable() {
   }
}
