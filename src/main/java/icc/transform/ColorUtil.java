/*
 * Static helpers for the color transform: names for tag type and profile class signatures,
 * grouping of color spaces, channel counts, clamping, and inversion of 3x3 matrices in float and
 * double form. Unknown signatures throw NotSupportedException rather than getting a default.
 */
package icc.transform;

import psd.error.NotSupportedException;
import app.arrays.StringHelper;

public final class ColorUtil {
   /**
    * True within about one float step of 1.0, so 0.99999994 counts as one.
    */
   public static boolean isOne(float value) {
      return value > 0.9999999F && value < 1.0000001F;
   }

   /**
    * Maps a tag type signature to a readable name; any signature not listed throws.
    */
   public static String tagTypeName(int signature) {
      switch(signature) {
         case 1482250784:
            return "XyzType (XyzArrayType)";
         case 1650877472:
            return "UcrBgType";
         case 1667789421:
            return "ChromaticityType";
         case 1668051567:
            return "ColorantOrderType";
         case 1668051572:
            return "ColorantTableType";
         case 1668441193:
            return "CrdInfoType";
         case 1668641398:
            return "CurveType";
         case 1684108385:
            return "DataType";
         case 1684370275:
            return "TextDescriptionType";
         case 1684371059:
            return "DeviceSettingsType";
         case 1684628340:
            return "DictType";
         case 1685350765:
            return "DateTimeType";
         case 1832993312:
            return "LutAtoBType";
         case 1833058592:
            return "LutBtoAType";
         case 1835360627:
            return "MeasurementType";
         case 1835430961:
            return "Lut8Type";
         case 1835430962:
            return "Lut16Type";
         case 1835824483:
            return "MultiLocalizedUnicodeType";
         case 1836082548:
            return "MultiProcessElementType";
         case 1852009522:
            return "NamedColor2Type";
         case 1885434465:
            return "ParametricCurveType";
         case 1886610801:
            return "ProfileSequenceDescType";
         case 1886611812:
            return "ProfileSequceIdType";
         case 1919120178:
            return "ResponseCurveSet16Type";
         case 1935897198:
            return "ScreeningType";
         case 1936077618:
            return "S15Fixed16ArrayType";
         case 1936287520:
            return "SignatureType";
         case 1952807028:
            return "TextType";
         case 1969632050:
            return "U16Fixed16ArrayType";
         case 1969827896:
            return "UInt8ArrayType";
         case 1969828150:
            return "UInt16ArrayType";
         case 1969828658:
            return "UInt32ArrayType";
         case 1969829428:
            return "UInt64ArrayType";
         case 1986618743:
            return "ViewingConditionsType";
         default:
            throw new NotSupportedException("Invalid TagTypeSignature");
      }
   }

   /**
    * Negative values and NaN give 0, and values above 1 and infinities give 1. Everything else is
    * returned as is, so 1.5 gives 1.0 and -0.2 gives 0.0.
    */
   public static float clamp01(float value) {
      float result = 0.0F;
      if (!(value < 0.0F) && !Float.isNaN(value)) {
         result = 1.0F;
         if (!(value > 1.0F) && !Float.isInfinite(value)) {
            return value;
         }
      }

      return result;
   }

   /**
    * Clamps only the first three elements, so the array must hold at least three.
    */
   public static void clamp01Array(float[] values) {
      for(int i = 0; i < 3; ++i) {
         values[i] = clamp01(values[i]);
      }

   }

   /**
    * Equal signatures match. So does any pair inside one of the two groups defined by
    * isTriStimulusSpace and isCmykLikeSpace, which lets a stage accept an equivalent space.
    */
   public static boolean sameColorSpace(long first, long second) {
      return first == second || isTriStimulusSpace(first) && isTriStimulusSpace(second) || isCmykLikeSpace(first) && isCmykLikeSpace(second);
   }

   public static boolean isTriStimulusSpace(long colorSpace) {
      return colorSpace == 1482250784L || colorSpace == 1281450528L;
   }

   public static boolean isCmykLikeSpace(long colorSpace) {
      return colorSpace == 1129142603L || colorSpace == 876825682L;
   }

   /**
    * Maps a profile class signature to a readable name for messages; any other value throws.
    */
   public static String profileClassName(long signature) {
      switch((int)signature) {
         case 1633842036:
            return "AbstractClass";
         case 1818848875:
            return "LinkClass";
         case 1835955314:
            return "DisplayClass";
         case 1852662636:
            return "NamedColorClass";
         case 1886549106:
            return "OutputClass";
         case 1935896178:
            return "InputClass";
         case 1936744803:
            return "ColorSpaceClass";
         default:
            throw new NotSupportedException("Invalid ProfileClassSignature");
      }
   }

