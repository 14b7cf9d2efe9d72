/*
 * Double helpers that route parsing to DateTimeSource and formatting to NumberFormatter, with
 * classification done directly on IEEE values. Format info comes either from the current culture
 * or from NumberFormatInfo.getInstance applied to the caller's Invocable. tryParseDouble turns the
 * throwing parse into a boolean plus a result slot.
 */
package app.array2;

/**
 * Double parsing, formatting and classification helpers.
 *
 */
public final class DoubleOps {

    public static int hashDouble(double value) {
        // doubleToLongBits maps every NaN to one bit pattern, so all NaNs hash alike, while 0.0
        // and -0.0 keep different bits and hashes.
        long bits = Double.doubleToLongBits(value);
        // Folds 64 bits to 32 by XORing the high half into the low half, the same mix
        // Double.hashCode uses.
        return (int) (bits ^ (bits >>> 32));
    }

    public static double parseDouble(String text, int style, Invocable target) {
        return app.numparse.DateTimeSource.parseDouble(text, style, target);
    }

    public static boolean isPositiveInfinity(double value) {
        return value == Double.POSITIVE_INFINITY;
    }

    public static double parseDoubleWith(String text, Invocable target) {
        return app.numparse.DateTimeSource.parseDouble(text, target);
    }

    public static String formatDoubleWithPattern(double value, String pattern) {
        return app.numparse.NumberFormatter.formatDouble(pattern, value,
                lib.core.common.ported.system.runtime.calendars.NumberFormatInfo.getCurrentInfo());
    }

    public static String formatDoubleWith(double value, Invocable target) {
        return app.numparse.NumberFormatter.formatDouble(null, value,
                lib.core.common.ported.system.runtime.calendars.NumberFormatInfo.getInstance(target));
    }

    public static boolean isInfinite(double value) {
        return value == Double.POSITIVE_INFINITY
                || value == Double.NEGATIVE_INFINITY;
    }

    public static String formatGeneral(double value) {
        return app.numparse.NumberFormatter.formatDouble("G", value,
                lib.core.common.ported.system.runtime.calendars.NumberFormatInfo.getCurrentInfo());
    }

    public static boolean isNaN(double value) {
        return Double.isNaN(value);
    }

    public static boolean tryParseDouble(String text, int style, Invocable target, double[] result) {
        try {
            result[0] = parseDouble(text, style, target);
            return true;
        } catch (Exception ex) {
            // Failure of any kind leaves 0.0 in result[0], so callers must check the returned
            // flag.
            result[0] = 0.0;
            return false;
        }
    }

    public static String formatDoubleWithCallback(double value, String pattern, Invocable target) {
        return app.numparse.NumberFormatter.formatDouble(pattern, value,
                lib.core.common.ported.system.runtime.calendars.NumberFormatInfo.getInstance(target));
    }

    public static boolean isNegativeInfinity(double value) {
        return value == Double.NEGATIVE_INFINITY;
    }
}
