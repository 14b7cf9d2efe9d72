/*
 * Invariant text forms of numbers, colours and dates as the PDF and SVG writers put them in their
 * output: upper-case hex with at least two digits, ARGB values as eight hex digits, reals in plain
 * notation without an exponent or trailing zeros, and PDF date strings.
 */
package app.raster;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Locale;

public final class HexFormat {

    private HexFormat() {
    }

    /** At least two upper-case hex digits; e.g. 10 gives "0A" and 0xFF336699 gives "FF336699". */
    public static String toHex(int value) {
        return String.format(Locale.ROOT, "%02X", value);
    }

    /** Eight hex digits, as a colour's ARGB value is written after '#'. */
    public static String formatHex(int argb) {
        return String.format(Locale.ROOT, "%08X", argb);
    }

    /** Reads up to eight hex digits as an unsigned value; "FF000000" gives opaque black. */
    public static int parseHex(String text) {
        return (int) Long.parseLong(text.trim(), 16);
    }

    public static String formatInt(int value) {
        return Integer.toString(value);
    }

    public static String enterStyle(int value) {
        return Integer.toString(value);
    }

    /**
     * At most five decimals, rounded half up, without an exponent or trailing zeros; e.g. 0.5F
     * gives "0.5", 2.0F gives "2" and 1.0E-7F gives "0".
     */
    public static String formatFloat(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return "0";
        }
        BigDecimal decimal = new BigDecimal(Float.toString(value)).setScale(5, RoundingMode.HALF_UP).stripTrailingZeros();
        if (decimal.signum() == 0) {
            return "0";
        }
        return decimal.toPlainString();
    }

    /** The PDF date form without its "D:" prefix: YYYYMMDDHHmmSS and the zone as +HH'mm'. */
    public static String formatDate(Calendar value) {
        int offset = (value.get(Calendar.ZONE_OFFSET) + value.get(Calendar.DST_OFFSET)) / 60000;
        char sign = offset < 0 ? '-' : '+';
        offset = Math.abs(offset);
        return String.format(Locale.ROOT, "%04d%02d%02d%02d%02d%02d%c%02d'%02d'",
                value.get(Calendar.YEAR), value.get(Calendar.MONTH) + 1, value.get(Calendar.DAY_OF_MONTH),
                value.get(Calendar.HOUR_OF_DAY), value.get(Calendar.MINUTE), value.get(Calendar.SECOND),
                sign, offset / 60, offset % 60);
    }
}
