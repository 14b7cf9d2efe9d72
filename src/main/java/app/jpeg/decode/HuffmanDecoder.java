/*
 * Decodes JPEG Huffman-coded data. Bytes from the context's input fill a bit buffer, 0xFF stuffing
 * is undone, a marker ends the data, and symbols are looked up in a HuffmanTable. The buffer sits
 * in a BitState passed as a one-element array, so callers hand in their own copy and read it back
 * afterwards. decodeSymbol refills through ensureBits and fillBuffer when bits run low, and
 * readBits with extendSign then turn the following bits into signed values. Subclasses implement
 * block decoding and reset, sharing the per-component DC predictions.
 */
package app.jpeg.decode;

import app.jpeg.segment.BufferedSource;
import app.jpeg.segment.DecodeContext;
import app.jpeg.segment.HuffmanTable;
import css.values.Copyable;

public abstract class HuffmanDecoder {
   protected DecodeContext context;
   protected final BufferedSource input;
   protected final int[] dcPredictions;
   /**
    * Indexed by bit size s, powersOfTwo gives 2^(s-1) and this table gives 1-2^s for extendSign;
    * since each table has 16 entries, s must stay within 0 to 15.
    */
   private static final int[] negativeMasks = new int[]{0, -1, -3, -7, -15, -31, -63, -127, -255, -511, -1023, -2047, -4095, -8191, -16383, -32767};
   private static final int[] powersOfTwo = new int[]{0, 1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096, 8192, 16384};

   protected HuffmanDecoder(DecodeContext builder) {
      this.context = builder;
      this.input = builder.getInput();
      this.dcPredictions = new int[10];
   }

   public abstract int decodeBlock(short[][] output);

   /**
    * A top bit of 0 marks a negative value: size 3 with bits 2 gives 2 - 7 = -5, while bits 6
    * stays 6.
    */
   protected static int extendSign(int bits, int size) {
      return bits < powersOfTwo[size] ? bits + negativeMasks[size] : bits;
   }

   /**
    * The caller must already hold numBits in the buffer, since nothing here checks it; e.g. count
    * 10 and numBits 3 leave count 7 and return bits 9 to 7.
    */
   protected static int readBits(int numBits, HuffmanDecoder.BitState[] bitState) {
      bitState[0].count -= numBits;
      return bitState[0].bits >> bitState[0].count & (1 << numBits) - 1;
   }

   /**
    * Reads bytes until at least 25 bits are buffered, and never more than 32. Every path returns
    * true; running out of data shows up as zero padding instead of a false result.
    */
   private boolean fillBuffer(HuffmanDecoder.BitState[] bitState, int requiredBits) {
      boolean endOfCompressedData = this.input.getPushback() != 0;
      if (this.input.getPushback() == 0) {
         int ib;
         stop:
         while(bitState[0].count < 25) {
            int[] dataUnitSize = new int[]{0};
            this.input.readUnsignedByte(dataUnitSize);
            ib = dataUnitSize[0];
            // 0xFF followed by 0x00 is a stuffed byte; anything else is a marker
            if (ib == 255) {
               // Repeated 0xFF fill bytes are skipped; a non-zero follower is a marker, which is
               // pushed back and ends the data.
               do {
                  dataUnitSize[0] = ib;
                  this.input.readUnsignedByte(dataUnitSize);
                  ib = dataUnitSize[0];
               } while(ib == 255);

               if (ib != 0) {
                  this.input.setPushback(ib);
                  endOfCompressedData = true;
                  break stop;
               }

               ib = 255;
            }

            HuffmanDecoder.BitState state = bitState[0];
            state.bits = state.bits << 8 | ib;
            bitState[0].count += 8;
         }
      }

      // past the end of the data, pad with zero bits
      if (endOfCompressedData && requiredBits > bitState[0].count) {
         HuffmanDecoder.BitState state = bitState[0];
         // E.g. count 3 with 9 bits needed shifts left by 22 to reach 25.
         state.bits <<= 25 - bitState[0].count;
         bitState[0].count = 25;
      }

      return true;
   }

   /**
    * Gives the symbol in currentValue[0] with true, or -1 with false. Past the lookup, the code
    * grows one bit at a time until it no longer exceeds maxCodes for its length.
    */
   public boolean decodeSymbol(HuffmanTable huffmanTable, int[] currentValue, HuffmanDecoder.BitState[] bitState) {
      boolean shortOfBits;
      int bitsRead;
      if (shortOfBits = bitState[0].count < 8) {
         shortOfBits = !this.fillBuffer(bitState, 0) || bitState[0].count < 8;
      }

      if (!shortOfBits) {
         // codes of up to 8 bits are resolved through the lookup tables
         bitsRead = bitState[0].bits >> bitState[0].count - 8 & 255;
         int n = huffmanTable.getLookupLengths()[bitsRead];
         if (n != 0) {
            bitState[0].count -= n;
            currentValue[0] = huffmanTable.getLookupValue()[bitsRead];
            return true;
         }

         // Every code of 8 bits or fewer is in the lookup, so the search resumes at length 9.
         bitsRead = 9;
      } else {
         bitsRead = 1;
      }

      if (this.ensureBits(bitsRead, bitState)) {
         int code = readBits(bitsRead, bitState);

         while(code > huffmanTable.getMaxCodes()[bitsRead]) {
            ++bitsRead;
            code <<= 1;
            if (!this.ensureBits(1, bitState)) {
               currentValue[0] = -1;
               return false;
            }

            code |= readBits(1, bitState);
         }

         // No match within 16 bits gives symbol 0 and a true result.
         if (bitsRead > 16) {
            bitsRead = 0;
         } else {
            bitsRead = huffmanTable.getSymbols()[code + huffmanTable.getValOffsets()[bitsRead]];
            bitsRead &= 255;
         }
      } else {
         bitsRead = -1;
      }

      currentValue[0] = bitsRead;
      return currentValue[0] >= 0;
   }

   public abstract void reset();

   protected final boolean ensureBits(int n, HuffmanDecoder.BitState[] bitState) {
      return bitState[0].count >= n || this.fillBuffer(bitState, n);
   }

   public DecodeContext getStream() {
      return this.context;
   }

   static final class BitState extends Copyable<HuffmanDecoder.BitState> {
      public int bits;
      public int count;

      public BitState() {
      }

      public final void copyTo(HuffmanDecoder.BitState copy) {
         copy.bits = this.bits;
         copy.count = this.count;
      }

      @Override
      public final Object copy() {
         return this.snapshot();
      }

      @Override
      public final boolean equals(Object primary) {
         if (!(primary instanceof HuffmanDecoder.BitState)) {
            return false;
         } else {
            HuffmanDecoder.BitState other = (HuffmanDecoder.BitState)primary;
            return other.bits == this.bits && other.count == this.count;
         }
      }

      @Override
      public final int hashCode() {
         return super.hashCode();
      }

      @Override
      public final void assign(Object target) {
         this.copyTo((HuffmanDecoder.BitState)target);
      }

      public final HuffmanDecoder.BitState snapshot() {
         HuffmanDecoder.BitState copy;
         this.copyTo(copy = new HuffmanDecoder.BitState());
         return copy;
      }
   }
}
