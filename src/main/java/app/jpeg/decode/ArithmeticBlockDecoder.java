/*
 * Entropy decoder for the scans of a progressive JPEG frame. Each call refines the blocks of one
 * MCU in place: they arrive holding the coefficients of the earlier scans, in natural order, and
 * this scan adds its spectral band (spectralStart..spectralEnd) at its bit position. A first DC
 * scan decodes DC differences, a first AC scan decodes coefficient runs of one component with
 * end-of-band runs that may span several blocks, and refinement scans add one bit to the
 * coefficients already known and place the newly significant ones. Huffman tables are picked in
 * reset, as JpegBlockDecoder does, and a restart marker clears the DC predictions and the band run.
 */
package app.jpeg.decode;

import app.array2.Disposable;
import app.collections2.HashDictionary;
import app.jpeg.ZigZag;
import app.jpeg.segment.DecodeContext;
import app.jpeg.segment.FrameComponent;
import app.jpeg.segment.HuffmanTable;
import app.jpeg.segment.ScanHeader;
import app.arrays.TypeUtil;
import psd.error.SystemException;

public class ArithmeticBlockDecoder extends HuffmanDecoder {
   private final HuffmanTable[] dcTables;
   private final HuffmanTable[] acTables;
   private int restartsLeft;
   /**
    * Blocks still to skip in the current end-of-band run.
    */
   private int bandRun;
   private HuffmanDecoder.BitState bitState;

   public ArithmeticBlockDecoder(DecodeContext context) {
      super(context);
      this.dcTables = new HuffmanTable[10];
      this.acTables = new HuffmanTable[10];
      this.restartsLeft = context.getRestartInterval();
      this.bitState = new HuffmanDecoder.BitState();
   }

   /**
    * Returns the number of blocks refined, or -1 when the scan data ends before the MCU does.
    */
   @Override
   public int decodeBlock(short[][] output) {
      if (this.context.getRestartInterval() != 0 && this.restartsLeft == 0) {
         this.bitState.count = 0;
         this.restartsLeft = this.context.getRestartInterval();
         int marker = this.input.readMarker() & 255;
         if (marker >= 208 && marker <= 215) {
            for (int i = 0; i < this.dcPredictions.length; ++i) {
               this.dcPredictions[i] = 0;
            }
            this.bandRun = 0;
         } else {
            throw new SystemException("Invalid jpeg marker");
         }
      }

      ScanHeader scan = this.context.getScan();
      int start = scan.spectralStart & 255;
      int end = scan.spectralEnd & 255;
      int high = (scan.approxBits & 255) >> 4;
      int low = scan.approxBits & 15;
      int componentsInScan = scan.getComponentCount();
      HuffmanDecoder.BitState[] bits = new HuffmanDecoder.BitState[]{this.bitState.snapshot()};
      boolean complete;
      if (start == 0) {
         complete = high == 0 ? this.decodeDcFirst(output, componentsInScan, low, bits)
            : this.decodeDcRefine(output, componentsInScan, low, bits);
      } else {
         complete = high == 0 ? this.decodeAcFirst(output[0], start, end, low, bits)
            : this.decodeAcRefine(output[0], start, end, low, bits);
      }

      bits[0].copyTo(this.bitState);
      if (!complete) {
         return -1;
      }

      --this.restartsLeft;
      return componentsInScan;
   }

   private boolean decodeDcFirst(short[][] output, int componentsInScan, int low, HuffmanDecoder.BitState[] bits) {
      int[] componentIndices = this.context.getScan().getComponentIndices();
      int[] value = new int[]{0};
      for (int i = 0; i < componentsInScan; ++i) {
         if (!this.decodeSymbol(this.dcTables[i], value, bits)) {
            return false;
         }

         int size = value[0];
         int difference = 0;
         if (size != 0) {
            if (!this.ensureBits(size, bits)) {
               return false;
            }

            difference = extendSign(readBits(size, bits), size);
         }

         int componentIndex = componentIndices[i];
         int dc = this.dcPredictions[componentIndex] + difference;
         this.dcPredictions[componentIndex] = dc;
         output[i][0] = (short) (dc << low);
      }

      return true;
   }

   private boolean decodeDcRefine(short[][] output, int componentsInScan, int low, HuffmanDecoder.BitState[] bits) {
      for (int i = 0; i < componentsInScan; ++i) {
         if (!this.ensureBits(1, bits)) {
            return false;
         }

         if (readBits(1, bits) != 0) {
            output[i][0] = (short) (output[i][0] | 1 << low);
         }
      }

      return true;
   }

