/*
 * Static helpers that route tick counts to ValueParser for parsing and NumberFormatter for output.
 * Variants without a provider use the current NumberFormatInfo, while TimeSpan.toString passes
 * invariant information through format. Also offers hashing and equality helpers for raw long tick
 * values.
 */
package app.array2;

import psd.error.SystemException;
import app.numparse.NumberFormatter;
import app.numparse.ValueParser;
import lib.core.common.ported.system.runtime.calendars.NumberFormatInfo;

public final class TimeSpanFormatter {
  public static long parseTicks(String value, int position) {
    return ValueParser.parseUnsignedLong(value, position, null);
  }
  
  public static int hashLong(long value) {
    // Folds the two 32-bit halves together; for example 0x0000000100000002 hashes to 1 ^ 2 = 3.
    int high = (int)(value >> 32L);
    int low = (int)value;
    return high ^ low;
  }
  
  public static boolean equalsLong(long value, Object obj) {
    // Requires the exact class Long, so an Integer holding the same number is not equal.
    if (obj == null || obj.getClass() != Long.class)
      return false; 
    return (Convert.toUInt64Object(obj) == value);
  }
  
  public static long parseToLong(String value) {
    return ValueParser.parseUnsignedLong(value, ValueParser.INTEGER, null);
  }
  
  public static String format(long value, Invocable format) {
    // A null pattern lets NumberFormatter choose its default layout.
    return NumberFormatter.format(null, value, format);
  }
  
  public static long parseWithFormat(String value, int style, Invocable formatProvider) {
    return ValueParser.parseUnsignedLong(value, style, formatProvider);
  }
  
  public static boolean tryParseWithFormat(String value, int style, Invocable formatProvider, long[] result) {
    // result[0] is written only on success; after a SystemException it keeps its earlier value,
    // and other exceptions propagate.
    try {
      result[0] = parseWithFormat(value, style, formatProvider);
      return true;
    } catch (SystemException e) {
      return false;
    } 
  }
  
  public static boolean tryParse(String value, long[] result) {
    // Uses style 7 with the current culture's number information.
    return tryParseWithFormat(value, 7, NumberFormatInfo
        
        .getCurrentInfo(), result);
  }
  
  public static String formatWithPattern(long value, String format, Invocable formatProvider) {
    return NumberFormatter.format(format, value, formatProvider);
  }
  
  public static String formatCustom(long value, String format) {
    return NumberFormatter.format(format, value, 
        
        NumberFormatInfo
        
        .getCurrentInfo());
  }
  
  public static String formatDefault(long value) {
    return NumberFormatter.format(null, value, 
        
        NumberFormatInfo
        
        .getCurrentInfo());
  }
}
