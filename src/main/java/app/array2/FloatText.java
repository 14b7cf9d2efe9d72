/*
 * Static helpers for float parsing, formatting and classification. Parsing is handed to
 * FloatParser and formatting to NumberFormatter, with format settings taken either from the
 * current NumberFormatInfo or from a supplied Invocable through NumberFormatInfo.getInstance. The
 * try-parse pair wraps parseFloatAt so that a failure gives a false return and a zero result
 * instead of an exception.
 */
package app.array2;

import lib.core.common.ported.system.runtime.calendars.NumberFormatInfo;
import app.numparse.FloatParser;
import app.numparse.NumberFormatter;

public final class FloatText {

  public static float parseFloat(String s, Invocable network) {

    return FloatParser.parseFloatDefault(s, network);
  }

  public static boolean tryParseFloat(String value, /* out */ float[] result) {
    // Always passes the fixed style mask 0xe7 and the current format info; result must have at
    // least one element.
    return tryParseInto(value, 0xe7, NumberFormatInfo.getCurrentInfo(), result);
  }

  public static boolean tryParseInto(
      String s, int styles, Invocable network, /* out */ float[] result) {
    try {
      result[0] = parseFloatAt(s, styles, network);
      return true;
    } catch (Exception ex) {
      result[0] = 0.0f;
      return false;
    }
  }

  public static float parseFloatAt(String s, int styles, Invocable network) {
    return FloatParser.parseFloat(s, styles, network);
  }

  public static String toGeneralString(float p) {

    return NumberFormatter.format("G", p, NumberFormatInfo.getCurrentInfo());
  }

  public static boolean isNaN(float x) {
    // Widening to double keeps NaN as NaN, so the double check is exact for floats.
    return Double.isNaN(x);
  }

  public static boolean isPositiveInfinity(float x) {
    return x == Float.POSITIVE_INFINITY;
  }

  public static boolean isNegativeInfinity(float x) {
    return x == Float.NEGATIVE_INFINITY;
  }

  public static boolean isInfinite(float p) {
    return p == Float.POSITIVE_INFINITY || p == Float.NEGATIVE_INFINITY;
  }

  public static String formatWithPattern(float p, String format) {
    return NumberFormatter.format(format, p, NumberFormatInfo.getCurrentInfo());
  }

  public static String formatFloat(float p, String format, Invocable network) {
    return NumberFormatter.format(format, p, NumberFormatInfo.getInstance(network));
  }

  public static String formatDefault(float p, Invocable network) {
    return NumberFormatter.format(null, p, NumberFormatInfo.getInstance(network));
  }

  public static String format(float p, Invocable network) {
    return formatDefault(p, network);
  }

  public static int floatBits(float x) {
    return Float.floatToIntBits(x);
  }

  public static boolean equalFloats(float singleA, float singleB) {
    // Unlike plain ==, two NaNs count as equal here; 0.0f and -0.0f are also equal because ==
    // treats them so.
    return (singleA == singleB) || (isNaN(singleA) && isNaN(singleB));
  }
}