   /**
    * Treats the nine values as a 3x3 matrix in row order and replaces it in place with its
    * inverse. The inverse is the transposed cofactors divided by the determinant, which is
    * expanded along the first row. When the determinant is exactly zero it returns false and
    * leaves the matrix untouched; nearly singular matrices still invert. For example, a diagonal
    * of 2s with zeros elsewhere gives minor0 4, determinant 8 and a diagonal of 0.5.
    */
   public static boolean invert3x3(float[] matrix) {
      float minor0 = matrix[4] * matrix[8] - matrix[7] * matrix[5];
      float minor1 = matrix[3] * matrix[8] - matrix[6] * matrix[5];
      float minor2 = matrix[3] * matrix[7] - matrix[6] * matrix[4];
      float determinant = matrix[0] * minor0 - matrix[1] * minor1 + matrix[2] * minor2;
      if (determinant == 0.0F) {
         return false;
      } else {
         // Cofactors are stored in row order, and the assignments below read them transposed to
         // form the adjugate.
         float[] cofactors = new float[]{minor0, -minor1, minor2, -(matrix[1] * matrix[8] - matrix[7] * matrix[2]), matrix[0] * matrix[8] - matrix[6] * matrix[2], -(matrix[0] * matrix[7] - matrix[6] * matrix[1]), matrix[1] * matrix[5] - matrix[4] * matrix[2], -(matrix[0] * matrix[5] - matrix[3] * matrix[2]), matrix[0] * matrix[4] - matrix[3] * matrix[1]};
         matrix[0] = cofactors[0] / determinant;
         matrix[1] = cofactors[3] / determinant;
         matrix[2] = cofactors[6] / determinant;
         matrix[3] = cofactors[1] / determinant;
         matrix[4] = cofactors[4] / determinant;
         matrix[5] = cofactors[7] / determinant;
         matrix[6] = cofactors[2] / determinant;
         matrix[7] = cofactors[5] / determinant;
         matrix[8] = cofactors[8] / determinant;
         return true;
      }
   }

   /**
    * NaN is not below zero, so it passes through unchanged.
    */
   public static float clampNonNegative(float value) {
      return value < 0.0F ? 0.0F : value;
   }

   // Works on the elements at indices 1..3 of each dimension.
   public static double[][] invertMatrix3x3(double[][] matrix) {
      int rows = matrix.length;
      int columns = matrix[0].length;
      // The result has the input's dimensions, and entries outside indices 1..3 stay 0.
      double[][] result = new double[rows][columns];
      double determinant = matrix[1][1] * matrix[2][2] * matrix[3][3] - matrix[1][1] * matrix[2][3] * matrix[3][2] - matrix[1][2] * matrix[2][1] * matrix[3][3] + matrix[1][2] * matrix[2][3] * matrix[3][1] + matrix[1][3] * matrix[2][1] * matrix[3][2] - matrix[1][3] * matrix[2][2] * matrix[3][1];
      // A zero determinant, or a NaN one, fails both comparisons and throws CalculationException.
      if (!(determinant > 0.0D) && !(determinant < 0.0D)) {
         throw new CalculationException("Determinant of source matrix is 0.0");
      } else {
         // cNM is the signed cofactor of element N,M; result[M][N] receives it divided by the
         // determinant, which gives the transpose.
         double c11 = matrix[2][2] * matrix[3][3] - matrix[2][3] * matrix[3][2];
         double c12 = (matrix[2][1] * matrix[3][3] - matrix[2][3] * matrix[3][1]) * -1.0D;
         double c13 = matrix[2][1] * matrix[3][2] - matrix[2][2] * matrix[3][1];
         double c21 = (matrix[1][2] * matrix[3][3] - matrix[1][3] * matrix[3][2]) * -1.0D;
         double c22 = matrix[1][1] * matrix[3][3] - matrix[1][3] * matrix[3][1];
         double c23 = (matrix[1][1] * matrix[3][2] - matrix[1][2] * matrix[3][1]) * -1.0D;
         double c31 = matrix[1][2] * matrix[2][3] - matrix[1][3] * matrix[2][2];
         double c32 = (matrix[1][1] * matrix[2][3] - matrix[1][3] * matrix[2][1]) * -1.0D;
         double c33 = matrix[1][1] * matrix[2][2] - matrix[1][2] * matrix[2][1];
         result[1][1] = c11 / determinant;
         result[1][2] = c21 / determinant;
         result[1][3] = c31 / determinant;
         result[2][1] = c12 / determinant;
         result[2][2] = c22 / determinant;
         result[2][3] = c32 / determinant;
         result[3][1] = c13 / determinant;
         result[3][2] = c23 / determinant;
         result[3][3] = c33 / determinant;
         return result;
      }
   }

   /**
    * Returns the count as a byte, which callers mask with 255; unknown spaces throw.
    */
   public static byte channelCount(long colorSpace) {
      switch((int)colorSpace) {
         case 1129142603:
            return 4;
         case 1196573017:
            return 1;
         case 1281450528:
         case 1380401696:
         case 1482250784:
            return 3;
         default:
            throw new NotSupportedException(StringHelper.formatInvariant("Not supported ColorSpace: {0}", colorSpace));
      }
   }
}
