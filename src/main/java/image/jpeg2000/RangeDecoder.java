/*
 * Reads bits from a byte range and keeps all reader state in state[0]: the data, start, end,
 * position, a 16-bit value window and a count of unread bits. init must run first. decodeBit loads
 * a byte when the count reaches zero, and decodeBits, decodeUnary and decodeDistance build values
 * from single bits, most significant first. decodeRun uses the same reader to update a chain of
 * ListNode counters for one code block, and checkEnd discards the rest of the current byte.
 */
package image.jpeg2000;

import app.stream.codec.ListNode;
import app.stream.codec.BandRegion;

public final class RangeDecoder {
   /**
    * Collects the chain from the block's node through its next links, then processes it from the
    * last node back to the first, carrying the reached position into each earlier node.
    */
   public static int decodeRun(DictLookup[] state, BandRegion[] regions, long blockIndex, int limit) {
      int position = 0;
      app.collection.circular.ArrayStack<ListNode> pending = new app.collection.circular.ArrayStack<>();

      ListNode node;
      for(node = regions[0].getCodeBlocks().getItem((int)blockIndex); node.getNext() != null; node = node.getNext()) {
         pending.push(node);
      }

      int current;
      while(true) {
         // A node never starts below the position its successor reached; the larger value is
         // stored back as its index.
         if (position > node.getIndex()) {
            node.setIndex(position);
            current = position;
         } else {
            current = node.getIndex();
         }

         while(current < limit && current < node.getCount()) {
            position = current;
            // A 1 bit fixes the node's count at current, which ends the loop, and a 0 bit advances
            // by one. For example, index 0, count 5, limit 3 and bits 0 then 1 give count 1 and
            // index 1.
            long bit = (long)decodeBits(state, 1L);
            if (bit != 0L) {
               node.setCount(current);
            } else {
               position = current + 1;
            }

            current = position;
         }

         node.setIndex(current);
         if (pending.size() == 0) {
            break;
         }

         node = pending.pop();
         position = current;
      }

      byte none = 0;
      byte result;
      // Only the block's own node, processed last, decides the result: 1 when its count ended
      // below limit, otherwise 0.
      if (node.getCount() < limit) {
         result = 1;
      } else {
         result = none;
      }

      return result;
   }

   public static int decodeBit(DictLookup[] state) {
      int bits = state[0].getBitCount();
      // Past the end, refill still sets a bit count but adds no byte, so the bits read are zeros.
      if (bits == 0) {
         refill(state);
      }

      bits = state[0].getBitCount();
      state[0].setBitCount(bits - 1);
      int value = state[0].getValue();
      int shift = state[0].getBitCount();
      // The bit returned sits at the new bit count, so a loaded byte is read from high to low.
      bits = value >> shift;
      return bits & 1;
   }

   // Reads the given number of bits, most significant bit first.
   public static int decodeBits(DictLookup[] state, long count) {
      // The count is handled as unsigned 32 bits; the loop runs from width-1 down to 0 and stops
      // when the counter wraps to 0xFFFFFFFF. A count of 0 returns 0 without reading, and a count
      // of 3 with bits 1, 0, 1 gives 5.
      long width = count & 0xffffffffL;
      count = width - 1L & 0xffffffffL;
      int result = 0;

      while((count & 0xffffffffL) < width) {
         int bit = decodeBit(state);
         int shift = (int)count;
         result |= bit << shift;
         count = count - 1L & 0xffffffffL;
      }

      return result;
   }

   public static long remaining(DictLookup state) {
      // Returns the bytes consumed since init, position minus start.
      int position = state.getPosition();
      return position - state.getStart();
   }

   public static long decodeUnary(DictLookup[] state) {
      long count = 0L;

      // Counts leading 1 bits; the terminating 0 is consumed but not counted.
      while((long)decodeBits(state, 1L) != 0L) {
         count += 1L;
      }

      return count;
   }

   public static void init(DictLookup[] state, byte[] data, int start, int length) {
      state[0].setStart(start);
      // Zeroing the value and bit count makes the first decodeBit call refill.
      int end = start + length;
      state[0].setEnd(end);
      state[0].setPosition(start);
      state[0].setValue(0);
      state[0].setBitCount(0);
      state[0].setData(data);
   }

   // Loads the next byte; after a 0xFF byte only seven bits are available.
   private static boolean refill(DictLookup[] state) {
      int value = state[0].getValue();
      // The previous byte moves to the high half so the 0xFF check can see it.
      int shifted = value << 8;
      state[0].setValue(shifted & 65535);
      byte bitCount = 8;
      if (state[0].getValue() == 65280) {
         bitCount = 7;
      }

      state[0].setBitCount(bitCount);
      // Past the end this returns false, but the bit count stays set and the low byte stays zero.
      if (state[0].getPosition() >= state[0].getEnd()) {
         return false;
      } else {
         int position = state[0].getPosition();
         state[0].setPosition(position + 1);
         DictLookup target = state[0];
         int current = state[0].getValue();
         target.setValue(current | state[0].getData()[position] & 255);
         return true;
      }
   }

   public static int decodeDistance(DictLookup[] state) {
      // Codes map as follows: 0 gives 1, and 10 gives 2. 11 plus two bits p below 3 gives p+3,
      // then five bits e below 31 give e+6 (6 to 36), and otherwise seven more bits plus 37. For
      // example, bits 1, 1, 1, 0 read p=2 and return 5.
      if (decodeBits(state, 1L) == 0) {
         return 1;
      }

      if (decodeBits(state, 1L) == 0) {
         return 2;
      }

      int prefix = decodeBits(state, 2L);
      if (prefix != 3) {
         return prefix + 3;
      }

      int extended = decodeBits(state, 5L);
      if (extended != 31) {
         extended += 6;
         return extended;
      }

      return decodeBits(state, 7L) + 37;
   }

   public static boolean checkEnd(DictLookup[] state) {
      // Drops the unread bits of the current byte; if that byte was 0xFF, the next byte is loaded
      // and dropped too, and false means no such byte existed.
      state[0].setBitCount(0);
      if ((state[0].getValue() & 255) == 255) {
         if (!refill(state)) {
            return false;
         }

         state[0].setBitCount(0);
      }

      return true;
   }
}
