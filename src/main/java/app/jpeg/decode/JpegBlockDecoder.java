/*
 * Decodes baseline sequential JPEG blocks. Each decodeBlock call reads one 8x8 block per scan
 * component: first a DC difference, added to that component's prediction, then AC run/size symbols
 * placed in zigzag order. reset binds each scan position to the DC and AC tables its frame
 * component names, and decodeBlock reads those tables, so reset runs before a scan's first block.
 * Restart intervals are counted down per call; when one ends, the next call expects an RST marker,
 * clears the bit buffer and zeroes the DC predictions.
 */
package app.jpeg.decode;

import app.array2.Disposable;
import app.collections2.HashDictionary;
import app.jpeg.ZigZag;
import app.jpeg.segment.DecodeContext;
import app.jpeg.segment.FrameComponent;
import app.jpeg.segment.HuffmanTable;
import app.arrays.TypeUtil;
import psd.error.SystemException;

public class JpegBlockDecoder extends HuffmanDecoder {
   private final HuffmanTable[] dcTables;
   private final HuffmanTable[] acTables;
   private int restartsLeft;
   private HuffmanDecoder.BitState bitState;

   public JpegBlockDecoder(DecodeContext context) {
      super(context);
      this.bitState = new HuffmanDecoder.BitState();
      this.context = context;
      this.dcTables = new HuffmanTable[10];
      this.acTables = new HuffmanTable[10];
      this.restartsLeft = context.getRestartInterval();
      this.bitState = new HuffmanDecoder.BitState();
   }

   @Override
   public int decodeBlock(short[][] output) {
      // at a restart interval boundary expect an RSTn marker and reset the DC predictions
      if (this.context.getRestartInterval() != 0 && this.restartsLeft == 0) {
         // Leftover bits before the marker are padding and are dropped.
         this.bitState.count = 0;
         this.restartsLeft = this.context.getRestartInterval();
         int marker = this.input.readMarker() & 255;
         // Codes 208 to 215 are the eight RST markers; any other marker throws.
         if (marker >= 208 && marker <= 215) {
            for(marker = 0; marker < this.dcPredictions.length; ++marker) {
               this.dcPredictions[marker] = 0;
            }
         } else {
            throw new SystemException("Invalid jpeg marker");
         }
      }

      int[] componentIndices = this.context.getScan().getComponentIndices();
      int componentsInScan = this.context.getScan().getComponentCount();
      int[] dctZigZag = ZigZag.ZIGZAG;
      // Work proceeds on a copy that is written back to this.bitState on every return, so bits
      // consumed before a failure stay consumed.
      HuffmanDecoder.BitState scanState = this.bitState.snapshot();

      for(int i = 0; i < componentsInScan; ++i) {
         short[] outputBuffer = output[i];
         int[] currentValue = new int[]{0};
         HuffmanDecoder.BitState[] bitStates = new HuffmanDecoder.BitState[]{scanState};
         // status is true on failure, in which case the method returns -1.
         boolean status = !this.decodeSymbol(this.dcTables[i], currentValue, bitStates);
         int ssssss = currentValue[0];
         scanState = bitStates[0];
         if (status) {
            scanState.copyTo(this.bitState);
            return -1;
         }

         // For DC the symbol is the size of the difference; 0 means a difference of 0 with no
         // extra bits, while size 3 and bits 101 give 5.
         if (ssssss != 0) {
            bitStates[0] = scanState;
            status = !this.ensureBits(ssssss, bitStates);
            HuffmanDecoder.BitState bits = bitStates[0];
            if (status) {
               bits.copyTo(this.bitState);
               return -1;
            }

            bitStates[0] = bits;
            int readData = readBits(ssssss, bitStates);
            scanState = bitStates[0];
            ssssss = extendSign(readData, ssssss);
         }

         // Predictions go by frame component index, while tables and output buffers go by scan
         // position.
         int componentIndex = componentIndices[i];
         ssssss += this.dcPredictions[componentIndex];
         this.dcPredictions[componentIndex] = ssssss;
         outputBuffer[0] = (short)ssssss;

         int k;
         // Only decoded coefficients are written; other entries keep whatever the buffer already
         // held.
         for(k = 1; k < 64; ++k) {
            currentValue[0] = ssssss;
            bitStates[0] = scanState;
            status = !this.decodeSymbol(this.acTables[i], currentValue, bitStates);
            ssssss = currentValue[0];
            scanState = bitStates[0];
            if (status) {
               scanState.copyTo(this.bitState);
               return -1;
            }

            // high nibble: run of zeros, low nibble: coefficient size
            ssssss = ssssss >> 4;
            int rs = currentValue[0] & 15;
            // Symbol 0x32 at k 1 moves k to 4 and reads 2 bits; bits 01 extend to 1 - 3 = -2,
            // which is stored at ZIGZAG[4].
            if (rs != 0) {
               k += ssssss;
               bitStates[0] = scanState;
               status = !this.ensureBits(rs, bitStates);
               HuffmanDecoder.BitState value = bitStates[0];
               if (status) {
                  value.copyTo(this.bitState);
                  return -1;
               }

               bitStates[0] = value;
               int readData = readBits(rs, bitStates);
               scanState = bitStates[0];
               ssssss = extendSign(readData, rs);
               // A run that reaches past the last coefficient ends the block without storing the
               // value.
               if (k >= 64) {
                  break;
               }

               outputBuffer[dctZigZag[k]] = (short)ssssss;
            } else {
               // Size 0 with any run but 15 ends the block early; run 15 skips 15 zeros, and the
               // loop's increment makes 16.
               if (ssssss != 15) {
                  break;
               }

               k += 15;
            }
         }
      }

      scanState.copyTo(this.bitState);
      --this.restartsLeft;
      return componentsInScan;
   }

   @Override
   public void reset() {
      // For each scan position every table is checked, so a later table with the same class and id
      // replaces an earlier one; the DC predictions are not cleared here.
      int componentsInScan = this.context.getScan().getComponentCount();
      int[] componentIndices = this.getStream().getScan().getComponentIndices();
      FrameComponent[] frameComponents = this.context.getFrame().getComponents();
      int c = 0;

      while(true) {
         if (c >= componentsInScan) {
            // Once all positions are bound, the restart countdown and an empty bit buffer start
            // the new scan.
            this.restartsLeft = this.context.getRestartInterval();
            this.bitState = new HuffmanDecoder.BitState();
            return;
         }

         FrameComponent component = frameComponents[componentIndices[c]];
         HashDictionary.ValueCollection.ValueEnumerator<Integer, HuffmanTable> enumerator = this.context.getHuffmanTables().getValues().typedIterator();

         try {
            // table class 1 holds AC tables, anything else DC tables
            while(enumerator.hasNext()) {
               HuffmanTable table = enumerator.next();
               if ((table.getTableClass() & 255) == 1) {
                  if ((table.getTableId() & 255) == (component.getAcTableId() & 255)) {
                     this.acTables[c] = table;
                  }
               } else if ((table.getTableId() & 255) == (component.getDcTableId() & 255)) {
                  this.dcTables[c] = table;
               }
            }
         } finally {
            // Disposal sits in finally, so it happens even when the loop throws.
            if (TypeUtil.isInstance(enumerator, Disposable.class)) {
               enumerator.dispose();
            }

         }

         ++c;
      }
   }
}
