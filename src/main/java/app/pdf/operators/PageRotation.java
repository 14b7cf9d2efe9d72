/*
 * Builds a six-entry rotation matrix whose translation depends on the page size, using one static
 * method and no shared state.
 */
package app.pdf.operators;

import app.bitstream.ByteCharHelper;

public class PageRotation {

  /**
   * Returns the matrix {@code [cos -sin sin cos dx dy]} for the normalized rotation angle.
   * For 90, 180 and 270 degrees the translation shifts the rotated page by its width
   * and/or height; other angles get no translation.
   */
  public static double[] rotationMatrix(double degree, float pageWidth, float pageHeight) {
    // The angle is cast to int before the helper call, so a fractional input such as 90.7 is
    // handled as 90.
    degree = (double) ByteCharHelper.getStateName((int) degree);
    double radians = Math.PI * degree / 180d;
    double dx = 0;
    double dy = 0;
    switch ((int) degree) {
      case 0 -> {
      }
      case 90 -> {
        dy = pageWidth;
      }
      case 180 -> {
        dx = pageWidth;
        dy = pageHeight;
      }
      case 270 -> {

        dx = pageHeight;

      }
    }
    // Entries pass through float, so when degree is 90 the cosine comes out near 6e-17, not
    // exactly 0.
    float a = (float) Math.cos(radians);
    float b = -(float) Math.sin(radians);
    float c = (float) Math.sin(radians);
    float d = (float) Math.cos(radians);


    return new double[]{a, b, c, d, dx, dy};
  }
}
