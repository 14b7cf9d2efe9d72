/*
 * Turns the histograms gathered from a BackwardRefs into per-symbol bit costs, then uses them to
 * price literals, cached colors and prefix-coded values. build must run before any cost query,
 * since the tables hold zeros until then. updateIfCheaper also feeds the hash chain and color
 * cache as it prices each position. select, clampAddSubtractFull and clampAddSubtractHalf are the
 * spatial predictors 11 to 13 behind PrimaryCostStrategy, SecondaryCostStrategy and
 * TertiaryCostStrategy.
 */
package app.codec.huffman;

import app.numeric.UnsignedInt;

import java.util.Arrays;

public class CostModel {
   private final double[] alphaCost = new double[256];
   private final double[] blueCost = new double[256];
   private final double[] distanceCost = new double[40];
   private final double[] redCost = new double[256];
   /**
    * Sized by the constructor. build writes its first alphaSize entries, and the length and
    * cache paths read from offsets 256 and 280, so the size must cover all of these.
    */
   private double[] literalCost;

   CostModel(long size) {
      this.literalCost = new double[(int) size];
   }

   // Entropy cost of each symbol; all zero when at most one symbol occurs.
   private static void computeCosts(int n, long[] histogram, double[] cost) {
      long sum = 0L;
      int nonZeros = 0;

      for (int i = 0; i < n; i++) {
         sum += histogram[i];
         if (histogram[i] > 0L) {
            nonZeros++;
         }
      }

      if (nonZeros <= 1) {
         // Fills the whole array, not just the first n entries, so a histogram with a single
         // repeated symbol makes every cost zero.
         Arrays.fill(cost, 0.0D);
      } else {
         // Each symbol costs fastLog2Cost of the total minus fastLog2Cost of its own count; counts
         // {2, 2} give both symbols fastLog2Cost(4) - fastLog2Cost(2).
         double log2sum = EntropyCost.fastLog2Cost(sum);

         for (int ix = 0; ix < n; ix++) {
            cost[ix] = log2sum - EntropyCost.fastLog2Cost(histogram[ix]);
         }
      }
   }

   final boolean build(int bits, BackwardRefs refs) {
      alphaPresent alpha = new alphaPresent(bits);
      alpha.pushState(refs, bits);
      // The code lengths decide how many literalCost entries get costs, while the other tables use
      // fixed sizes of 256 and 40.
      int alphaSize = alphaPresent.countLengths(alpha.getCacheBits());
      computeCosts(alphaSize, alpha.getLiteral(), this.literalCost);
      computeCosts(256, alpha.getRed(), this.redCost);
      computeCosts(256, alpha.getBlue(), this.blueCost);
      computeCosts(256, alpha.getAlpha(), this.alphaCost);
      computeCosts(40, alpha.getDistance(), this.distanceCost);
      return true;
   }

   // Stores the cost of emitting the pixel at position as a literal when it beats the current cost.
   final void updateIfCheaper(int[] argb, HashChain hashChain, BitReader cache, int position, boolean skipInsert, boolean useCache, double baseCost, float[] costs, short[] marks) {
      int pixel = argb[position];
      if (!skipInsert) {
         hashChain.insert(argb, position);
      }

      double cost;
      // A cached pixel is priced by its cache index at literalCost[280 + index], scaled by 0.68.
      if (useCache && cache.isCached(pixel)) {
         int index = cache.getCacheIndex(pixel);
         cost = baseCost + 0.68 * this.literalCost[280 + index];
      } else {
         // A missed pixel enters the cache here, so the same color at a later position can hit.
         if (useCache) {
            cache.updateCache(pixel);
         }

         UnsignedInt coded = UnsignedInt.of(pixel);
         // The pixel's four bytes, from the top down, index alphaCost, redCost, literalCost
         // and blueCost, and the sum is scaled by 0.82.
         cost = baseCost + 0.82D * (
                 this.alphaCost[(int) UnsignedInt.toLong(UnsignedInt.shiftRight(coded, 24))] +
                         this.redCost[(int) (255L & UnsignedInt.toLong(UnsignedInt.shiftRight(coded, 16)))] +
                         this.literalCost[(int) (255L & UnsignedInt.toLong(UnsignedInt.shiftRight(coded, 8)))] +
                         this.blueCost[(int) (255L & UnsignedInt.toLong(coded))]
         );
      }

      // Only a strictly lower cost replaces the stored one and sets the mark to 1, so ties keep
      // the existing entry.
      if (costs[position] > cost) {
         costs[position] = (float) cost;
         marks[position] = 1;
      }
   }

   final double getDistanceCost(int code) {
      int[] huffmanCode = {0};
      int[] extraBits = {0};
      PrefixCodes.encode(code, huffmanCode, extraBits);
      // Each extra bit adds 1 to the cost, and the code must stay below 40 to index distanceCost.
      return this.distanceCost[huffmanCode[0]] + (double) extraBits[0];
   }

   final double[] getLiteralCost() {
      return this.literalCost;
   }

   /** Predictor mode 11: left or top, whichever is nearer to top + left - topLeft, channel by channel summed. */
   static int select(int left, int[] top, int topIndex) {
      int t = top[topIndex];
      int tl = top[topIndex - 1];
      int leftDistance = 0;
      int topDistance = 0;
      for (int shift = 0; shift < 32; shift += 8) {
         int tlc = tl >>> shift & 255;
         leftDistance += Math.abs((t >>> shift & 255) - tlc);
         topDistance += Math.abs((left >>> shift & 255) - tlc);
      }
      return leftDistance < topDistance ? left : t;
   }

   /** Predictor mode 12: left + top - topLeft, each channel clamped to 0..255. */
   static int clampAddSubtractFull(int left, int[] top, int topIndex) {
      int t = top[topIndex];
      int tl = top[topIndex - 1];
      int result = 0;
      for (int shift = 0; shift < 32; shift += 8) {
         int c = (left >>> shift & 255) + (t >>> shift & 255) - (tl >>> shift & 255);
         result |= Math.min(255, Math.max(0, c)) << shift;
      }
      return result;
   }

   /** Predictor mode 13: a = mean(left, top), then a + (a - topLeft) / 2, each channel clamped. */
   static int clampAddSubtractHalf(int left, int[] top, int topIndex) {
      int a = CryptoUtil.average2(left, top[topIndex]);
      int tl = top[topIndex - 1];
      int result = 0;
      for (int shift = 0; shift < 32; shift += 8) {
         int ac = a >>> shift & 255;
         int c = ac + (ac - (tl >>> shift & 255)) / 2;
         result |= Math.min(255, Math.max(0, c)) << shift;
      }
      return result;
   }

   final double getLengthCost(int length) {
      int[] huffmanCode = {0};
      int[] extraBits = {0};
      PrefixCodes.encode(length, huffmanCode, extraBits);
      // Length codes are read from literalCost starting at offset 256.
      return this.literalCost[256 + huffmanCode[0]] + (double) extraBits[0];
   }
}
