/*
 * Static wrappers over NumberFormatter and ValueParser for long values. format and tryParseLong
 * supply NumberSymbols.createFallback() as the provider, because their callers pass none.
 */
package app.arrays;

import app.text.collation.NumberSymbols;
import app.numparse.NumberFormatter;
import app.numparse.ValueParser;

public final class NumberFormatUtil {

    public static String format(long value, String format) {
        return NumberFormatter.formatLong(format, value, NumberSymbols.createFallback());
    }

    public static long parseLong(String s) {
        return ValueParser.parseLong(s, ValueParser.INTEGER, null);
    }

    public static long parseLongAt(String s, int index, Callback formatProvider) {
        return ValueParser.parseLong(s, index, formatProvider);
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
    public static boolean tryParseLongAt(String s, int index, Callback formatProvider, long[] result) {
        boolean ok = true;
        try {
            result[0] = parseLongAt(s, index, formatProvider);
        } catch (SystemException | BlockEngineTwo e) {
            ok = false;
        }
        return ok;
    }
}
