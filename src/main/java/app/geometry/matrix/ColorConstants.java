/*
 * Holds the XYZ/sRGB conversion matrices and reference white points for the D50 and D65
 * illuminants. Three lookups select them by an integer code: 0 means D50 and 1 means D65. The
 * white points are scaled so that Y is 100.
 */
package app.geometry.matrix;

import psd.error.ArgumentOutOfRangeException;

/**
 * Constants and lookups used for color space conversions.
 */
public final class ColorConstants {
   /**
    * A textual description of error.
    */
   public static String unsupportedWhiteMessage = "Unsupported Reference White";
   /**
    * Matrix used to convert XYZ to sRGB with a D65 reference white point
    */
   public static double[][] xyzToRgbD65 = new double[][]{{3.2404542, -1.5371385, -0.4985314}, {-0.969266, 1.8760108, 0.041556}, {0.0556434, -0.2040259, 1.0572252}};
   /**
    * Matrix used to convert XYZ to sRGB with a D50 reference white point
    */
   public static double[][] xyzToRgbD50 = new double[][]{{3.1338561, -1.6168667, -0.4906146}, {-0.9787684, 1.9161415, 0.033454}, {0.0719453, -0.2289914, 1.4052427}};
   /**
    * Matrix used to convert sRGB values to XYZ with a D65 reference white point
    */
   public static double[][] rgbToXyzD65 = new double[][]{{0.4124564, 0.3575761, 0.1804375}, {0.2126729, 0.7151522, 0.072175}, {0.0193339, 0.119192, 0.9503041}};
   /**
    * Matrix used to convert sRGB values to XYZ with a D50 reference white point
    */
   public static double[][] rgbToXyzD50 = new double[][]{{0.4360747, 0.3850649, 0.1430804}, {0.2225045, 0.7168786, 0.0606169}, {0.0139322, 0.0971045, 0.7141733}};
   /**
    * D65 reference white point
    */
   public static double[] whitePointD65 = new double[]{95.047, 100.0, 108.883};
   /**
    * D50 reference white point
    */
   public static double[] whitePointD50 = new double[]{96.42, 100.0, 82.51};

   /**
    * Gets the requested reference white point.
    *
    * @param referenceWhite Reference white point to retrieve
    * @return The reference white point
    */
   public static double[] whitePoint(int referenceWhite) {
      // Any code other than 0 or 1 throws, and the message names the argument and its value. The
      // returned array is the public static field itself, so writing into it changes every later
      // lookup.
      switch (referenceWhite) {
         case 0:
            return whitePointD50;
         case 1:
            return whitePointD65;
         default:
            throw new ArgumentOutOfRangeException("referenceWhite", referenceWhite, unsupportedWhiteMessage);
      }
   }

   /**
    * Gets the matrix used to convert an sRGB triplet into an XYZ value.
    *
    * @param referenceWhite Reference white point used in the conversion
    * @return The conversion matrix
    */
   public static double[][] rgbToXyz(int referenceWhite) {
      // This uses the same codes as whitePoint. The shared matrix is returned without a copy, so
      // callers must treat it as read-only.
      switch (referenceWhite) {
         case 0:
            return rgbToXyzD50;
         case 1:
            return rgbToXyzD65;
         default:
            throw new ArgumentOutOfRangeException("referenceWhite", referenceWhite, unsupportedWhiteMessage);
      }
   }

   /**
    * Gets the matrix used to convert an XYZ value triplet into an sRGB value.
    *
    * @param referenceWhite Reference white point used in the conversion
    * @return The conversion matrix
    */
   public static double[][] xyzToRgb(int referenceWhite) {
      // 0 gives the D50 inverse matrix and 1 gives the D65 one. Other codes throw before any
      // matrix is touched.
      switch (referenceWhite) {
         case 0:
            return xyzToRgbD50;
         case 1:
            return xyzToRgbD65;
         default:
            throw new ArgumentOutOfRangeException("referenceWhite", referenceWhite, unsupportedWhiteMessage);
      }
   }
}
