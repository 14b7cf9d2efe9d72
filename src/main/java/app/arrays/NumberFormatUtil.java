/*
 * Static wrappers over DoubleFormatter and NumericParser for long values. format and tryParseLong
 * supply NumberSymbols.createFallback() as the provider, because their callers pass none.
 */
package app.arrays;

import app.array2.Invocable;

import app.text.collation.NumberSymbols;
import app.text.numbers.DoubleFormatter;
import app.text.numbers.NumericParser;

public final class NumberFormatUtil {

    public static String format(long value, String format) {
        return DoubleFormatter.format(format, value, NumberSymbols.createFallback());
    }

    public static long parseLong(String s) {
        return NumericParser.parseLong(s);
    }

    public static long parseLongAt(String s, int index, Invocable formatProvider) {
        return NumericParser.parseLongAt(s, index, formatProvider);
    }

    /**
     * Delegates with the fixed index 7 and the fallback symbols.
     */
    public static boolean tryParseLong(String s, long[] result) {
        return tryParseLongAt(s, 7, NumberSymbols.createFallback(), result);
    }

    /**
     * Writes result[0] only on success. A SystemException or BlockEngineTwo returns false and
     * leaves result[0] unchanged; any other exception still propagates.
     */
    public static boolean tryParseLongAt(String s, int index, Invocable formatProvider, long[] result) {
        boolean ok = true;
        try {
            result[0] = parseLongAt(s, index, formatProvider);
        } catch (SystemException | BlockEngineTwo e) {
            ok = false;
        }
        return ok;
    }
}
