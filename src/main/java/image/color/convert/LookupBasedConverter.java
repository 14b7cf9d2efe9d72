/*
 * Fills eight 256-entry segments of lookup with 16.16 fixed-point products of each level 0..255
 * and the standard RGB-to-YCbCr weights, so subclasses can sum three entries and shift right by
 * 16.
 */
package image.color.convert;

abstract class LookupBasedConverter extends ColorConverter {
   protected int[] lookup;

   // 16.16 fixed point
   private static int toFixedPoint(double value) {
      return (int)(value * 65536.0D + 0.5D);
   }

   @Override
   protected final void validate() {
      this.lookup = new int[2048];

      for(int level = 0; level <= 255; ++level) {
         this.lookup[level] = toFixedPoint(0.299D) * level;
         this.lookup[level + 256] = toFixedPoint(0.587D) * level;
         // 32768 is one half in 16.16 and rounds the later shift; 8388608 is 128 shifted left by
         // 16.
         this.lookup[level + 512] = toFixedPoint(0.114D) * level + 32768;
         this.lookup[level + 768] = -toFixedPoint(0.16874D) * level;
         this.lookup[level + 1024] = -toFixedPoint(0.33126D) * level;
         this.lookup[level + 1280] = toFixedPoint(0.5D) * level + 8388608 + 32768 - 1;
         this.lookup[level + 1536] = -toFixedPoint(0.41869D) * level;
         this.lookup[level + 1792] = -toFixedPoint(0.08131D) * level;
      }

   }
}