   private boolean decodeAcFirst(short[] block, int start, int end, int low, HuffmanDecoder.BitState[] bits) {
      if (this.bandRun > 0) {
         --this.bandRun;
         return true;
      }

      int[] value = new int[]{0};
      for (int k = start; k <= end; ++k) {
         if (!this.decodeSymbol(this.acTables[0], value, bits)) {
            return false;
         }

         // high nibble: run of zeros, low nibble: coefficient size
         int run = value[0] >> 4;
         int size = value[0] & 15;
         if (size != 0) {
            k += run;
            if (!this.ensureBits(size, bits)) {
               return false;
            }

            int coefficient = extendSign(readBits(size, bits), size);
            if (k > 63) {
               break;
            }

            block[ZigZag.ZIGZAG[k]] = (short) (coefficient << low);
         } else if (run == 15) {
            k += 15;
         } else {
            // End of band: this block and run-1 more, 2^run plus the extra bits in all.
            if (!this.readBandRun(run, bits)) {
               return false;
            }

            --this.bandRun;
            break;
         }
      }

      return true;
   }

   private boolean decodeAcRefine(short[] block, int start, int end, int low, HuffmanDecoder.BitState[] bits) {
      int plusOne = 1 << low;
      int minusOne = -1 << low;
      int k = start;
      int[] value = new int[]{0};
      if (this.bandRun == 0) {
         for (; k <= end; ++k) {
            if (!this.decodeSymbol(this.acTables[0], value, bits)) {
               return false;
            }

            int run = value[0] >> 4;
            int size = value[0] & 15;
            int coefficient = 0;
            if (size != 0) {
               // A newly significant coefficient is always +-1 at this bit position.
               if (!this.ensureBits(1, bits)) {
                  return false;
               }

               coefficient = readBits(1, bits) != 0 ? plusOne : minusOne;
            } else if (run != 15) {
               if (!this.readBandRun(run, bits)) {
                  return false;
               }

               break;
            }

            // Skips run zero coefficients, refining the non-zero ones passed on the way.
            while (k <= end) {
               int position = ZigZag.ZIGZAG[k];
               if (block[position] != 0) {
                  if (!this.refine(block, position, plusOne, minusOne, bits)) {
                     return false;
                  }
               } else if (--run < 0) {
                  break;
               }

               ++k;
            }

            if (coefficient != 0 && k <= end) {
               block[ZigZag.ZIGZAG[k]] = (short) coefficient;
            }
         }
      }

      if (this.bandRun > 0) {
         // Inside an end-of-band run only the coefficients already known get their bit.
         for (; k <= end; ++k) {
            int position = ZigZag.ZIGZAG[k];
            if (block[position] != 0 && !this.refine(block, position, plusOne, minusOne, bits)) {
               return false;
            }
         }

         --this.bandRun;
      }

      return true;
   }

   private boolean readBandRun(int run, HuffmanDecoder.BitState[] bits) {
      this.bandRun = 1 << run;
      if (run != 0) {
         if (!this.ensureBits(run, bits)) {
            return false;
         }

         this.bandRun += readBits(run, bits);
      }

      return true;
   }

   private boolean refine(short[] block, int position, int plusOne, int minusOne, HuffmanDecoder.BitState[] bits) {
      if (!this.ensureBits(1, bits)) {
         return false;
      }

      if (readBits(1, bits) != 0 && (block[position] & plusOne) == 0) {
         block[position] = (short) (block[position] + (block[position] >= 0 ? plusOne : minusOne));
      }

      return true;
   }

   @Override
   public void reset() {
      int componentsInScan = this.context.getScan().getComponentCount();
      int[] componentIndices = this.getStream().getScan().getComponentIndices();
      FrameComponent[] frameComponents = this.context.getFrame().getComponents();
      for (int c = 0; c < componentsInScan; ++c) {
         FrameComponent component = frameComponents[componentIndices[c]];
         HashDictionary.ValueCollection.ValueEnumerator<Integer, HuffmanTable> enumerator = this.context.getHuffmanTables().getValues().typedIterator();

         try {
            // table class 1 holds AC tables, anything else DC tables
            while (enumerator.hasNext()) {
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
            if (TypeUtil.isInstance(enumerator, Disposable.class)) {
               enumerator.dispose();
            }
         }
      }

      // Every scan starts its DC predictions and band run afresh.
      for (int i = 0; i < this.dcPredictions.length; ++i) {
         this.dcPredictions[i] = 0;
      }

      this.restartsLeft = this.context.getRestartInterval();
      this.bandRun = 0;
      this.bitState = new HuffmanDecoder.BitState();
   }
}
