/*
 * Holds, for each axis, a rational scale with an unsigned decimal exponent and turns it into whole
 * dots per inch. The setters only store the parts, and the two getters do the arithmetic each time
 * they are called.
 */
package app.stream.codec;

import app.numeric.MathUtil;

public class ScaleConfig {
   private int horizontalNumerator;
   private int verticalNumerator;
   private int horizontalDenominator;
   private int verticalDenominator;
   private byte horizontalExponent;
   private byte verticalExponent;

   public void setVerticalExponent(byte verticalExponent) {
      this.verticalExponent = verticalExponent;
   }

   public void setHorizontalExponent(byte horizontalExponent) {
      this.horizontalExponent = horizontalExponent;
   }

   public void setHorizontalNumerator(int horizontalNumerator) {
      this.horizontalNumerator = horizontalNumerator;
   }

   public void setVerticalNumerator(int verticalNumerator) {
      this.verticalNumerator = verticalNumerator;
   }

   public void setHorizontalDenominator(int horizontalDenominator) {
      this.horizontalDenominator = horizontalDenominator;
   }

   // (numerator / denominator) * 10^exponent per metre, converted to per inch.
   public long getVerticalDpi() {
      // The float cast makes the division fractional, and exponent & 255 reads the byte as 0 to
      // 255. Example: 3780 over 1 with exponent 0 gives 3780 / 39.3701, about 96.01, before
      // rounding. The final mask keeps the low 32 bits as a non-negative long.
      return MathUtil.round((float)this.verticalNumerator / this.verticalDenominator * Math.pow(10.0D, this.verticalExponent & 255) / 39.3701D) & 4294967295L;
   }

   /**
    * Uses the same formula as the vertical value with the horizontal parts; a zero denominator
    * gives an infinite or NaN float from the division, not an ArithmeticException.
    */
   public long getHorizontalDpi() {
      return MathUtil.round((float)this.horizontalNumerator / this.horizontalDenominator * Math.pow(10.0D, this.horizontalExponent & 255) / 39.3701D) & 4294967295L;
   }

   public void setVerticalDenominator(int verticalDenominator) {
      this.verticalDenominator = verticalDenominator;
   }
}
